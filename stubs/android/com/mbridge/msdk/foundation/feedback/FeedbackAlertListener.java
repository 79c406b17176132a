// Stand-in for Mintegral's FeedbackAlertListener: the feedback alert's lifecycle.
package com.mbridge.msdk.foundation.feedback;

public interface FeedbackAlertListener {
    void onAlertShown();

    void onAlertClosed();

    void onAlertSubmitted(String reason);
}
