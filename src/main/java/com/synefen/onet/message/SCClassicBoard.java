/*
 * Message tagged "classic_board" holding a lastUpdateTime and a UserInfo array; it does not extend
 * SCBase.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "classic_board")
public class SCClassicBoard {
    public long lastUpdateTime;
    public UserInfo[] users;
}
