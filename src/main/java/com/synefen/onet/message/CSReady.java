/*
 * Message type tagged "ready" with no fields declared.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "ready")
public class CSReady {
}
