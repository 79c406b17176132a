package com.synefen.onet.data;

/**
 * Settings the server sends with the session. The defaults hold until then: the icon settings
 * come from the REST call, and auto matching waits up to 30 seconds.
 */
public class GameConfig {
    public boolean useRestful = true;
    public boolean classicIcon;
    public boolean background;
    public float autoMatchTime = 30f;
    /**
     * Defaults to 20, below autoMatchTime's 30.
     */
    public float timeoutTime = 20f;
}
