/*
 * Message tagged "update_classic" holding a single long bestClassic value.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "update_classic")
public class CSUpdateClassic {
    public long bestClassic;
}
