/*
 * Message tagged "leave_game" whose only field is an int gameId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "leave_game")
public class CSLeaveGame {
    public int gameId;
}
