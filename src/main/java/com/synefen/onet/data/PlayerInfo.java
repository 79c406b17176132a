package com.synefen.onet.data;

/**
 * A user seated in a game; sessionId is the socket id of that player's connection.
 */
public class PlayerInfo extends UserInfo {
    /**
     * Adds only the connection id to the inherited UserInfo fields.
     */
    public String sessionId;
}
