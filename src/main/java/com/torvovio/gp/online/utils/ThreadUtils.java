/*
 * Provides the app's shared background executor, a serial queue on top of it, and a main-thread
 * handler. The executor and the serial queue are created lazily on first request. The handler
 * exists only after init, so post and postDelayed need init first, while removeCallbacks tolerates
 * a missing handler.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    /**
     * One core thread, so executor tasks run one at a time.
     */
    private static final int POOL_SIZE = 1;
    private static final Object executorLock = new Object();
    private static final Object serialLock = new Object();
    private static ScheduledThreadPoolExecutor executor;
    private static SerialExecutor serialExecutor;
    private static Handler handler;

    public static void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static ScheduledThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (executorLock) {
                if (executor == null) {
                    executor = new ScheduledThreadPoolExecutor(POOL_SIZE,
                            new DefaultThreadFactory());
                }
            }
        }
        return executor;
    }

    public static void post(Runnable runnable) {
        // Removing first drops any pending copy of the same runnable, so it is queued at most
        // once.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, int delay) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    public static void removeCallbacks(final Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public static SerialExecutor getSerialExecutor() {
        if (serialExecutor == null) {
            synchronized (serialLock) {
                if (serialExecutor == null) {
                    serialExecutor = new SerialExecutor();
                }
            }
        }
        return serialExecutor;
    }

    /**
     * Runs submitted tasks one after another on the shared executor.
     */
    public static class SerialExecutor implements Executor {

        private final LinkedList<Runnable> tasks = new LinkedList<>();
        private Runnable active;

        @Override
        public synchronized void execute(@io.reactivex.annotations.NonNull  final Runnable command) {
            // Each task is wrapped so that the next queued task is scheduled in finally, even if
            // this one throws.
            tasks.add(() -> {
                try {
                    command.run();
                } finally {
                    scheduleNext();
                }
            });
            // Only starts the chain when nothing is running; otherwise the running task's wrapper
            // picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            // active becomes null when the queue is empty, which lets the next execute call
            // restart the chain.
            if ((active = tasks.poll()) != null) {
                getExecutor().execute(active);
            }
        }
    }

    static class DefaultThreadFactory implements ThreadFactory {

        /**
         * Shared by all factories, so each new factory gets the next pool number in its thread
         * names.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory() {
            SecurityManager sm = System.getSecurityManager();
            group = (sm != null) ? sm.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named like pool-1-thread-1; a stack size of 0 means the VM default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // Workers are made non-daemon and run at minimum priority.
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    }
}
