package com.dralatec.traceback.events;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Where the SDK hears of the activity or application it started in, and of system broadcasts; nothing in this build
 * reads them back.
 */
final class SystemInfo {

    static void registerActivity(Activity act) {
    }

    static void registerApplication(Application app) {
    }

    static void handleIntent(Intent intent) {
    }
}
