/*
 * A contract for event consumers: one general send, four per-kind sends that take a JSONObject,
 * and a named event with raw arguments.
 */
package com.dralatec.traceback.events;

import java.util.List;

import org.json.JSONObject;

/**
 * Receives the events the SDK reports.
 */
public interface EventSink {
    void send(JSONObject event);

    void sendAdEvent(JSONObject event);

    void sendClick(JSONObject event);

    void sendImpression(JSONObject event);

    void sendError(JSONObject event);

    void onEvent(String name, List<Object> args);
}
