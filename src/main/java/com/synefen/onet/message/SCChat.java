/*
 * Message tagged "chat" extending SCBase with a gameId, a PlayerInfo userInfo and text in content,
 * separate from the inherited message.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.PlayerInfo;

@MessageName(name = "chat")
public class SCChat extends SCBase {
    public int gameId;
    public String content;
    public PlayerInfo userInfo;
}
