/*
 * Field-less message tagged "disconnect"; unlike many of its siblings it does not extend SCBase.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "disconnect")
public class SCDisconnect {
}
