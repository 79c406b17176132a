/*
 * Message tagged "session_info" holding a UserInfo, a GameConfig and two int settings.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.GameConfig;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "session_info")
public class SCSessionInfo {
    public UserInfo userInfo;
    public GameConfig gameConfig;
    /**
     * sessionStatus takes SESSION_STATUS_NEW (0) or SESSION_STATUS_CONTINUE (1); since an unset
     * int is 0, a fresh instance reads as NEW.
     */
    public static final int SESSION_STATUS_NEW = 0;
    public static final int SESSION_STATUS_CONTINUE = 1;
    public int sessionStatus;
    /**
     * Starts at 1 rather than the int default of 0, so an instance whose value is never set still
     * reads 1.
     */
    public int adsStrategy = 1;
}
