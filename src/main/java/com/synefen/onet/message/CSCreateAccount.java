/*
 * Message tagged "create_account" wrapping one UserInfo reference, null until assigned.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.UserInfo;

@MessageName(name = "create_account")
public class CSCreateAccount {
    public UserInfo userInfo;
}
