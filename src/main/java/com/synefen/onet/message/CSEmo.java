/*
 * Message tagged "emo" holding an int array of emos, null until set, and a gameId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "emo")
public class CSEmo {
    public int[] emos;
    public int gameId;
}
