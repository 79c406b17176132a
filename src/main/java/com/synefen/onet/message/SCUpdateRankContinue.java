/*
 * Extends SCBase with a String id, a long rank and an int continueLevel.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "update_rank_continue")
public class SCUpdateRankContinue extends SCBase {
    public String id;
    public long rank;
    public int continueLevel;
}
