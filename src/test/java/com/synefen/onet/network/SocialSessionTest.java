package com.synefen.onet.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.synefen.onet.data.DeviceInfo;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.message.CSLogin;
import com.synefen.onet.message.SCLogin;

import org.junit.Test;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class SocialSessionTest {

    public static class LoginHandler {
        final BlockingQueue<SCLogin> replies = new LinkedBlockingQueue<>();

        public void onLogin(SCLogin message) {
            replies.add(message);
        }
    }

    /**
     * A socket.io peer that opens the session and sends every event straight back.
     */
    private static class EchoPeer extends WebSocketListener {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.send("0{\"sid\":\"e1\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":20000}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (text.startsWith("40")) {
                webSocket.send("40{\"sid\":\"s1\"}");
            } else if (text.startsWith("42")) {
                events.add(text);
                webSocket.send(text);
            }
        }
    }

    @Test
    public void sentMessageComesBackUnderItsEventName() throws Exception {
        HeadlessApplication application = new HeadlessApplication(new ApplicationAdapter() {});
        EchoPeer peer = new EchoPeer();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(peer));
        server.start(InetAddress.getByName("127.0.0.1"), 9093);
        try {
            LoginHandler handler = new LoginHandler();
            SocialSession session = SocialSession.getInstance();
            session.register(handler);
            session.connect();

            CSLogin login = new CSLogin();
            login.userInfo = new UserInfo();
            login.userInfo.name = "Ann";
            login.userInfo.continueLevel = 12;
            login.userInfo.bestClassic = 5000000000L;
            login.deviceInfo = new DeviceInfo();
            login.deviceInfo.version = 30;
            session.emit(login);

            String sent = peer.events.poll(10, TimeUnit.SECONDS);
            assertNotNull(sent);
            assertTrue(sent, sent.startsWith("42[\"login\",{"));

            SCLogin reply = handler.replies.poll(10, TimeUnit.SECONDS);
            assertNotNull(reply);
            assertEquals("Ann", reply.userInfo.name);
            assertEquals(12, reply.userInfo.continueLevel);
            assertEquals(5000000000L, reply.userInfo.bestClassic);
            assertEquals("s1", session.getSessionId());
            assertTrue(session.isConnected());
        } finally {
            SocialSession.getInstance().destroy();
            server.shutdown();
            application.exit();
        }
    }
}
