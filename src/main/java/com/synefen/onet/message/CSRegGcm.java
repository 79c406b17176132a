/*
 * Message tagged "reg_gcm" carrying a single String field gcmId.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "reg_gcm")
public class CSRegGcm {
    public String gcmId;
}
