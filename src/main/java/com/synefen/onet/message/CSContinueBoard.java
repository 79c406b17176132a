/*
 * Message tagged "continue_board" holding one long lastUpdateTime, zero until assigned.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "continue_board")
public class CSContinueBoard {
    public long lastUpdateTime;
}
