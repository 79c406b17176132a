/*
 * Extends SCBase with a UserInfo reference under the tag "login".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "login")
public class SCLogin extends SCBase {
    public UserInfo userInfo;
}
