/*
 * Extends SCBase with the emos array and gameId that CSEmo carries, plus a PlayerInfo userInfo.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.PlayerInfo;

@MessageName(name = "emo")
public class SCEmo extends SCBase {
    public int[] emos;
    public int gameId;
    public PlayerInfo userInfo;
}
