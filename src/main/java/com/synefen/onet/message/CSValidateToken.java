/*
 * Message tagged "validate_token" pairing an accessToken string with a DeviceInfo reference.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.DeviceInfo;

@MessageName(name = "validate_token")
public class CSValidateToken {
    public String accessToken;
    public DeviceInfo deviceInfo;
}
