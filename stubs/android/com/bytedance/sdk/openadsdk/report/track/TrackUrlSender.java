// Stand-in for the ad SDK's TrackUrlSender: calls each tracking URL with a GET in the background,
// ignoring the answer.
package com.bytedance.sdk.openadsdk.report.track;

import com.bytedance.sdk.component.executor.NamedRunnable;
import com.bytedance.sdk.component.executor.TaskExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class TrackUrlSender {
    public static void send(List<String> urls) {
        for (String url : urls) {
            TaskExecutor.execute(new NamedRunnable("track") {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (IOException ignored) {
                    }
                }
            });
        }
    }
}
