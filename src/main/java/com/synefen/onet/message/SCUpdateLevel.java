/*
 * Message tagged "update_level" with a String id, three long exp counters and an int level; it
 * does not extend SCBase.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "update_level")
public class SCUpdateLevel {
    public String id;
    public long exp;
    public long currentExp;
    public long levelExp;
    public int level;
}
