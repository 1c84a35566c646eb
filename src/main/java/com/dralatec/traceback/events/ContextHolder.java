package com.dralatec.traceback.events;

import android.content.Context;

/**
 * The SDK's context holder (one instance), set up at its start; nothing in this build reads a context from it.
 */
final class ContextHolder {
    private static ContextHolder instance;

    private ContextHolder() {
    }

    static synchronized ContextHolder getInstance(Context context) {
        if (instance == null) {
            instance = new ContextHolder();
        }
        return instance;
    }

    final void init() {
    }
}
