/*
 * Turns ad lifecycle calls (shows, clicks, play durations, reward steps, load results) into
 * AdEvent reports. Each report combines a MaterialMeta's ad id, ext and report data with a
 * per-event j.a.c_2 properties object. Most public methods build that object and hand it to
 * sendReport or postEvent, which wrap the AdEvent.Builder send in a NamedRunnable and route it
 * through dispatchTask. sendDirect is the one path that builds and sends on the calling thread.
 * dispatchTask keeps work off the main thread, and it runs a task inline when ThreadUtils says the
 * caller is already on the report thread. Show and click paths also update AdCounter and fire
 * monitoring URLs through TrackUrlSender when TrackConfig yields a non-empty value.
 */
package com.bytedance.sdk.openadsdk.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.bykv.vk.openvk.preload.falconx.loader.ILoader;
import com.bytedance.JProtect;
import com.bytedance.sdk.component.adexpress.widget.DynamicUnlockView;
import com.bytedance.sdk.component.executor.NamedRunnable;
import com.bytedance.sdk.component.executor.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.u;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.AdCounter;
import com.bytedance.sdk.openadsdk.core.MaterialParser;
import com.bytedance.sdk.openadsdk.core.TrackConfig;
import com.bytedance.sdk.openadsdk.core.cache.EventCache;
import com.bytedance.sdk.openadsdk.core.event.ShowNotifier;
import com.bytedance.sdk.openadsdk.core.model.ClickInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.loader.LoaderStats;
import com.bytedance.sdk.openadsdk.log.LogUploader;
import com.bytedance.sdk.openadsdk.report.callback.ReportCallback;
import com.bytedance.sdk.openadsdk.report.track.TrackUrlSender;
import com.bytedance.sdk.openadsdk.track.TrackUrlBuilder;
import com.bytedance.sdk.openadsdk.util.DeviceInfo;
import com.bytedance.sdk.openadsdk.util.DurationTracker;
import com.bytedance.sdk.openadsdk.util.PendingLoadRecord;
import com.bytedance.sdk.openadsdk.util.TagUtils;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;

import java.util.Map;

/**
 * 广告事件上报工具类
 */
public class EventReporter {

    /**
     * Calls Class.forName with this class's own name so the class is loaded and initialized
     * through the caller's class loader. ClassNotFoundException is swallowed, so the method never
     * throws it. The WorkerThread annotation marks it for background use.
     */
    @WorkerThread
    public static void preloadClass() {
        try {
            Class.forName(EventReporter.class.getName());
        } catch (ClassNotFoundException ignored) {
        }
    }

    // ==================== 基础事件上报 ====================

    /**
     * 发送事件
     * 
     * @param triggerTime 触发时间
     * @param context 上下文
     * @param info 广告信息
     * @param eventName 事件名称
     * @param tag 事件标签
     */
    @JProtect
    @Keep
    private static void postEvent(final long triggerTime, final Context context, final MaterialMeta info,
            final String eventName, final String tag) {
        // This is the no-payload path: the queued task sends only the log extra and ad type.
        // eventName becomes the event tag and the tag argument becomes the label. Returning on
        // null info here means the Runnable below can dereference info without a check.
        if (info == null) {
            return;
        }
        // triggerTime is captured by the caller before dispatch, so the event keeps the time of
        // the call even if the task runs later.
        dispatchTask(new NamedRunnable(u.u1681213654208dc("")) {
            @Override
            public void run() {
                j.a.c_2 baseProperties = new j.a.c_2();
                try {
                    baseProperties.H(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), info.getLogExtra());
                    baseProperties.H(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), info.getAdType());
                } catch (j.a.b_2 ignored) {
                }
                // A j.a.b_2 thrown while filling baseProperties is ignored, and the event still
                // goes out with whatever was added before the failure. send(null) means no
                // ReportCallback is notified.
                new AdEvent.Builder(triggerTime).setTag(eventName).setLabel(tag).setAdId(info.getAdId())
                        .setExt(info.getExt()).setExtra(baseProperties).setReportData(info.getReportData())
                        .send(null);
            }
        });
    }

    /**
     * 直接构建并发送事件（调用线程内执行）
     */
    public static void sendDirect(long triggerTime, MaterialMeta info, String tag, String label,
            j.a.c_2 extra, ExtraProvider extraProvider, ReportCallback callback) {
        // Unlike sendReport, this builds and sends on the calling thread with no dispatch. It puts
        // the log extra on the builder through setLogExtra rather than into extra. It is the only
        // method here that forwards a ReportCallback to AdEvent.send; every other send passes
        // null.
        if (info == null) {
            return;
        }
        new AdEvent.Builder(triggerTime).setAdId(info.getAdId()).setReportData(info.getReportData())
                .setLogExtra(info.getLogExtra()).setExt(info.getExt()).setTag(tag).setLabel(label).setExtra(extra)
                .send(callback);
    }

    // ==================== 事件上报方法 ====================

    /**
     * 基础事件上报
     */
    public static void reportBasic(Context context, MaterialMeta info) {
        if (info == null) {
            return;
        }
        // Delegates with a fixed tag taken from n.n1681213654195dc. reportBasicWithTag repeats the
        // null check, so either entry point can be called with null info.
        reportBasicWithTag(context, info, com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""));
    }

    /**
     * 基础事件上报（指定标签）
     */
    public static void reportBasicWithTag(Context context, MaterialMeta info, String tag) {
        if (info == null) {
            return;
        }
        // eventProperties receives innerData as an object through H rather than as text. innerData
        // holds one string-valued entry and one entry whose value is 0.
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            j.a.c_2 innerData = new j.a.c_2();
            innerData.H(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""),
                    com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""));
            innerData.H(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), 0);
            eventProperties.H(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), innerData);
        } catch (Exception ignored) {
        }
        // reportJsonDirect passes this same object to sendReport. Inside the queued task,
        // sendReport then calls H on it with the log extra and ad type.
        reportJsonDirect(context, info, tag, com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), eventProperties);
    }

    /**
     * 广告展示上报
     */
    @JProtect
    @Keep
    public static void reportAdShow(Context context, MaterialMeta info, String tag, Map<String, Object> customProperties,
            Double videoProgress) {
        if (info == null) {
            return;
        }
        // The show time is read before dispatch, so queueing delay does not shift the reported
        // trigger time.
        long triggerTime = System.currentTimeMillis();
        dispatchTask(new NamedRunnable(com.bytedance.sdk.component.b.a.m.m1681213654235dc("")) {
            @Override
            public void run() {
                // eventProperties stays null if a j.a.b_2 escapes before the new c_2 is assigned.
                // In that case the AdEvent below is sent with a null extra and ShowHistory.add is
                // skipped.
                j.a.c_2 eventProperties = null;
                try {
                    // The show is counted before any properties are built, so a later failure in
                    // this block still leaves the count recorded.
                    AdCounter.recordShow(info);
                    eventProperties = new j.a.c_2();
                    j.a.c_2 customData = new j.a.c_2();
                    // Caller-supplied entries go in first, then the ad style and interaction type.
                    // The combined object is passed to eventProperties as its toString() text.
                    if (customProperties != null) {
                        for (Map.Entry<String, Object> entry : customProperties.entrySet()) {
                            customData.E(entry.getKey(), entry.getValue());
                        }
                    }
                    customData.C(u.u1681213654208dc(""), info.getAdStyle());
                    customData.C(u.u1681213654208dc(""), info.getInteractionType());
                    eventProperties.E(u.u1681213654208dc(""), customData.toString());
                    eventProperties.H(u.u1681213654208dc(""), info.getLogExtra());
                    // 距素材创建时间的秒数，非正数记为 0
                    float elapsed = System.currentTimeMillis() / 1000L - info.getCreateTime();
                    eventProperties.H(u.u1681213654208dc(""), !(elapsed > 0.0F) ? 0.0F : elapsed);
                    eventProperties.H(u.u1681213654208dc(""), info.getAdType());
                    String price = info.getPrice();
                    // Only a non-empty price is reported. It is scaled by 100000 and rounded to an
                    // int, so "1.25" becomes 125000. A string that Float.parseFloat rejects is
                    // reported as 0 and its stack trace printed.
                    if (!TextUtils.isEmpty(price)) {
                        try {
                            int round = Math.round(Float.parseFloat(price) * 100000.0F);
                            eventProperties.C(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), round);
                        } catch (Throwable th) {
                            eventProperties.C(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), 0);
                            th.printStackTrace();
                        }
                    }
                    if (info.getMediaExtra() != null) {
                        try {
                            Object mode = info.getMediaExtra().get(u.u1681213654208dc(""));
                            // Progress is written only when the media extra's mode entry parses to
                            // 2. A non-numeric mode throws NumberFormatException, which the
                            // Throwable catch absorbs, so progress is left out.
                            if (mode != null && Integer.parseInt(mode.toString()) == 2) {
                                // An explicit videoProgress takes precedence over the value stored
                                // in the media extra. Either is scaled by 100000 and rounded to a
                                // long, so 0.42 becomes 42000.
                                if (videoProgress != null) {
                                    eventProperties.D(u.u1681213654208dc(""),
                                            Math.round(videoProgress.doubleValue() * 100000.0));
                                } else {
                                    Object value = info.getMediaExtra().get(u.u1681213654208dc(""));
                                    if (value != null) {
                                        eventProperties.D(u.u1681213654208dc(""),
                                                Math.round(Double.parseDouble(value.toString()) * 100000.0));
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    // This runs only when no j.a.b_2 escaped the outer statements. The price and
                    // media-extra blocks have their own Throwable catches and cannot prevent it.
                    ShowHistory.add(info, tag);
                } catch (j.a.b_2 ignored) {
                }
                // The event is sent even when the property block failed. Its label comes from
                // u.u1681213654208dc rather than a parameter.
                new AdEvent.Builder(triggerTime).setTag(tag).setLabel(u.u1681213654208dc("")).setAdId(info.getAdId())
                        .setExt(info.getExt()).setExtra(eventProperties).setReportData(info.getReportData())
                        .send(null);

                // Preview materials never fire show monitoring. A material with a track config
                // submits its show URLs with a b_2 wrapper. One without a track config falls back
                // to reportAdSpecific, which sends only when TrackConfig gives a non-empty value.
                if (!info.isPreview()) {
                    if (info.hasTrackConfig()) {
                        com.bytedance.sdk.openadsdk.core.g.b.c_2.submit(info.getShowTrackUrls(),
                                new com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2(u.u1681213654208dc(""), info));
                    } else {
                        reportAdSpecific(info);
                    }
                }
                // Reached on every path through the task, including preview materials and failed
                // property building.
                ShowNotifier.notifyShown();
            }
        });
    }

    /**
     * 缓存上报
     */
    public static void cacheReport(Context context, String eventName, long timestamp) {
        // Unlike the other reporters, this does no dispatch and no null checks. It hands its
        // arguments straight to EventCache.save on the calling thread.
        EventCache.save(context, eventName, timestamp);
    }

    /**
     * 广告点击上报
     */
    @JProtect
    @Keep
    public static void reportAdClick(Context context, String label, MaterialMeta info,
            ClickInfo clickInfo, String tag, boolean isClickButton,
            Map<String, Object> customProperties, int clickAreaType) {
        // The time is captured before dispatch. Unlike reportAdShow, the null check on info
        // happens inside the task, so a null info still queues one task that then returns.
        long triggerTime = System.currentTimeMillis();
        dispatchTask(new NamedRunnable(com.bytedance.sdk.component.utils.h_2.h1681213654219dc("")) {
            @Override
            public void run() {
                if (info == null) {
                    return;
                }

                if (context == null) {
                    com.bytedance.sdk.openadsdk.core.n.getContext();
                }

                j.a.c_2 eventProperties = new j.a.c_2();
                try {
                    // Click details are attached only when clickInfo is present. Without it, the
                    // event carries just the log extra, the elapsed seconds and the ad type.
                    if (clickInfo != null) {
                        j.a.c_2 clickData = clickInfo.toJson();
                        clickData.F(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), isClickButton);
                        // Only click area types 1 and 2 are written. Zero, negative values and
                        // values above 2 are left out.
                        if (clickAreaType >= 1 && clickAreaType <= 2) {
                            clickData.C(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), clickAreaType);
                        }
                        // Custom entries go into the object from clickInfo.toJson() after the
                        // click-button flag and area type, and before the ad style.
                        if (customProperties != null) {
                            for (Map.Entry<String, Object> entry : customProperties.entrySet()) {
                                clickData.E(entry.getKey(), entry.getValue());
                            }
                        }
                        clickData.C(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), info.getAdStyle());
                        eventProperties.E(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""),
                                clickData.toString());
                    }
                    eventProperties.H(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), info.getLogExtra());
                    // 距素材创建时间的秒数，非正数记为 0
                    float elapsed = System.currentTimeMillis() / 1000L - info.getCreateTime();
                    // Same clamp as in reportAdShow: now at 5000 s with creation at 5010 gives
                    // -10, which is sent as 0.0.
                    eventProperties.H(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""),
                            !(elapsed > 0.0F) ? 0.0F : elapsed);
                    eventProperties.H(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), info.getAdType());
                } catch (j.a.b_2 ignored) {
                }
                new AdEvent.Builder(triggerTime).setTag(tag).setLabel(label).setAdId(info.getAdId())
                        .setExt(info.getExt()).setExtra(eventProperties).setReportData(info.getReportData())
                        .send(null);

                // Click monitoring URLs fire only when TrackConfig returns a non-empty value for
                // the context from n.getContext() and the label passes this comparison. The next
                // check, a separate label comparison, decides whether AdCounter.recordClick runs.
                if (!TextUtils.isEmpty(TrackConfig.getValue(com.bytedance.sdk.openadsdk.core.n.getContext()))
                        && com.bytedance.sdk.component.utils.h_2.h1681213654219dc("").equals(label)) {
                    TrackUrlSender.send(TrackUrlBuilder.build(info.getClickTrackUrls(), true));
                }

                if (com.bytedance.sdk.component.utils.h_2.h1681213654219dc("").equals(label)) {
                    AdCounter.recordClick(info);
                }
            }
        });
    }

    /**
     * 基础 JSON 格式事件上报（内部使用）
     */
    @JProtect
    @Keep
    private static void sendReport(final long triggerTime, final Context ctx, final MaterialMeta info,
            final String tag, final String label, final j.a.c_2 extra) {
        // This is the common sink for most reporters here. It queues a task that calls H on the
        // caller's own extra object with the log extra and ad type, then sends an AdEvent with the
        // given tag, label, ad id, ext and report data.
        if (info == null) {
            return;
        }
        dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc("")) {
            @Override
            public void run() {
                try {
                    if (extra != null) {
                        extra.H(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                info.getLogExtra());
                        extra.H(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                info.getAdType());
                    } else {
                        // A null extra is only logged through Logger.debug, and the event is still
                        // sent with a null extra.
                        Logger.debug(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""));
                    }
                } catch (j.a.b_2 ignore) {
                }
                new AdEvent.Builder(triggerTime).setTag(tag).setLabel(label).setAdId(info.getAdId()).setExt(info.getExt())
                        .setExtra(extra).setReportData(info.getReportData()).send(null);
            }
        });
    }

    // ==================== 奖励事件上报 ====================

    /**
     * 奖励定时上报
     */
    public static void reportRewardTimed(Context ctx, MaterialMeta info, String tag, int rewardType, long rewardDuration) {
        // rewardType and rewardDuration are grouped in rewardData, which is nested through E as an
        // object, not as text. There is no null check on info here; sendReport drops a null info.
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            j.a.c_2 rewardData = new j.a.c_2();
            rewardData.C(com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""), rewardType);
            rewardData.D(com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""), rewardDuration);
            eventProperties.E(com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""), rewardData);
        } catch (Throwable th) {
            Logger.logError(th.toString());
        }
        sendReport(System.currentTimeMillis(), ctx, info, tag, com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""),
                eventProperties);
    }

    /**
     * 播放时长上报（时长上限 600000 毫秒）
     */
    public static void reportPlayTime(Context ctx, MaterialMeta info, String tag, long playDuration) {
        if (info == null) {
            return;
        }
        // innerData holds a fixed string entry, a 0 entry and the ad style, and is nested through
        // H as an object.
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            j.a.c_2 innerData = new j.a.c_2();
            innerData.H(com.bytedance.sdk.component.b.a.m.m1681213654235dc(""),
                    com.bytedance.sdk.component.b.a.m.m1681213654235dc(""));
            innerData.H(com.bytedance.sdk.component.b.a.m.m1681213654235dc(""), 0);
            innerData.H(com.bytedance.sdk.component.b.a.m.m1681213654235dc(""), info.getAdStyle());
            eventProperties.H(com.bytedance.sdk.component.b.a.m.m1681213654235dc(""), innerData);
            // Math.min caps the reported duration at 600000 ms, so 900000 is sent as 600000.
            // Values below the cap, including negative ones, pass unchanged.
            eventProperties.D(com.bytedance.sdk.component.b.a.m.m1681213654235dc(""),
                    Math.min(playDuration, 600000L));
        } catch (Exception ignored) {
        }
        reportJsonDirect(ctx, info, tag, com.bytedance.sdk.component.b.a.m.m1681213654235dc(""), eventProperties);
    }

    /**
     * 带布尔标记的时长上报
     */
    public static void reportWithFlag(Context ctx, MaterialMeta info, String tag, long playDuration, boolean isFullPlay) {
        // The whole build runs inside a dispatched task, and the sendReport call inside it
        // dispatches again. Whether that second hop runs inline depends on what
        // ThreadUtils.isReportThread() reports in dispatchTask.
        dispatchTask(new NamedRunnable(u.u1681213654208dc("")) {
            @Override
            public void run() {
                if (info == null) {
                    return;
                }
                j.a.c_2 flagData = new j.a.c_2();
                j.a.c_2 eventProperties = new j.a.c_2();
                try {
                    // A true isFullPlay maps to 1 and false maps to 2. The flag object goes in as
                    // its toString() text, while playDuration is passed without clamping.
                    flagData.C(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), isFullPlay ? 1 : 2);
                    eventProperties.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), flagData.toString());
                    eventProperties.D(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), playDuration);
                } catch (Throwable th) {
                    Logger.logError(th.toString());
                }
                sendReport(System.currentTimeMillis(), ctx, info, tag, com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), eventProperties);
            }
        });
    }

    /**
     * 带时长监听的上报，标签决定事件标记
     */
    @JProtect
    @Keep
    public static void reportWithCallback(Context context, MaterialMeta info, String tag, DurationTracker tracker) {
        // Null info returns on the caller's thread. Inside the task, nothing is sent when context
        // is null or when the settings from n.getSettings() report isReportEnabled() as false.
        if (info == null) {
            return;
        }
        // The trigger time is read before dispatch, so the settings check and tag mapping do not
        // move it.
        final long triggerTime = System.currentTimeMillis();
        dispatchTask(new NamedRunnable(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc("")) {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                if (!com.bytedance.sdk.openadsdk.core.n.getSettings().isReportEnabled()) {
                    return;
                }

                j.a.c_2 eventProperties = new j.a.c_2();
                try {
                    // Any Throwable from tracker.getDuration() is printed, and the event still
                    // goes out without the duration.
                    eventProperties.D(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""),
                            tracker.getDuration());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                String eventName;
                // The incoming tag chooses the label by comparison against five strings in order,
                // and the first match wins. A tag matching none is sent with an empty label. The
                // tag itself is forwarded unchanged as the event tag.
                if (tag.equals(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""))) {
                    eventName = com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc("");
                } else if (tag.equals(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""))) {
                    eventName = com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc("");
                } else if (tag.equals(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""))) {
                    eventName = com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc("");
                } else if (tag.equals(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""))) {
                    eventName = com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc("");
                } else if (tag.equals(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""))) {
                    eventName = com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc("");
                } else {
                    eventName = "";
                }

                sendReport(triggerTime, context, info, tag, eventName, eventProperties);
            }
        });
    }

    // ==================== 其他事件上报 ====================

    /**
     * 广告持续时间上报
     */
    public static void reportWithDuration(Context context, MaterialMeta info, String eventName, String category,
            long duration, j.a.c_2 additionalData) {
        // Requires non-null info, context and additionalData, and sends nothing if any is missing.
        // eventName and category become the tag and label in sendReport.
        if (info == null) {
            return;
        }
        if (context == null || additionalData == null) {
            return;
        }
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            eventProperties.D(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), duration);
            // additionalData is passed as its toString() text, not as the object, alongside the
            // duration.
            eventProperties.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), additionalData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * JSON 数据上报，无数据时按简单事件上报
     */
    public static void reportWithJson(Context context, MaterialMeta info, String eventName, String category,
            j.a.c_2 additionalData) {
        if (info == null) {
            return;
        }
        // With additionalData present, its text form is wrapped and sent through sendReport. With
        // null, the call falls back to postEvent, which carries only the log extra and ad type.
        if (additionalData != null) {
            j.a.c_2 eventProperties = new j.a.c_2();
            try {
                eventProperties.E(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), additionalData.toString());
            } catch (j.a.b_2 e) {
                e.printStackTrace();
            }
            sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
        } else {
            postEvent(System.currentTimeMillis(), context, info, eventName, category);
        }
        // This category check runs on the calling thread on both paths, independently of when the
        // queued send happens, so the click is counted even if sending later fails.
        if (com.bytedance.sdk.component.utils.h_2.h1681213654219dc("").equals(category)) {
            AdCounter.recordClick(info);
        }
    }

    /**
     * 广告数据上报
     */
    public static void reportWithExtra(Context context, MaterialMeta info, String eventName, String category,
            j.a.c_2 additionalData, long timestamp) {
        if (info == null) {
            return;
        }
        // Like reportWithDuration, a missing context or additionalData silently skips the report.
        if (context == null || additionalData == null) {
            return;
        }
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            eventProperties.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), additionalData.toString());
            // The caller's timestamp is written as a long next to the text form of additionalData.
            // The event trigger time is read separately in the call below.
            eventProperties.D(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc(""), timestamp);
        } catch (Throwable ignored) {
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * Map 数据转 JSON 字符串后上报
     */
    public static void reportWithMap(Context context, MaterialMeta info, String eventName, String category,
            Map<String, Object> additionalData) {
        if (info == null) {
            return;
        }
        // Each map entry is copied with E into additionalProperties, which is then passed as its
        // toString() text. A null map skips the copy, but the unfilled object is still sent.
        j.a.c_2 additionalProperties = new j.a.c_2();
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            if (additionalData != null) {
                for (Map.Entry<String, Object> entry : additionalData.entrySet()) {
                    additionalProperties.E(entry.getKey(), entry.getValue());
                }
            }
            eventProperties.E(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc(""),
                    additionalProperties.toString());
        } catch (Throwable th) {
            // Any Throwable during the copy is logged through Logger.logError, and sendReport
            // still runs with what was built.
            Logger.logError(th.toString());
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * 单个 long 值上报
     */
    public static void reportLongOnly(MaterialMeta info, String deepLink, long timestamp) {
        if (info == null) {
            return;
        }
        // The context comes from n.getContext() instead of from the caller. deepLink is sent as
        // the event tag with a fixed label.
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            eventProperties.D(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), timestamp);
        } catch (Exception ignored) {
        }
        sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, deepLink,
                com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), eventProperties);
    }

    /**
     * 单个字符串值上报
     */
    public static void reportMapOnly(MaterialMeta info, String id, String callback) {
        if (info == null) {
            return;
        }
        j.a.c_2 eventProperties = new j.a.c_2();
        // The callback string is nested one level: it goes into callbackProperties, which is
        // passed to eventProperties as an object through H. id becomes the event tag.
        j.a.c_2 callbackProperties = new j.a.c_2();
        try {
            callbackProperties.H(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), callback);
            eventProperties.H(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), callbackProperties);
        } catch (j.a.b_2 ignored) {
        }
        sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, id,
                com.bytedance.sdk.openadsdk.core.n.n1681213654195dc(""), eventProperties);
    }

    /**
     * 上报广告位的原生广告类型
     */
    public static void reportSimpleTag(Context context, MaterialMeta info, String tag) {
        // The null check on info runs inside the task, so a null info still queues a task that
        // then returns.
        dispatchTask(new NamedRunnable(com.bytedance.sdk.component.utils.h_2.h1681213654219dc("")) {
            @Override
            public void run() {
                if (info == null) {
                    return;
                }

                j.a.c_2 adTypeData = new j.a.c_2();
                j.a.c_2 eventProps = new j.a.c_2();
                try {
                    // If info.getAdSlot() returns null, the resulting NullPointerException is
                    // caught by the Throwable handler and logged, and eventProps is still sent.
                    adTypeData.C(com.bytedance.sdk.component.b.a.m.m1681213654235dc(""),
                            info.getAdSlot().getNativeAdType());
                    adTypeData.C(com.bytedance.sdk.component.b.a.m.m1681213654235dc(""), info.getAdStyle());
                    eventProps.E(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                            adTypeData.toString());
                } catch (Throwable th) {
                    Logger.logError(th.toString());
                }
                sendReport(System.currentTimeMillis(), context, info, tag,
                        com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""), eventProps);
            }
        });
    }

    /**
     * 简单事件上报
     */
    public static void reportSimple(Context ctx, MaterialMeta info, String eventName, String category) {
        // A null check, then postEvent with the current time, so only the log extra and ad type
        // travel with the event.
        if (info == null) {
            return;
        }
        postEvent(System.currentTimeMillis(), ctx, info, eventName, category);
    }

    /**
     * 简单事件上报
     */
    public static void reportSimpleEvent(Context ctx, MaterialMeta info, String eventName, String category) {
        // Behaves the same as reportSimple.
        if (info == null) {
            return;
        }
        postEvent(System.currentTimeMillis(), ctx, info, eventName, category);
    }

    /**
     * long 值与附加 JSON 上报
     */
    public static void reportLongValue(Context context, MaterialMeta info, String eventName, String category,
            long timestamp, j.a.c_2 additionalData) {
        if (info == null) {
            return;
        }
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            // additionalData is handed to H as the object itself, whereas reportJsonValue passes
            // its toString() text to E. An exception from either call is ignored and the event
            // still goes out.
            eventProperties.D(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""), timestamp);
            if (additionalData != null) {
                eventProperties.H(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""), additionalData);
            }
        } catch (Exception ignored) {
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * 附加 JSON 转字符串后上报
     */
    public static void reportJsonValue(Context context, MaterialMeta info, String eventName, String category,
            j.a.c_2 additionalData) {
        if (info == null) {
            return;
        }
        j.a.c_2 eventProperties = new j.a.c_2();
        // A null additionalData does not skip the event: eventProperties is sent with nothing
        // added to it.
        if (additionalData != null) {
            try {
                eventProperties.E(DynamicUnlockView.DynamicUnlockView1681213654206dc(""), additionalData.toString());
            } catch (Exception ignored) {
            }
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * 直接上报给定 JSON，为空时上报空 JSON
     */
    @JProtect
    @Keep
    public static void reportJsonDirect(Context context, MaterialMeta info, String eventName, String category,
            j.a.c_2 additionalData) {
        if (info == null) {
            return;
        }
        // There is no copy or wrapping. A non-null additionalData is the very object that
        // sendReport later passes to H and to setExtra.
        j.a.c_2 eventProperties = additionalData == null ? new j.a.c_2() : additionalData;
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * Map 数据转 JSON 字符串后上报
     */
    public static void reportMapValues(Context context, MaterialMeta info, String eventName, String category,
            Map<String, Object> additionalData) {
        if (info == null) {
            return;
        }
        // Same shape as reportWithMap, except the outer E call takes its first argument from
        // a.a1681213654217dc. Any Throwable is logged through Logger.logError.
        j.a.c_2 additionalProperties = new j.a.c_2();
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            if (additionalData != null) {
                for (Map.Entry<String, Object> entry : additionalData.entrySet()) {
                    additionalProperties.E(entry.getKey(), entry.getValue());
                }
            }

            eventProperties.E(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                    additionalProperties.toString());
        } catch (Throwable th) {
            Logger.logError(th.toString());
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * Map 数据转 JSON 字符串后上报
     */
    public static void reportSimpleMap(Context context, MaterialMeta info, String eventName, String category,
            Map<String, Object> additionalData) {
        if (info == null) {
            return;
        }
        // Like reportMapValues, but only j.a.b_2 is caught. An unchecked exception thrown while
        // iterating the map propagates to the caller, and no event is sent.
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            j.a.c_2 additionalProperties = new j.a.c_2();
            if (additionalData != null) {
                for (Map.Entry<String, Object> entry : additionalData.entrySet()) {
                    additionalProperties.E(entry.getKey(), entry.getValue());
                }
            }

            eventProperties.E(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                    additionalProperties.toString());
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * Map 数据转 JSON 字符串后上报
     */
    public static void reportMapAsJson(Context context, MaterialMeta info, String eventName, String category,
            Map<String, Object> additionalData) {
        if (info == null) {
            return;
        }
        // Gives the same result as reportSimpleMap. The only difference is that
        // additionalProperties is created before the try block.
        j.a.c_2 eventProperties = new j.a.c_2();
        j.a.c_2 additionalProperties = new j.a.c_2();
        try {
            if (additionalData != null) {
                for (Map.Entry<String, Object> entry : additionalData.entrySet()) {
                    additionalProperties.E(entry.getKey(), entry.getValue());
                }
            }

            eventProperties.E(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                    additionalProperties.toString());
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * 激励视频 Map 数据上报
     */
    public static void reportRewardMap(Context context, MaterialMeta info, String eventName, String category,
            Map<String, Object> additionalData) {
        if (info == null) {
            return;
        }
        // The same map-to-text path, with the outer E call's first argument taken from reward.b_2.
        // Only j.a.b_2 is caught.
        j.a.c_2 eventProperties = new j.a.c_2();
        j.a.c_2 additionalProperties = new j.a.c_2();
        try {
            if (additionalData != null) {
                for (Map.Entry<String, Object> entry : additionalData.entrySet()) {
                    additionalProperties.E(entry.getKey(), entry.getValue());
                }
            }
            eventProperties.E(com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""),
                    additionalProperties.toString());
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * Map 数据连同渲染类型上报
     */
    public static void reportWithRenderType(Context context, MaterialMeta info, String eventName, String category,
            Map<String, Object> additionalData) {
        if (info == null) {
            return;
        }
        // The render type from info is added after the caller's entries. An Exception anywhere in
        // the block leaves the event to be sent with whatever was built.
        j.a.c_2 eventProperties = new j.a.c_2();
        try {
            j.a.c_2 additionalProperties = new j.a.c_2();
            if (additionalData != null) {
                for (Map.Entry<String, Object> entry : additionalData.entrySet()) {
                    additionalProperties.E(entry.getKey(), entry.getValue());
                }
            }
            additionalProperties.C(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""),
                    info.getRenderType());
            eventProperties.E(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""),
                    additionalProperties.toString());
        } catch (Exception ignored) {
        }
        sendReport(System.currentTimeMillis(), context, info, eventName, category, eventProperties);
    }

    /**
     * 一般日志上报
     */
    public static void reportWithParams(Context ctx, MaterialMeta info, String tag, String label, long timestamp,
            int adPlayPercentage, Map<String, Object> apiLogDataMap, ExtraProvider extraProvider) {
        if (info == null) {
            return;
        }
        // timestamp and adPlayPercentage go directly into adLogData. The API map is copied into
        // apiLogData, which is attached as text.
        j.a.c_2 adLogData = new j.a.c_2();
        j.a.c_2 apiLogData = new j.a.c_2();
        try {
            adLogData.D(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""), timestamp);
            adLogData.C(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""), adPlayPercentage);
            if (apiLogDataMap != null) {
                for (Map.Entry<String, Object> entry : apiLogDataMap.entrySet()) {
                    apiLogData.E(entry.getKey(), entry.getValue());
                }
            }
            // extraProvider.fill runs only for two specific labels and only when a provider is
            // given. If fill throws, the Throwable is swallowed, apiLogData is never attached, and
            // adLogData is sent with only the two numbers.
            if (com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc("").equals(label)
                    || com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc("").equals(label)) {
                if (extraProvider != null) {
                    extraProvider.fill(apiLogData);
                }
            }
            adLogData.E(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""), apiLogData.toString());
        } catch (Throwable ignored) {
        }
        sendReport(System.currentTimeMillis(), ctx, info, tag, label, adLogData);
    }

    /**
     * 附加数据可用时上报
     */
    @JProtect
    @Keep
    public static void reportWithCallbackParams(String rewardedAdConsistencyData, MaterialMeta info, String tag,
            ExtraProvider extraProvider) {
        // Nothing is queued unless info and extraProvider are non-null and isEnabled() returns
        // true, all checked on the calling thread. getData() is read later inside the task, so it
        // reflects the provider's state when the task runs.
        if (info == null || extraProvider == null || !extraProvider.isEnabled()) {
            return;
        }

        final long triggerTime = System.currentTimeMillis();
        dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc("")) {
            @Override
            public void run() {
                j.a.c_2 eventProperties = new j.a.c_2();
                try {
                    // The consistency string is added as given. getData() is added as text only
                    // when it is non-null.
                    eventProperties.E(u.u1681213654208dc(""), rewardedAdConsistencyData);
                    if (extraProvider != null && extraProvider.getData() != null) {
                        eventProperties.E(DynamicUnlockView.DynamicUnlockView1681213654206dc(""),
                                extraProvider.getData().toString());
                    }
                } catch (Throwable ignored) {
                }
                sendReport(triggerTime, com.bytedance.sdk.openadsdk.core.n.getContext(), info, tag,
                        u.u1681213654208dc(""), eventProperties);
            }
        });
    }

    /**
     * 播放时长上报，仅上报 (0, 200000) 范围内的时长
     */
    public static void reportPlayDuration(MaterialMeta info, String tag, long playDuration) {
        // The event time is read inside the task, so it reflects when the task ran rather than
        // when this method was called.
        if (info == null) {
            return;
        }
        dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc("")) {
            @Override
            public void run() {
                j.a.c_2 props = new j.a.c_2();
                j.a.c_2 propsWrapper = new j.a.c_2();
                try {
                    props.D(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                            playDuration);
                    propsWrapper.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                            props.toString());
                } catch (Throwable ignored) {
                }
                // Only durations strictly between 0 and 200000 are sent. For example, 150000 is
                // reported, while 0, 200000, negative values and larger values are dropped after
                // the properties are built.
                if (playDuration > 0 && playDuration < 200000) {
                    sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, tag,
                            com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""), propsWrapper);
                }
            }
        });
    }

    /**
     * 上报两个持续时间
     */
    public static void reportTwoDurations(MaterialMeta info, String tag, long firstDuration, long secondDuration) {
        // Both durations are written unfiltered into innerProps, which is sent as text. The
        // trigger time is read inside the task.
        if (info == null) {
            return;
        }
        dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc("")) {
            @Override
            public void run() {
                j.a.c_2 innerProps = new j.a.c_2();
                j.a.c_2 outerProps = new j.a.c_2();

                try {
                    innerProps.D(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), firstDuration);
                    innerProps.D(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), secondDuration);

                    outerProps.E(com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""),
                            innerProps.toString());
                } catch (Throwable ignored) {
                }

                sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, tag,
                        com.bytedance.sdk.component.utils.h_2.h1681213654219dc(""), outerProps);
            }
        });
    }

    /**
     * Map 数据与时长上报，时长为 -1 时不写入
     */
    public static void reportMapWithTime(MaterialMeta info, String label, long duration,
            Map<String, Object> additionalData) {
        // -1 marks "no duration": reportMap passes it so that only the map text is sent. The
        // trigger time is captured before dispatch.
        if (info == null) {
            return;
        }
        long triggerTime = System.currentTimeMillis();
        dispatchTask(new NamedRunnable(com.bytedance.sdk.component.b.a.m.m1681213654235dc("")) {
            @Override
            public void run() {
                j.a.c_2 eventProperties = new j.a.c_2();
                try {
                    // Only the exact value -1 is skipped. Other negative durations are written as
                    // given.
                    if (duration != -1L) {
                        eventProperties.D(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc(""),
                                duration);
                    }
                    j.a.c_2 additionalProperties = new j.a.c_2();
                    if (additionalData != null) {
                        for (Map.Entry<String, Object> entry : additionalData.entrySet()) {
                            additionalProperties.E(entry.getKey(), entry.getValue());
                        }
                    }
                    eventProperties.E(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc(""),
                            additionalProperties.toString());
                } catch (j.a.b_2 e) {
                    e.printStackTrace();
                }
                // sendDirect sends at once on the task's own thread, so this path has a single
                // dispatch. The log extra goes on the builder rather than into eventProperties,
                // and the tag is fixed while the label is the caller's.
                sendDirect(triggerTime, info,
                        com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc(""), label,
                        eventProperties, null, null);
            }
        });
    }

    /**
     * Map 数据上报（不带时长）
     */
    public static void reportMap(MaterialMeta info, String label, Map<String, Object> additionalData) {
        if (info == null) {
            return;
        }
        reportMapWithTime(info, label, -1L, additionalData);
    }

    /**
     * 带广告附加信息的事件上报
     */
    @JProtect
    @Keep
    public static void reportWithIds(MaterialMeta info, String category, String tag, String label, long adId,
            long extId, j.a.c_2 extra) {
        if (info == null) {
            return;
        }
        long triggerTime = System.currentTimeMillis();
        dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc("")) {
            @Override
            public void run() {
                // When extra is null, everything below is skipped and the event is sent with a
                // null extra.
                if (extra != null) {
                    j.a.c_2 adExtra = new j.a.c_2();
                    try {
                        // A nested string read from extra through A, with a null fallback, is
                        // parsed into a fresh c_2. An unparseable string throws j.a.b_2, which
                        // ends this block while the event is still sent.
                        String adExtraJson = extra.A(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                                null);
                        if (adExtraJson != null) {
                            adExtra = new j.a.c_2(adExtraJson);
                        }
                        // DeviceInfo.collect output, built from n.getContext(), is added for every
                        // label except one.
                        if (!com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc("").equals(label)) {
                            adExtra.E(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                                    DeviceInfo.collect(com.bytedance.sdk.openadsdk.core.n.getContext()).toString());
                        }
                        extra.E(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""), adExtra.toString());
                        extra.E(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""), tag);
                        // 仅特定标签记录点击并补充距创建时间的秒数
                        if (com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc("").equals(label)) {
                            AdCounter.recordClick(info);
                            // Here the creation time is read from extra through z and converted by
                            // MaterialMeta.parseTime, rather than taken from info. For example,
                            // with now at 5000 s and a parsed 4990 the value is 10.0, and
                            // non-positive results become 0.
                            String createTime = extra.z(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""));
                            float elapsed = System.currentTimeMillis() / 1000L
                                    - MaterialMeta.parseTime(createTime);
                            extra.H(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                                    !(elapsed > 0.0F) ? 0.0F : elapsed);
                            if (!TextUtils.isEmpty(TrackConfig.getValue(com.bytedance.sdk.openadsdk.core.n.getContext()))) {
                                if (info != null) {
                                    TrackUrlSender.send(TrackUrlBuilder.build(info.getClickTrackUrls(), true));
                                }
                            }
                        }
                    } catch (j.a.b_2 ignored) {
                    }
                }
                // The ad id and ext id come from the long arguments through String.valueOf, not
                // from info.getAdId(). setCategory is called only on this path in the class.
                new AdEvent.Builder(triggerTime).setCategory(category).setTag(tag).setLabel(label)
                        .setAdId(String.valueOf(adId)).setExtId(String.valueOf(extId)).setExt(info.getExt())
                        .setExtra(extra).setReportData(info.getReportData()).send(null);
                // The debug message is built and logged only when Logger.isEnabled() is true.
                if (Logger.isEnabled()) {
                    Logger.debug(com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""),
                            com.bytedance.sdk.openadsdk.core.model.a.a1681213654217dc(""));
                }
            }
        });
    }

    /**
     * 上报待处理的加载记录，超过 600000 毫秒或时间异常时清除记录
     */
    public static void reportUnlock(String codeId) {
        // The trigger time is read on the caller's thread. Everything else, including reading
        // PendingLoadRecord, happens inside the task, and any Throwable ends the task silently.
        long triggerTime = System.currentTimeMillis();
        dispatchTask(new NamedRunnable(com.bytedance.sdk.component.b.a.m.m1681213654235dc("")) {
            @Override
            public void run() {
                try {
                    j.a.c_2 eventProperties = new j.a.c_2();
                    j.a.c_2 slotInfo = new j.a.c_2();
                    slotInfo.E(DynamicUnlockView.DynamicUnlockView1681213654206dc(""), codeId);
                    eventProperties.E(DynamicUnlockView.DynamicUnlockView1681213654206dc(""), slotInfo.toString());
                    // elapsed is measured from PendingLoadRecord.getTimestamp(). For example,
                    // 120000 ms falls inside the 0 to 600000 window and is sent. 700000 ms, or a
                    // negative value from a timestamp ahead of the clock, clears the record
                    // instead.
                    long elapsed = System.currentTimeMillis() - PendingLoadRecord.getTimestamp();
                    if (elapsed <= 600000L && elapsed >= 0L) {
                        eventProperties.D(DynamicUnlockView.DynamicUnlockView1681213654206dc(""), elapsed);
                        // The stored material JSON is parsed back into a MaterialMeta. If
                        // MaterialParser.parse returns null, the task returns without sending and
                        // without clearing the record.
                        MaterialMeta info = MaterialParser.parse(new j.a.c_2(PendingLoadRecord.getMaterialJson()));
                        if (info == null) {
                            return;
                        }
                        // sendDirect is used because this code already runs inside a dispatched
                        // task. The tag is the one stored in PendingLoadRecord.
                        sendDirect(triggerTime, info, PendingLoadRecord.getTag(),
                                DynamicUnlockView.DynamicUnlockView1681213654206dc(""), eventProperties, null,
                                null);
                    } else {
                        PendingLoadRecord.clear();
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    // ==================== 辅助方法 ====================

    /**
     * 分发任务
     */
    public static void dispatchTask(NamedRunnable task) {
        // Null tasks are ignored.
        if (task == null) {
            return;
        }
        // On the main thread the task is not run there: a Runnable posted through h_2.getHandler()
        // later hands it to ThreadUtils.execute with 10 as the second argument. Off the main
        // thread, a thread that ThreadUtils.isReportThread() does not recognise also goes to
        // ThreadUtils.execute. A recognised thread runs the task inline, so a task that dispatches
        // again on that thread adds no further hop.
        if (ThreadUtils.isMainThread()) {
            com.bytedance.sdk.component.utils.h_2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.execute(task, 10);
                }
            });
        } else if (!ThreadUtils.isReportThread()) {
            ThreadUtils.execute(task, 10);
        } else {
            task.run();
        }
    }

    /**
     * 广告位请求上报，带 bidAdm 的请求不上报
     */
    public static void reportSlotRequest(AdSlot slot) {
        // A non-empty bid adm suppresses the report entirely. A null slot reports with an empty
        // code id, and otherwise the slot's code id is passed to reportUnlock.
        String reportTag;
        if (slot == null) {
            reportTag = "";
        } else {
            if (!TextUtils.isEmpty(slot.getBidAdm())) {
                return;
            }
            reportTag = slot.getCodeId();
        }
        reportUnlock(reportTag);
    }

    /**
     * 发送展示监测链接
     */
    public static void reportAdSpecific(MaterialMeta info) {
        // Show URLs are built with TrackUrlBuilder.build(..., true) and sent only when TrackConfig
        // yields a non-empty value. info is dereferenced without a check, so callers pass a
        // non-null MaterialMeta.
        if (!TextUtils.isEmpty(TrackConfig.getValue(com.bytedance.sdk.openadsdk.core.n.getContext()))) {
            TrackUrlSender.send(
                    TrackUrlBuilder.build(info.getShowTrackUrls(), true));
        }
    }

    /**
     * 广告时间上报
     */
    public static void reportAdTime(MaterialMeta info, String tag) {
        if (info == null) {
            return;
        }
        // The clock is read twice: once for the payload in timeData, and again as the trigger time
        // passed to sendReport. The two readings can differ.
        j.a.c_2 eventProperties = new j.a.c_2();
        j.a.c_2 timeData = new j.a.c_2();
        try {
            long currentTime = System.currentTimeMillis();
            timeData.D(u.u1681213654208dc(""), currentTime);
            eventProperties.E(u.u1681213654208dc(""), timeData.toString());
        } catch (Exception ignored) {
        }
        sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, tag,
                u.u1681213654208dc(""), eventProperties);
    }

    /**
     * 在后台上传一条日志
     */
    public static void startBackgroundReport() {
        // Goes straight to TaskExecutor.execute rather than through dispatchTask, so the work is
        // queued even when the caller is already on the report thread. Nothing is added to the
        // uploaded c_2 here, and any Throwable from LogUploader is printed.
        TaskExecutor.execute(new NamedRunnable(DynamicUnlockView.DynamicUnlockView1681213654206dc("")) {
            @Override
            public void run() {
                try {
                    j.a.c_2 logData = new j.a.c_2();
                    LogUploader.getInstance().upload(com.bytedance.sdk.openadsdk.core.g.b.c_2.a.c$a1681213654175dc(""),
                            logData);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载相关事件上报
     */
    public static class LoadReporter {

        /**
         * 上报模板相关的计数
         */
        public static void reportTemplateLoad(int fixedSeed, int experimentVersion, int retryCount, int extraCount,
                MaterialMeta info, String tag) {
            dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc("")) {
                @Override
                public void run() {
                    try {
                        // Nothing is sent unless tag is non-null, the template URL is non-empty
                        // and fixedSeed is positive. A null info throws inside the task and is
                        // logged through Log.d like the other failures.
                        if (tag == null || TextUtils.isEmpty(info.getTemplateUrl())
                                || fixedSeed <= 0) {
                            return;
                        }

                        j.a.c_2 baseEventProperties = new j.a.c_2();
                        baseEventProperties.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                info.getSource());
                        baseEventProperties.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                info.getTemplateUrl());
                        // Given the guard above, this ternary yields 1 whenever it is reached.
                        baseEventProperties.C(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                (TextUtils.isEmpty(info.getTemplateUrl()) || fixedSeed <= 0) ? 0 : 1);

                        // The four counts are grouped in versionInfo and nested as an object. The
                        // outer properties reach eventProperties as text.
                        j.a.c_2 versionInfo = new j.a.c_2();
                        versionInfo.C(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                fixedSeed);
                        versionInfo.C(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                experimentVersion);
                        versionInfo.C(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                retryCount);
                        versionInfo.C(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                extraCount);
                        baseEventProperties.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                versionInfo);

                        j.a.c_2 eventProperties = new j.a.c_2();
                        eventProperties.E(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                baseEventProperties.toString());

                        sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info,
                                tag, com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                eventProperties);
                    } catch (Throwable th) {
                        Log.d(com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                com.bytedance.sdk.component.b.a.g_2.g1681213654235dc(""),
                                th);
                    }
                }
            });
        }

        /**
         * 上报两个整数值，标签由广告信息生成
         */
        public static void reportSizes(int fileSize, int startIndex, MaterialMeta info) {
            dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc("")) {
                @Override
                public void run() {
                    try {
                        // The event tag is TagUtils.getTag(info) with a fixed suffix appended. A
                        // null tag means nothing is sent, and any Throwable is logged through
                        // Log.d.
                        String tag = TagUtils.getTag(info);
                        if (tag == null) {
                            return;
                        }
                        tag += com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc("");

                        j.a.c_2 baseEventProperties = new j.a.c_2();
                        // startIndex is written before fileSize, the reverse of the parameter
                        // order.
                        baseEventProperties.C(
                                com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""), startIndex);
                        baseEventProperties.C(
                                com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""), fileSize);

                        j.a.c_2 eventProperties = new j.a.c_2();
                        eventProperties.E(
                                com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""),
                                baseEventProperties.toString());

                        sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, tag,
                                com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""),
                                eventProperties);
                    } catch (Throwable th) {
                        Log.d(com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""),
                                com.bytedance.sdk.openadsdk.core.g.b.c_2.b_2.c$b1681213654193dc(""),
                                th);
                    }
                }
            });
        }

        /**
         * 上报加载器结果
         */
        public static void reportLoaderResult(long unlockAt, MaterialMeta info, String tag, ILoader loader, String msg) {
            dispatchTask(new NamedRunnable(com.bytedance.sdk.openadsdk.core.n.n1681213654195dc("")) {
                @Override
                public void run() {
                    try {
                        if (tag == null) {
                            return;
                        }
                        // query runs only after the tag check, so a null tag skips the LoaderStats
                        // lookup entirely.
                        int result = LoaderStats.getInstance().query(loader, msg);

                        j.a.c_2 baseEventProperties = new j.a.c_2();
                        baseEventProperties.E(u.u1681213654208dc(""),
                                info.getSource());
                        baseEventProperties.E(u.u1681213654208dc(""), info.getTemplateUrl());
                        // The flag is 1 only when the template URL is non-empty and the count is
                        // positive. For example, a count of 3 with a URL gives 1, while a count of
                        // 0, or any count with an empty URL, gives 0.
                        baseEventProperties.C(u.u1681213654208dc(""),
                                (TextUtils.isEmpty(info.getTemplateUrl()) || result <= 0) ? 0 : 1);
                        // unlockAt is written as a long into the same object as the source and
                        // template URL, next to the nested result count.
                        baseEventProperties.D(u.u1681213654208dc(""), unlockAt);

                        j.a.c_2 innerProperties = new j.a.c_2();
                        innerProperties.C(u.u1681213654208dc(""), result);

                        baseEventProperties.E(u.u1681213654208dc(""), innerProperties);

                        j.a.c_2 eventProperties = new j.a.c_2();
                        eventProperties.E(u.u1681213654208dc(""), baseEventProperties.toString());

                        sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, tag,
                                u.u1681213654208dc(""), eventProperties);

                    } catch (Throwable th) {
                        Log.d(u.u1681213654208dc(""), u.u1681213654208dc(""),
                                th);
                    }
                }
            });
        }

        /**
         * 上报给定 JSON，标签由广告信息生成
         */
        public static void reportExtra(String tag, j.a.c_2 baseEventProperties, MaterialMeta info) {
            dispatchTask(new NamedRunnable(u.u1681213654208dc("")) {
                @Override
                public void run() {
                    try {
                        // Here the tag parameter becomes the event label, while the event tag is
                        // TagUtils.getTag(info) plus a suffix. A null baseEventProperties throws
                        // on toString() and is only logged through Log.d.
                        String eventTag = TagUtils.getTag(info);
                        if (eventTag == null) {
                            return;
                        }
                        eventTag += com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc("");

                        j.a.c_2 eventProperties = new j.a.c_2();
                        eventProperties.E(com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""),
                                baseEventProperties.toString());

                        sendReport(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.getContext(), info, eventTag,
                                tag, eventProperties);
                    } catch (Throwable th) {
                        Log.d(com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""),
                                com.bytedance.sdk.openadsdk.component.reward.b_2.b1681213654219dc(""),
                                th);
                    }
                }
            });
        }
    }
}
