/*
 * Extends SCBase with a display type, texts, an image, a target url and an action code.
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "show_message")
public class SCShowMessage extends SCBase {
    public static final int TYPE_OK_NONE = 0;
    public static final int TYPE_OK_OPEN_URL = 1;
    public static final int TYPE_OK_CANCEL_OPEN_URL = 2;
    public static final int TYPE_OK_FORCE_OPEN_URL = 3;
    public static final int TYPE_TOAST = 4;

    /**
     * ACTION_ values form a separate code set for action; both sets start at 0, so a fresh
     * instance has TYPE_OK_NONE and ACTION_NONE.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_LOGIN = 1;

    public int type;
    public String title;
    /**
     * This declaration hides the message field inherited from SCBase, so code that holds the
     * object as an SCBase reads a different field.
     */
    public String message;
    public String imageUrl;
    public String okText;
    public String cancelText;
    public String url;
    public int action;
}
