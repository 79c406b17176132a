/*
 * Socket event bound to the disconnect event that calls a disconnected listener, does nothing for
 * a null listener, and prints anything it throws.
 */
package com.synefen.onet.network;

public class DisconnectEvent extends SocketEvent {
    private final OnDisconnectedListener listener;

    public DisconnectEvent(OnDisconnectedListener listener) {
        setEventName("disconnect");
        this.listener = listener;
    }

    @Override
    public void handle(Object... data) {
        try {
            if (listener != null) {
                listener.onDisconnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
