/*
 * Message tagged "leave_room" whose only field is an int roomId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "leave_room")
public class CSLeaveRoom {
    public int roomId;
}
