/*
 * Extends SCBase with a String id and a long rank.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "update_rank")
public class SCUpdateRank extends SCBase {
    public String id;
    public long rank;
}
