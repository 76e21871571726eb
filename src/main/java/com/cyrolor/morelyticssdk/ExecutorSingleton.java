/*
 * Lazily creates one shared single-thread scheduled executor, so tasks scheduled through
 * getInstance run one at a time on the same thread.
 */
package com.cyrolor.morelyticssdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorSingleton {
    public static volatile ExecutorSingleton instance;
    public final ScheduledExecutorService executorService;

    public ExecutorSingleton() {
        this.executorService = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the instance is set, and the
     * recheck inside the lock stops two racing threads from each creating an executor.
     */
    public static ExecutorSingleton getInstance() {
        ExecutorSingleton inst = instance;
        if (inst == null) {
            synchronized (ExecutorSingleton.class) {
                inst = instance;
                if (inst == null) {
                    instance = inst = new ExecutorSingleton();
                }
            }
        }
        return inst;
    }

    public ScheduledExecutorService getExecutorService() {
        return executorService;
    }
}
