package com.dralatec.traceback.events;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONObject;

/**
 * The app's launch and lifecycle facts that device payloads carry.
 */
final class LifecycleTracker {
    private static final String PREFS = LifecycleTracker.class.getName();
    private static final String LAUNCHED = "launched";
    private static int launchMode;

    // Nothing in this build tracks the app behind this context.
    final void attach(Context context) {
    }

    // No tracking (advertising) id is known to this build.
    static String getTrackingId(Context context) {
        return null;
    }

    static String getFallbackId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // True on the app's first launch only.
    static boolean isFirstLaunch(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean first = !prefs.getBoolean(LAUNCHED, false);
        if (first) {
            prefs.edit().putBoolean(LAUNCHED, true).apply();
        }
        return first;
    }

    static int getLaunchMode() {
        return launchMode;
    }

    static String getInstallSource(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    // The sections below have no facts to add in this build.
    static void addLifecycle(Context context, JSONObject payload) {
    }

    static void addState(Context context, JSONObject payload, boolean includeFirebase) {
    }

    static void addTimestamps(JSONObject payload) {
    }

    static void addStartInfo(JSONObject payload) {
    }

    static void addFlags(Context context, JSONObject payload) {
    }

    static void addSession(Context context, JSONObject payload) {
    }

    static void addSummary(JSONObject payload) {
    }
}
