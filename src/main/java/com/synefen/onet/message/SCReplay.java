/*
 * Extends SCBase with an int gameId under the tag "replay".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "replay")
public class SCReplay extends SCBase {
    public int gameId;
}
