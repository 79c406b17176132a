/*
 * Base type giving the classes that extend it an int status and a String message.
 */
package com.synefen.onet.message;

public class SCBase {
    public int status;
    public String message;
}
