/*
 * Base socket listener that moves every event off the socket thread onto the libGDX main loop
 * through postRunnable. There the subclass's handle runs, and any exception it throws is printed
 * instead of escaping.
 */
package com.synefen.onet.network;

import com.badlogic.gdx.Gdx;

import io.socket.emitter.Emitter;

public class SocketEvent implements Emitter.Listener {
    private String eventName;

    // Every concrete event overrides this
    public void handle(final Object... data) {
        // throw null raises a NullPointerException, which call catches and prints.
        throw null;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void call(final Object... data) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    handle(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
