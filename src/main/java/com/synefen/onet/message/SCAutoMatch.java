/*
 * Message tagged "auto_match" that adds nothing to the status and message inherited from SCBase.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "auto_match")
public class SCAutoMatch extends SCBase {
}
