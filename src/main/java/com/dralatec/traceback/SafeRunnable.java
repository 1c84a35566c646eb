package com.dralatec.traceback;

import android.util.Log;

/**
 * A Runnable whose work ({@link #safeRun()}) may throw: the error is logged and goes no further.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void safeRun() throws Exception;

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            Log.e(getClass().getName(), String.valueOf(e), e);
        }
    }
}
