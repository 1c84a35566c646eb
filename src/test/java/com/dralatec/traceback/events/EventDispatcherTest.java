/*
 * Checks that the dispatcher sends an event to its channel after merging in the data that
 * listeners return and moving the custom keys into a separate object. A channel subclass overrides
 * dispatch to record what arrives, so the assertions read those fields.
 */
package com.dralatec.traceback.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class EventDispatcherTest {

    private static class RecordingChannel extends EventChannel {
        String provider;
        JSONObject event;
        JSONObject custom;

        RecordingChannel() {
            super(null, null, null, false, null);
        }

        @Override
        public void dispatch(String provider, JSONObject event, JSONObject customData) {
            // Each call overwrites the fields, so only the last dispatch can be checked.
            this.provider = provider;
            this.event = event;
            this.custom = customData;
        }
    }

    @Test
    public void sendEventMergesListenerDataAndSplitsOffTheCustomKeys() throws Exception {
        RecordingChannel channel = new RecordingChannel();
        EventDispatcher dispatcher = new EventDispatcher(channel);
        final JSONObject added = new JSONObject().put("seen", true).put(EventKeys.EVENT_KEY_2, "p1");
        dispatcher.addListener(new EventListener() {
            @Override
            public JSONObject invoke(String name, JSONObject event) {
                // Data is returned only for the name "net" and an event holding "k", so the merge
                // depends on both; the second listener returns null, which must add nothing.
                return "net".equals(name) && event.has("k") ? added : null;
            }
        });
        dispatcher.addListener(new EventListener() {
            @Override
            public JSONObject invoke(String name, JSONObject event) {
                return null;
            }
        });

        // The event brings EVENT_KEY_1 and the listener adds EVENT_KEY_2; both must leave the
        // event and appear in the custom object.
        dispatcher.sendEvent("net", new JSONObject().put("k", 1).put(EventKeys.EVENT_KEY_1, "shown"));

        assertEquals("net", channel.provider);
        assertEquals(1, channel.event.get("k"));
        assertEquals(true, channel.event.get("seen"));
        assertFalse(channel.event.has(EventKeys.EVENT_KEY_1));
        assertFalse(channel.event.has(EventKeys.EVENT_KEY_2));
        assertEquals("shown", channel.custom.get(EventKeys.EVENT_KEY_1));
        assertEquals("p1", channel.custom.get(EventKeys.EVENT_KEY_2));
        // EVENT_KEY_3 was in neither input, so the custom object holds only keys actually
        // supplied.
        assertFalse(channel.custom.has(EventKeys.EVENT_KEY_3));
    }
}
