/*
 * Message tagged "leader_board" holding a lastUpdateTime and a UserInfo array, without SCBase
 * fields.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "leader_board")
public class SCLeaderBoard {
    public long lastUpdateTime;
    public UserInfo[] users;
}
