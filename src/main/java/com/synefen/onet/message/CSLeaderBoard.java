/*
 * Message tagged "leader_board" carrying one long lastUpdateTime field.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "leader_board")
public class CSLeaderBoard {
    public long lastUpdateTime;
}
