/*
 * Routes analytics events through the registered listeners and then to an EventChannel. sendEvent
 * lets each listener enrich the event data, then moves three keyed fields out of it into a
 * separate object before both go to the channel's dispatch. enqueue suppresses repeats of a
 * placement/event pair, applies random sampling from Config, builds the event with
 * EventChannel.buildEvent, runs the listeners and calls the channel's send. The listener set and
 * the set of sent keys persist across calls, and only the sent-key check is synchronized.
 */
package com.dralatec.traceback.events;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher {

    /**
     * Fixed key passed to CharScrambler and mixed into every character after the first four by
     * decode.
     */
    private static long scrambleKey = 812895388706446503L;

    private EventChannel store;
    private Set<EventListener> listeners;
    /**
     * Holds placement-plus-event keys already seen. It is locked on itself in enqueue and never
     * cleared, so suppression lasts for this dispatcher's lifetime.
     */
    private Set<String> sentKeys;

    public EventDispatcher(EventChannel store) {
        this.listeners = new HashSet<EventListener>();
        this.sentKeys = new HashSet<String>();
        this.store = store;
    }

    /**
     * Listeners run first, so anything they merge in is present before the three keys are taken
     * out.
     */
    final void sendEvent(String provider, JSONObject eventData) {
        notifyListeners(provider, eventData);

        JSONObject customData = new JSONObject();
        // If a put throws, the remaining keys stay in eventData and the partly filled customData
        // is still dispatched.
        try {
            customData.put(EventKeys.EVENT_KEY_1, eventData.remove(EventKeys.EVENT_KEY_1));
            customData.put(EventKeys.EVENT_KEY_2, eventData.remove(EventKeys.EVENT_KEY_2));
            customData.put(EventKeys.EVENT_KEY_3, eventData.remove(EventKeys.EVENT_KEY_3));
        } catch (JSONException ignored) {
        }

        this.store.dispatch(provider, eventData, customData);
    }

    private void notifyListeners(String provider, JSONObject eventData) {
        // Iterating a copy means a listener added during notification cannot break the loop. Such
        // a listener sees only later events.
        HashSet<EventListener> listenersCopy = new HashSet<EventListener>(this.listeners);
        Iterator iterator = listenersCopy.iterator();
        while (iterator.hasNext()) {
            EventListener listener = (EventListener) iterator.next();
            JSONObject returnData = listener.onEvent(provider, eventData);
            if (returnData == null) {
                continue;
            }

            // Later listeners receive eventData after earlier merges, so HashSet iteration order
            // decides what each listener sees.
            JsonUtils.merge(eventData, returnData);
        }
    }

    public final void track(String provider, String event, String placement, String adId) {
        enqueue(provider, event, placement, adId, null, false);
    }

    public final void enqueue(String provider, String event, String placement, String adId, JSONObject customData, boolean forceSend) {
        // Each placement/event pair is sent once unless forced or configured to always send
        synchronized (this.sentKeys) {
            String checkSet = new StringBuilder().append(placement).append(decode("").intern()).append(event).toString();
            if (((this.sentKeys.contains(checkSet)) && (!forceSend) && (!Config.getInstance().isAlwaysSend()))) {
                return;
            }

            // The key is recorded before sampling, so an event dropped by sampling still counts as
            // sent and is skipped next time unless forced.
            this.sentKeys.add(checkSet);
        }
        // Example: with a rate of 25 and no full sampling, Math.random()*100 lies in [0,100), so
        // about a quarter of calls pass. Full sampling sets the limit to 100, which every draw is
        // below.
        double sampleLimit = Config.getInstance().isFullSampling() ? 100.0 : Config.getInstance().getSampleRate();
        if (((Math.random() * 100.0 >= sampleLimit))) {
            DebugLog.debugQuiet(decode("").intern(), decode("").intern());
            return;
        }

        JSONObject eventData = EventChannel.buildEvent(provider, event, placement, adId, customData);
        notifyListeners(decode("").intern(), eventData);

        this.store.send(decode("").intern(), eventData);
    }

    public final void addListener(EventListener listener) {
        // Not synchronized, unlike the sent-key set.
        this.listeners.add(listener);
    }

    // Unscrambles an obfuscated literal; the first four chars seed the XOR and are dropped
    private static String decode(String s) {
        char[] chars = s != null ? s.toCharArray() : null;
        chars = CharScrambler.scramble(scrambleKey, chars);
        for (int i = 4; i < chars.length; i++) {
            // The long product is narrowed to its low 16 bits by the char cast.
            chars[i] = (char) (int) (chars[i] ^ chars[(i % 4)] ^ (i - 4) * scrambleKey);
        }
        return new String(chars, 4, chars.length - 4);
    }
}
