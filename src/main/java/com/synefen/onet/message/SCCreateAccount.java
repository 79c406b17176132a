/*
 * Extends SCBase with a String id under the tag "create_account".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "create_account")
public class SCCreateAccount extends SCBase {
    public String id;
}
