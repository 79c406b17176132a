/*
 * Message type tagged "create_room" that declares no fields.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "create_room")
public class CSCreateRoom {
}
