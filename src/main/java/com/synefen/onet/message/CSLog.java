/*
 * Message tagged "log" carrying one int type, meant to hold one of the TYPE_ constants numbered 0
 * through 9.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "log")
public class CSLog {
    public static final int TYPE_ENTER_CLASSIC = 0;
    public static final int TYPE_ENTER_RANDOM = 1;
    public static final int TYPE_ENTER_ONLINE = 2;
    public static final int TYPE_EXIT_CLASSIC = 3;
    public static final int TYPE_EXIT_RANDOM = 4;
    public static final int TYPE_EXIT_ONLINE = 5;
    public static final int TYPE_RESUME = 6;
    public static final int TYPE_PAUSE = 7;

    /**
     * Codes 8 and 9 continue the sequence after 7, so any new code must avoid reusing an existing
     * value.
     */
    public static final int TYPE_ENTER_CONTINUE = 8;
    public static final int TYPE_EXIT_CONTINUE = 9;

    public int type;

    public CSLog(int type) {
        this.type = type;
    }

    /**
     * The no-argument constructor leaves type at 0, which equals TYPE_ENTER_CLASSIC.
     */
    public CSLog() {
    }
}
