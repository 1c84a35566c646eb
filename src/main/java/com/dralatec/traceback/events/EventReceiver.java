/*
 * One callback through which a named event arrives with its list of arguments.
 */
package com.dralatec.traceback.events;

import java.util.List;

public interface EventReceiver {
    void receiveEvent(String eventName, List<Object> args);
}
