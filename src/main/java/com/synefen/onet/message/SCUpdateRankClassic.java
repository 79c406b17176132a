/*
 * Extends SCBase with a String id, a long rank and a long bestClassic.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "update_rank_classic")
public class SCUpdateRankClassic extends SCBase {
    public String id;
    public long rank;
    public long bestClassic;
}
