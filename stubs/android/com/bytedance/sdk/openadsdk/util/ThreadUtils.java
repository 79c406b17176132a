// Stand-in for the ad SDK's ThreadUtils: the main-thread check and the single report thread.
package com.bytedance.sdk.openadsdk.util;

import android.os.Looper;

import com.bytedance.sdk.component.executor.NamedRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static volatile Thread reportThread;
    private static final ExecutorService reportExecutor = Executors.newSingleThreadExecutor(task -> {
        reportThread = new Thread(task, "report");
        reportThread.setDaemon(true);
        return reportThread;
    });

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isReportThread() {
        return Thread.currentThread() == reportThread;
    }

    public static void execute(NamedRunnable task, int priority) {
        reportExecutor.execute(() -> {
            Thread.currentThread().setPriority(priority);
            task.run();
        });
    }
}
