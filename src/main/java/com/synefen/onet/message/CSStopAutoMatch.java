/*
 * Message type tagged "stop_auto_match" that declares no fields.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "stop_auto_match")
public class CSStopAutoMatch {
}
