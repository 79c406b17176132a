/*
 * Message tagged "eat" carrying two ids, two x/y coordinate pairs and a gameId, all ints.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "eat")
public class CSEat {
    public int id1;
    public int id2;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int gameId;
}
