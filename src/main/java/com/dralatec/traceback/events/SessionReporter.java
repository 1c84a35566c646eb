package com.dralatec.traceback.events;

import android.content.Context;

/**
 * Would report the sessions of the app it was made for; this build reports none.
 */
final class SessionReporter {

    SessionReporter(Context context) {
    }
}
