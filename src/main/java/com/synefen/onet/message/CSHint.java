/*
 * Message tagged "hint" whose only field is an int gameId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "hint")
public class CSHint {
    public int gameId;
}
