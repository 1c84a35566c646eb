/*
 * Holds two JSON objects, custom data and session data, each empty when created. The constructor
 * stores none of its arguments. The getters hand out the same objects every time, so callers'
 * changes stay in them.
 */
package com.dralatec.traceback.events;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.Executor;

/**
 * The current session: the custom and session data payloads carry.
 */
final class SessionInfo {
    private final JSONObject customData = new JSONObject();
    private final JSONObject sessionData = new JSONObject();

    SessionInfo(Context context, Executor executor, EventChannel channel, String appVersionName, boolean sessionStart,
                ThrottledRunner throttler, LifecycleTracker lifecycleTracker) {
    }

    final JSONObject getCustomData() {
        return customData;
    }

    final JSONObject getSessionData() {
        return sessionData;
    }
}
