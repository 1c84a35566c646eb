package com.dralatec.traceback.events;

/**
 * Runs its task at most once per interval: calls within the interval of the last run are dropped.
 */
final class ThrottledRunner {
    static final long INTERVAL_MS = 1000L;
    private final Runnable task;
    private long lastRun;

    ThrottledRunner(Runnable task) {
        this.task = task;
    }

    final synchronized void run() {
        long now = System.currentTimeMillis();
        if (lastRun == 0L || now - lastRun >= INTERVAL_MS) {
            lastRun = now;
            task.run();
        }
    }
}
