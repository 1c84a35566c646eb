package com.dralatec.traceback.events;

import android.content.Context;

import org.json.JSONObject;

/**
 * Adds debug information to a package payload.
 */
public interface ExtraInfoWriter {
    void write(Context context, JSONObject payload);
}
