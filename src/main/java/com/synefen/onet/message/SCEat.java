/*
 * Extends SCBase with the same ids, coordinates and gameId that CSEat carries, plus an int scores
 * array and a long seed.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "eat")
public class SCEat extends SCBase {
    public int id1;
    public int id2;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int gameId;
    public int[] scores;
    public long seed;
}
