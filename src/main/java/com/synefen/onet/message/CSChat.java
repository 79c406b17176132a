/*
 * Message tagged "chat" pairing a text string with an int gameId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "chat")
public class CSChat {
    public String message;
    public int gameId;
}
