/*
 * Extends SCBase with two x/y coordinate pairs, a gameId and an int scores array.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "hint")
public class SCHint extends SCBase {
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int gameId;
    public int[] scores;
}
