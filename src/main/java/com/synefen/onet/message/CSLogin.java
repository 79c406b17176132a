/*
 * Message tagged "login" bundling a UserInfo and a DeviceInfo reference, both null unless
 * assigned.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.DeviceInfo;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "login")
public class CSLogin {
    public UserInfo userInfo;
    public DeviceInfo deviceInfo;
}
