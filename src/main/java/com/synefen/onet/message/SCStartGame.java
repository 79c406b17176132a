/*
 * Message tagged "start_game" carrying a GameInfo, a PlayerInfo array and an int hintCost.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.GameInfo;
import com.synefen.onet.data.PlayerInfo;

@MessageName(name = "start_game")
public class SCStartGame {
    public GameInfo gameInfo;
    public PlayerInfo[] players;
    /**
     * Defaults to -40 for any instance whose hintCost is never set.
     */
    public int hintCost = -40;
}
