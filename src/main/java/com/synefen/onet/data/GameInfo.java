package com.synefen.onet.data;

/**
 * One online game: level picks the board mode and seed makes the deal the same for both players.
 */
public class GameInfo {
    public int gameId;
    public int level;
    /**
     * long, so a full 64-bit seed is kept.
     */
    public long seed;
}
