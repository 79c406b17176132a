/*
 * Tasks here are complete when made and never cancelled, so success means only that no exception
 * is set; a real Task can be pending or cancelled.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' Task. The stand-in services answer at once, so a task is complete
 * when made (forResult, forException, as the real Tasks class makes them); its listeners still
 * run later, posted to the main looper, as the real ones do.
 */
public class Task<T> {

    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result, null);
    }

    /**
     * A null exception slips through and gives a successful task; the real Tasks.forException
     * rejects null.
     */
    public static <T> Task<T> forException(Exception exception) {
        return new Task<T>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) {
            // Plain RuntimeException here; the real Task throws its RuntimeExecutionException
            // subclass, same cause.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** Throws the task's exception itself when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** Like addOnCompleteListener(listener), but the listener is dropped if the activity stops first. */
    public Task<T> addOnCompleteListener(final Activity activity, final OnCompleteListener<T> listener) {
        final StopWatch watch = new StopWatch(activity);
        activity.registerActivityLifecycleCallbacks(watch);
        post(new Runnable() {
            @Override
            public void run() {
                activity.unregisterActivityLifecycleCallbacks(watch);
                if (!watch.stopped) {
                    listener.onComplete(Task.this);
                }
            }
        });
        return this;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (exception == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Notes whether one activity has stopped. */
    private static class StopWatch implements Application.ActivityLifecycleCallbacks {

        private final Activity activity;
        boolean stopped;

        StopWatch(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityStopped(Activity a) {
            stopped |= a == activity;
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
