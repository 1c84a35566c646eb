package com.dralatec.traceback.events;

import org.json.JSONObject;

/**
 * Hands a named payload on to the network side.
 */
public interface NetworkUpdater {
    void dispatch(String name, JSONObject payload);
}
