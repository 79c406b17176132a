/*
 * Extends SCBase with a UserInfo; its tag is "user_info", not "validate_token".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "user_info")
public class SCValidateToken extends SCBase {
    public UserInfo userInfo;
}
