/*
 * Message tagged "update_continue" holding a single int level.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "update_continue")
public class CSUpdateContinue {
    public int level;
}
