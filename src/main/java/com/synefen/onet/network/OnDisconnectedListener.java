/*
 * Implemented by registered targets to hear when the socket disconnects.
 */
package com.synefen.onet.network;

public interface OnDisconnectedListener {
    void onDisconnected();
}
