package com.dralatec.traceback.events;

import android.content.Context;

import org.json.JSONObject;

/**
 * Would load the SDK's remote configuration for the given settings and URL; this build loads none.
 */
final class ConfigLoader {

    ConfigLoader(Context context, JSONObject settings, String url) {
    }

    /**
     * Implemented by what takes the loaded configuration's results.
     */
    interface ResultListener {
    }
}
