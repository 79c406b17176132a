/*
 * Extends SCBase with an int roomId under the tag "join_room".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "join_room")
public class SCJoinRoom extends SCBase {
    public int roomId;
}
