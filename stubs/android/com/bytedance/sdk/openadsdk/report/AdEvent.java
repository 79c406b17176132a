// Stand-in for the ad SDK's AdEvent: one event report. There is no report server here, so sent
// events are kept, in order, where sent() reads them.
package com.bytedance.sdk.openadsdk.report;

import com.bytedance.sdk.openadsdk.report.callback.ReportCallback;

import java.util.ArrayList;
import java.util.List;

public final class AdEvent {
    private static final List<AdEvent> sent = new ArrayList<>();

    private final long time;
    private final String category;
    private final String tag;
    private final String label;
    private final String adId;
    private final String extId;
    private final String ext;
    private final String logExtra;
    private final String reportData;
    private final j.a.c_2 extra;

    private AdEvent(Builder builder) {
        time = builder.time;
        category = builder.category;
        tag = builder.tag;
        label = builder.label;
        adId = builder.adId;
        extId = builder.extId;
        ext = builder.ext;
        logExtra = builder.logExtra;
        reportData = builder.reportData;
        extra = builder.extra;
    }

    public static List<AdEvent> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getAdId() {
        return adId;
    }

    public j.a.c_2 getExtra() {
        return extra;
    }

    public static class Builder {
        private final long time;
        private String category;
        private String tag;
        private String label;
        private String adId;
        private String extId;
        private String ext;
        private String logExtra;
        private String reportData;
        private j.a.c_2 extra;

        public Builder(long time) {
            this.time = time;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setExtId(String extId) {
            this.extId = extId;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public Builder setReportData(String reportData) {
            this.reportData = reportData;
            return this;
        }

        public Builder setExtra(j.a.c_2 extra) {
            this.extra = extra;
            return this;
        }

        public void send(ReportCallback callback) {
            AdEvent event = new AdEvent(this);
            synchronized (sent) {
                sent.add(event);
            }
            if (callback != null) {
                callback.onReported(event);
            }
        }
    }
}
