/*
 * Message tagged "player_state_notify" pairing a gameId and a PlayerInfo with an int state.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.PlayerInfo;

@MessageName(name = "player_state_notify")
public class SCPlayerStateNotify {
    public int gameId;
    public PlayerInfo userInfo;
    public int state;
}
