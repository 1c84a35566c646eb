package com.dralatec.traceback.events;

import java.util.List;

public interface EventSink2 {
    void receiveEvent(String eventName, List<Object> args);
}
