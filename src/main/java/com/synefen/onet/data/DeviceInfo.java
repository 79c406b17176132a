package com.synefen.onet.data;

/**
 * The client's build version and platform code, sent with login and token checks.
 */
public class DeviceInfo {
    /**
     * Both are 0 until set.
     */
    public int version;
    public int platform;
}
