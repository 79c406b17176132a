/*
 * Message tagged "replay" whose only field is an int gameId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "replay")
public class CSReplay {
    public int gameId;
}
