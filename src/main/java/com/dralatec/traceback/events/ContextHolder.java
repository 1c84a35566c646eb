package com.dralatec.traceback.events;

import android.content.Context;

/**
 * Holds the application context for the SDK's parts that have none of their own.
 */
final class ContextHolder {
    private static ContextHolder instance;
    private final Context context;
    private boolean initialized;

    private ContextHolder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized ContextHolder getInstance(Context context) {
        if (instance == null) {
            instance = new ContextHolder(context);
        }
        return instance;
    }

    final void init() {
        initialized = true;
    }

    final Context getContext() {
        return context;
    }
}
