/*
 * Gives static access to a main-thread Handler and to a background HandlerThread Handler, for
 * running or posting Runnables on either thread. The worker thread is created and started on first
 * use under the class lock, then reused. Its name comes from unscramble, whose shiftBase the
 * static initializer sets before any method can run.
 */
package com.dralatec.traceback.events;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dralatec.traceback.SafeRunnable;

public final class ThreadHelper {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Handler workerHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Already on the main looper, the task runs inline and synchronously; from any other thread it
     * is queued and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayedToMainThread(SafeRunnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static void postToWorkerThread(Runnable runnable) {
        getWorkerHandler().post(runnable);
    }

    public static void postDelayedToWorkerThread(Runnable runnable, long delay) {
        getWorkerHandler().postDelayed(runnable, delay);
    }

    /**
     * Synchronized so that two threads racing on first use create only one HandlerThread. start
     * must come before getLooper, which waits until the thread's looper exists.
     */
    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread workerThread = new HandlerThread(unscramble("", 191, 9, true, 10).intern());
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    // Shifts each char, rotates the result by the given amount and optionally reverses it.
    private static String unscramble(String input, int shift, int rotation, boolean reverse,
            int length) {
        // Each char becomes chars[idx] + shift - shiftBase; with shift 191 and shiftBase 103 the
        // net change is +88.
        char[] chars = input != null ? input.toCharArray() : null;

        char[] result = new char[length];
        int idx;
        for (idx = 0; idx < length; idx++) {
            result[idx] = (char) (chars[idx] + shift);
            result[idx] = (char) (result[idx] - shiftBase);
        }

        // Moves the first rotation chars to the end: with length 5 and rotation 2, "abcde" becomes
        // "cdeab". The copy into buffer keeps the source intact while result is overwritten.
        if (rotation > 0) {
            char[] buffer = new char[length];
            System.arraycopy(result, 0, buffer, 0, length);
            int part = length - rotation;
            System.arraycopy(buffer, 0, result, part, rotation);
            System.arraycopy(buffer, rotation, result, 0, part);
        }

        char[] finalResult;
        if (!reverse) {
            finalResult = result;
        } else {
            finalResult = new char[length];
            for (idx = 0; idx < length; idx++) {
                finalResult[idx] = result[length - idx - 1];
            }
        }

        return new String(finalResult);
    }

    /**
     * Assigned 103 by the static block, so it holds that value before any unscramble call.
     */
    private static int shiftBase;

    static void initShiftBase() {
        shiftBase = 103;
    }

    static {
        initShiftBase();
    }
}
