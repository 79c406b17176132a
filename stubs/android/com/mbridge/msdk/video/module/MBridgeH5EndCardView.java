// Stand-in for Mintegral's MBridgeH5EndCardView: the end card, an HTML page in a web view.
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class MBridgeH5EndCardView extends FrameLayout {
    WebView webView;

    public MBridgeH5EndCardView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }
}
