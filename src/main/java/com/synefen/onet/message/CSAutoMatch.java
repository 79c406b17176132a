/*
 * Message type tagged "auto_match" that declares no fields at all.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "auto_match")
public class CSAutoMatch {
}
