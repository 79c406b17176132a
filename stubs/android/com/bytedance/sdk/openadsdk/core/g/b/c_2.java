// Stand-in for the ad SDK's show-tracking submitter (core.g.b.c_2), with two of its string
// decoders (c_2.a and c_2.b_2), which hand back their argument.
package com.bytedance.sdk.openadsdk.core.g.b;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.report.track.TrackUrlSender;
import com.bytedance.sdk.openadsdk.track.TrackUrlBuilder;

import java.util.List;

public class c_2 {
    public static void submit(List<String> urls, b_2 event) {
        if (!event.info.isPreview()) {
            TrackUrlSender.send(TrackUrlBuilder.build(urls, true));
        }
    }

    public static class a {
        public static String c$a1681213654175dc(String s) {
            return s;
        }
    }

    public static class b_2 {
        final String name;
        final MaterialMeta info;

        public b_2(String name, MaterialMeta info) {
            this.name = name;
            this.info = info;
        }

        public static String c$b1681213654193dc(String s) {
            return s;
        }
    }
}
