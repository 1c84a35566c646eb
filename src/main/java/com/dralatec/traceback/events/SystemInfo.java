package com.dralatec.traceback.events;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * What the SDK knows of the app it started in: the activity or application, and the last system broadcast.
 */
final class SystemInfo {
    private static Activity activity;
    private static Application application;
    private static String lastAction;

    static void registerActivity(Activity act) {
        activity = act;
        application = act.getApplication();
    }

    static void registerApplication(Application app) {
        application = app;
    }

    static void handleIntent(Intent intent) {
        lastAction = intent != null ? intent.getAction() : null;
    }
}
