package com.dralatec.traceback.events;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.Executor;

/**
 * The current session: what it was started with, and the custom and session data payloads carry.
 */
final class SessionInfo {
    private final Context context;
    private final Executor executor;
    private final EventChannel channel;
    private final String appVersionName;
    private final boolean sessionStart;
    private final ThrottledRunner throttler;
    private final LifecycleTracker lifecycleTracker;
    private final JSONObject customData = new JSONObject();
    private final JSONObject sessionData = new JSONObject();

    SessionInfo(Context context, Executor executor, EventChannel channel, String appVersionName, boolean sessionStart,
                ThrottledRunner throttler, LifecycleTracker lifecycleTracker) {
        this.context = context;
        this.executor = executor;
        this.channel = channel;
        this.appVersionName = appVersionName;
        this.sessionStart = sessionStart;
        this.throttler = throttler;
        this.lifecycleTracker = lifecycleTracker;
    }

    final JSONObject getCustomData() {
        return customData;
    }

    final JSONObject getSessionData() {
        return sessionData;
    }
}
