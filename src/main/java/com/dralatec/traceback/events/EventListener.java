package com.dralatec.traceback.events;

import org.json.JSONObject;

/**
 * Sees each event before it is sent; the object it hands back is merged into the event.
 */
public interface EventListener {
    JSONObject invoke(String name, JSONObject event);

    default JSONObject onEvent(String name, JSONObject event) {
        return invoke(name, event);
    }
}
