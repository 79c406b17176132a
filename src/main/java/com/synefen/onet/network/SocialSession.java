/*
 * Process-wide socket.io session: one lazily built instance owns the socket, a Jackson mapper and
 * the per-target event handlers. The constructor wires lifecycle listeners that update the
 * connected flag and forward to an optional SocketCallback. register turns a target's listener
 * interfaces and annotated methods into socket handlers that run on the main loop. emit serializes
 * annotated message objects for sending, and convert maps incoming data onto message classes.
 * Nothing connects until connect is called, and destroy drops the instance so the next getInstance
 * starts over.
 */
package com.synefen.onet.network;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Method;
import com.synefen.onet.Logger;
import com.synefen.onet.MessageName;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

public class SocialSession {
    public interface SocketCallback {
        void onConnected();
        void onDisconnected();
        void onError();
    }

    private static SocialSession instance;

    private Socket socket;
    private ObjectMapper objectMapper;
    /**
     * Every SocketEvent attached by register, grouped by the target it was built for.
     */
    private ObjectMap<Object, Array<SocketEvent>> listenersByTarget;
    private SocketCallback callback;

    /**
     * Null until the first connect; afterwards it holds the id from the latest connect and is not
     * cleared on disconnect, so later transports keep sending it as a cookie.
     */
    private String sessionId = null;

    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... data) {
            Logger.log("errorEvent");
        }
    };

    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... data) {
            Logger.log("disconnected");
            // These lifecycle listeners run on the socket client's own thread, not through
            // postRunnable, so SocketCallback methods are called off the main loop.
            connected = false;
            if (callback != null) {
                callback.onDisconnected();
            }
        }
    };

    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... data) {
            Logger.log("connectErrorEvent: " + data[0]);
            connected = false;
            if (callback != null) {
                callback.onError();
            }
        }
    };

    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... data) {
            // Read here because the socket only has an id once it is connected.
            sessionId = socket.id();
            Logger.log("connected: " + sessionId);
            connected = true;
            if (callback != null) {
                callback.onConnected();
            }
        }
    };

    /**
     * Set only by the lifecycle listeners above; false until the first connect.
     */
    private boolean connected;

    private SocialSession() {
        try {
            listenersByTarget = new ObjectMap<>();
            objectMapper = new ObjectMapper();
            // Ignoring unknown properties lets incoming messages carry fields the target class
            // lacks without conversion failing.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // JsonOrgModule lets convert accept the org.json JSONObject and JSONArray values that
            // socket.io hands to listeners.
            objectMapper.registerModule(new JsonOrgModule());

            IO.Options options = new IO.Options();
            options.path = "/socket.io";
            options.transports = new String[] { "websocket" };

            socket = IO.socket("http://play.game.example:9093/", options);
            socket.on("connect", connectListener);
            socket.on("disconnect", disconnectListener);
            socket.on("error", errorListener);
            socket.on("connect_error", connectErrorListener);

            // Send the current session id as a cookie on every transport request
            socket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(final Object... objects) {
                    final Transport transport = (Transport) objects[0];
                    // Fires for each request a new transport makes; before the first connect
                    // sessionId is null and no cookie is added.
                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... objects) {
                            if (sessionId != null) {
                                Map<String, List<String>> headers = (Map<String, List<String>>) objects[0];
                                headers.put("Cookie", Arrays.asList("io=" + sessionId));
                            }
                        }
                    });
                }
            });

        } catch (URISyntaxException e) {
            // If the URI is rejected, socket stays null, and connect, disconnect, on, register and
            // emit all become no-ops through their null checks.
            e.printStackTrace();
        }
    }

    /**
     * Returns the target's event list, creating and storing an empty one on first use.
     */
    private Array<SocketEvent> listenersFor(Object target) {
        Array<SocketEvent> events = listenersByTarget.get(target);
        if (events == null) {
            events = new Array<>();
            listenersByTarget.put(target, events);
        }

        return events;
    }

    /**
     * Builds the session, and with it the socket, on the first call; later calls return that same
     * object until destroy.
     */
    public static SocialSession getInstance() {
        if (instance == null) {
            instance = new SocialSession();
        }

        return instance;
    }

    public void connect() {
        if (socket != null) {
            socket.connect();
        }
    }

    /**
     * ReflectiveEvent uses this to map each raw argument onto a handler's parameter type; Jackson
     * throws IllegalArgumentException when the value does not fit, which SocketEvent.call catches
     * and prints.
     */
    public <T> T convert(Object value, Class<T> cls) {
        return objectMapper.convertValue(value, cls);
    }

    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    public void destroy() {
        // After this, the next getInstance builds a new session with a new socket, no registered
        // targets and no callback.
        disconnect();
        instance = null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void on(String event, Emitter.Listener fn) {
        if (socket != null) {
            socket.on(event, fn);
        }
    }

    public void register(Object target) {
        // Registering the same target twice attaches a second set of handlers, so each event then
        // reaches it twice.
        if (target != null && socket != null) {
            if (target instanceof OnDisconnectedListener) {
                SocketEvent event = new DisconnectEvent((OnDisconnectedListener) target);
                // These fire alongside the session's own connect and disconnect listeners, but
                // later, on the main loop.
                socket.on(event.getEventName(), event);
                listenersFor(target).add(event);
            }
            if (target instanceof OnConnectedListener) {
                SocketEvent event = new ConnectEvent((OnConnectedListener) target);
                socket.on(event.getEventName(), event);
                listenersFor(target).add(event);
            }

            // Public void methods taking one annotated message class become event handlers
            Method[] methods = ClassReflection.getDeclaredMethods(target.getClass());
            // Only methods declared on the target's own class are scanned, so handlers inherited
            // from a superclass are not bound.
            if (methods != null) {
                for (Method method : methods) {
                    if (method.getReturnType() == void.class && method.isPublic()) {
                        Class[] methodParams = method.getParameterTypes();
                        if (methodParams != null && methodParams.length == 1) {
                            Class param = methodParams[0];
                            if (param.isAnnotationPresent(MessageName.class)) {
                                // The annotation's name is both the socket event listened to here
                                // and the event name emit uses for that class.
                                MessageName annotation =
                                        ClassReflection.getDeclaredAnnotation(param, MessageName.class)
                                            .getAnnotation(MessageName.class);

                                ReflectiveEvent reflectiveEvent = new ReflectiveEvent();
                                reflectiveEvent.bind(annotation.name(), target, method);
                                on(annotation.name(), reflectiveEvent);

                                listenersFor(target).add(reflectiveEvent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only objects whose class carries MessageName are sent, under that annotation's name.
     * Anything else is dropped without a message, and a serialization error is only printed. No
     * connected check is made here.
     */
    public void emit(Object object) {
        if (socket != null && object != null) {
            try {
                Class objCls = object.getClass();
                if (ClassReflection.isAnnotationPresent(objCls, MessageName.class)) {
                    MessageName annotation =
                            ClassReflection.getAnnotation(objCls, MessageName.class)
                                    .getAnnotation(MessageName.class);

                    // Jackson writes the object to a JSON string, which is parsed again into a
                    // JSONObject so socket.io sends a JSON object rather than a quoted string.
                    socket.emit(annotation.name(), new JSONObject(objectMapper.writeValueAsString(object)));
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            } catch (JsonProcessingException processingException) {
                processingException.printStackTrace();
            }
        }
    }

    /**
     * May be replaced at any time; null silences the lifecycle notifications.
     */
    public void setCallback(SocketCallback callback) {
        this.callback = callback;
    }
}
