/*
 * Extends SCBase with an int roomId under the tag "create_room".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "create_room")
public class SCCreateRoom extends SCBase {
    public int roomId;
}
