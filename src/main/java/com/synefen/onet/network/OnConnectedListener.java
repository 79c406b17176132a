/*
 * Implemented by targets registered with SocialSession to hear socket connects.
 */
package com.synefen.onet.network;

public interface OnConnectedListener {
    void onConnected();
}
