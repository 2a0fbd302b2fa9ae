/*
 * Shares one pool of ten worker threads for background work and a main-looper Handler for UI work
 * across the app. The holder class creates the single instance on the first getInstance call, and
 * class initialization ensures that only one instance exists across threads; the pool is never
 * shut down, so its threads last as long as the process.
 */
package com.torvovio.gp.online.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a fixed-size thread pool or posts them to the main thread.
 *
 * This class follows the singleton pattern.
 */
public class TaskExecutor {
    private static final int POOL_SIZE = 10;
    private ExecutorService executor;
    private Handler mainHandler;

    private TaskExecutor() {
        executor = Executors.newFixedThreadPool(POOL_SIZE);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static class SingletonHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void execute(Runnable runnable){
        // submit keeps any exception the task throws inside the discarded Future, so it does not
        // reach the thread's uncaught-exception handler.
        executor.submit(runnable);
    }

    public void post(Runnable runnable){
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable r, long delayMillis){
        // The delay is counted on the uptime clock, so time the device spends in deep sleep does
        // not count.
        mainHandler.postDelayed(r,delayMillis);
    }
}
