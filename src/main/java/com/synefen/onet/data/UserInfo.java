package com.synefen.onet.data;

/**
 * A player's account and standing as the server keeps it. type is 0 for a guest and 1 for a
 * Facebook account; country names the flag drawable.
 */
public class UserInfo {
    public String id;
    public String facebookId;
    public String name;
    public String accessToken;
    /**
     * A plain int, so values other than 0 and 1 are not rejected here.
     */
    public int type;
    public String avatar;
    public String country;
    public long rank;
    public long rankClassic;
    public long bestClassic;
    public long rankContinue;
    public int continueLevel;
    public int level;
    public long exp;
    public long currentExp;
    public long levelExp;
}
