/*
 * Message tagged "join_room" whose only field is an int roomId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "join_room")
public class CSJoinRoom {
    public int roomId;
}
