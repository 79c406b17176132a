/*
 * Message type tagged "timeout" that declares no fields.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "timeout")
public class CSTimeout {
}
