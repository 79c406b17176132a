/*
 * Message tagged "continue_board" holding a lastUpdateTime and a UserInfo array; it does not
 * extend SCBase.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "continue_board")
public class SCContinueBoard {
    public long lastUpdateTime;
    public UserInfo[] users;
}
