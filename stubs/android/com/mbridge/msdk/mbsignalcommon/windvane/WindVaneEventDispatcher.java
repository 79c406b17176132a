// Stand-in for Mintegral's WindVaneEventDispatcher: fires a named event with its data into a web
// view's page as a DOM CustomEvent.
package com.mbridge.msdk.mbsignalcommon.windvane;

import android.webkit.WebView;

public final class WindVaneEventDispatcher {
    private static final WindVaneEventDispatcher instance = new WindVaneEventDispatcher();

    public static WindVaneEventDispatcher getInstance() {
        return instance;
    }

    public void fireEvent(WebView webView, String event, String data) {
        if (webView != null) {
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('" + event
                    + "', {detail: '" + data + "'}));", null);
        }
    }
}
