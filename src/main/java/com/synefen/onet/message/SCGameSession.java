/*
 * Message tagged "game_session" holding a GameInfo, a PlayerInfo array, int arrays states and
 * scores, and a String gameState; each reference stays null unless assigned.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.GameInfo;
import com.synefen.onet.data.PlayerInfo;

@MessageName(name = "game_session")
public class SCGameSession {
    public GameInfo gameInfo;
    public PlayerInfo[] players;
    public int[] states;
    public int[] scores;
    public String gameState;
}
