/*
 * Socket event bound to the connect event that calls a connected listener; anything the listener
 * throws is printed, not propagated.
 */
package com.synefen.onet.network;

public class ConnectEvent extends SocketEvent {
    private final OnConnectedListener listener;

    public ConnectEvent(OnConnectedListener listener) {
        setEventName("connect");
        this.listener = listener;
    }

    @Override
    public void handle(Object... data) {
        try {
            if (listener != null) {
                listener.onConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
