package com.dralatec.traceback;

import java.util.List;

/**
 * Receives the events a connector broadcasts.
 */
public interface ConnectorAdListener {
    void broadcastEvent(String eventName, List<Object> args);
}
