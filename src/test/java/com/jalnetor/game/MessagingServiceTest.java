/*
 * Drives MessagingService under Robolectric with hand-built messaging intents and checks what it
 * produces. Data messages become notifications whose content intent either targets AndroidLauncher
 * or carries the message's url as its data. A new token is passed on to the game object that
 * App.initialize returned. Notifications are read back from the shadow NotificationManager and
 * keyed by their title.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.App;

import com.synefen.onet.Onet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    /**
     * Arguments alternate key and value and become string extras, so their count must be even. The
     * action is the messaging event action the service is started with.
     */
    private static Intent message(String... pairs) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    @Test
    public void dataMessagesPostNotificationsOpeningTheLauncherOrTheUrl() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // Distinct start ids mark two separate deliveries. Only the second carries action openURL
        // with a url, so only its notification should open that url.
        service.onStartCommand(message("title", "Daily gift", "message", "Come back"), 0, 1);
        service.onStartCommand(message("title", "News", "message", "Read it", "action", "openURL",
                "url", "https://game.example/news"), 0, 2);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Intent> opens = new HashMap<>();
        // Titles key the map, so two notifications with one title would merge into one entry and
        // the size check below would fail.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            opens.put(notification.extras.getString(Notification.EXTRA_TITLE),
                    shadowOf(notification.contentIntent).getSavedIntent());
        }
        assertEquals(2, opens.size());
        assertEquals(AndroidLauncher.class.getName(), opens.get("Daily gift").getComponent().getClassName());
        assertEquals("https://game.example/news", opens.get("News").getDataString());
    }

    @Test
    public void aNewTokenReachesTheGame() {
        // The Mockito spy wraps a real game object and records calls on it. verify then proves
        // that onNewToken forwarded the exact token string.
        Onet game = App.initialize(spy(new Onet()));
        Robolectric.buildService(MessagingService.class).create().get().onNewToken("token-1");

        verify(game).onNewGcmToken("token-1");
    }
}
