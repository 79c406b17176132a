// Stand-in for the ad SDK's TaskExecutor: runs tasks on a background pool.
package com.bytedance.sdk.component.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(NamedRunnable task) {
        pool.execute(task);
    }
}
