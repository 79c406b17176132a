/*
 * Message tagged "classic_board" holding one long lastUpdateTime, zero until assigned.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "classic_board")
public class CSClassicBoard {
    public long lastUpdateTime;
}
