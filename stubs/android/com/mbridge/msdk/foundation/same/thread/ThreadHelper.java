// Stand-in for Mintegral's ThreadHelper: a background executor and a main-thread handler.
package com.mbridge.msdk.foundation.same.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return executor;
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
