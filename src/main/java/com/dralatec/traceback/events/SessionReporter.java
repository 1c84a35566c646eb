package com.dralatec.traceback.events;

import android.content.Context;

/**
 * Reports the sessions of the app it was made for.
 */
final class SessionReporter {
    private final Context context;

    SessionReporter(Context context) {
        this.context = context;
    }
}
