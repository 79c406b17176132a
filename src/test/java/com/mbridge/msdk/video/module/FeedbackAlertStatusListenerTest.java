/*
 * Checks that FeedbackAlertStatusListener passes alert events on to the end-card page. Each
 * callback makes MBridgeH5EndCardView evaluate a script that dispatches
 * onFeedbackAlertStatusNotify with Base64 JSON as its detail. Showing the alert sends status 1,
 * and closing or submitting it sends status 2.
 */
package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAlertStatusListenerTest {

    private String firedStatus(MBridgeH5EndCardView view) {
        String script = shadowOf(view.webView).getLastEvaluatedJavascript();
        String prefix = "window.dispatchEvent(new CustomEvent('onFeedbackAlertStatusNotify', {detail: '";
        // Cuts out the text between the fixed prefix and the next single quote, which is the
        // payload, and decodes it with NO_WRAP. Only the last evaluated script is visible, so each
        // check must directly follow its own callback.
        String data = script.substring(prefix.length(), script.indexOf("'", prefix.length()));
        return new String(Base64.decode(data, Base64.NO_WRAP));
    }

    @Test
    public void alertEventsReachTheEndCardPage() {
        Context context = RuntimeEnvironment.getApplication();
        // The SDK controller is given the application context before the view is built from that
        // same context.
        SdkController.getInstance().setContext(context);
        MBridgeH5EndCardView view = new MBridgeH5EndCardView(context);
        FeedbackAlertStatusListener listener = new FeedbackAlertStatusListener(view);

        listener.onAlertShown();
        assertEquals("{\"status\":1}", firedStatus(view));
        listener.onAlertClosed();
        assertEquals("{\"status\":2}", firedStatus(view));
        // Showing again after a close sends 1 again, and a submit with a reason then sends 2, just
        // as a close does.
        listener.onAlertShown();
        assertEquals("{\"status\":1}", firedStatus(view));
        listener.onAlertSubmitted("spam");
        assertEquals("{\"status\":2}", firedStatus(view));
    }
}
