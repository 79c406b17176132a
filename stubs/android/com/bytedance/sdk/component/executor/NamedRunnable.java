// Stand-in for the ad SDK's NamedRunnable: a task with a name.
package com.bytedance.sdk.component.executor;

public abstract class NamedRunnable implements Runnable {
    private final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }
}
