package com.dralatec.traceback.events;

import android.content.Context;

import org.json.JSONObject;

/**
 * Loads the SDK's remote configuration for the given settings and URL.
 */
final class ConfigLoader {
    private final Context context;
    private final JSONObject settings;
    private final String url;

    ConfigLoader(Context context, JSONObject settings, String url) {
        this.context = context;
        this.settings = settings;
        this.url = url;
    }

    /**
     * Implemented by what takes the loaded configuration's results.
     */
    interface ResultListener {
    }
}
