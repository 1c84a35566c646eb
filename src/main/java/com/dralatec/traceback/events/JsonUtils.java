package com.dralatec.traceback.events;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    // Copies every entry of source into target; entries of source win.
    public static void merge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    // A shallow copy of the object.
    public static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject();
        merge(copy, source);
        return copy;
    }
}
