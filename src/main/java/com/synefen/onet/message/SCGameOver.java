/*
 * Message tagged "game_over" carrying a gameId and an int scores array, without SCBase fields.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "game_over")
public class SCGameOver {
    public int gameId;
    public int[] scores;
}
