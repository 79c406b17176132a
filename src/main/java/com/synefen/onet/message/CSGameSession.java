/*
 * Message tagged "game_session" holding only an int gameId, zero by default.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "game_session")
public class CSGameSession {
    public int gameId;
}
