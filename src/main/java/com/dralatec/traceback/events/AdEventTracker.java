/*
 * Builds JSON payloads describing an ad object and its type and passes them to an EventSink.
 * reportAdStart sends a base event and then an ad event, reportAdUpdate sends only the ad event,
 * and reportAdClick sends the ad event through sendClick. buildAdEvent starts from buildBaseEvent
 * and adds the ad id and advertiser-id type. Both builders log a JSONException and return whatever
 * they had filled so far. Two static counters, shared by every instance and by the helper methods,
 * are rewritten modulo 128 throughout.
 */
package com.dralatec.traceback.events;

import com.dralatec.traceback.Advertising;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks ad events and sends payloads using a provided {@link EventSink}.
 */
public final class AdEventTracker {

    private final EventSink sink;

    public AdEventTracker(EventSink sink) {
        this.sink = sink;
    }

    /**
     * Both parity branches make the same two calls: the base event goes to send first, then a
     * freshly built ad event goes to sendAdEvent, and building it recomputes the base fields.
     */
    public final void reportAdStart(Object adObject, Advertising.AdType adType, String adId) {
        int i = counterA + 99;
        counterB = i % 128;
        if (i % 2 == 0) {
            sink.send(buildBaseEvent(adObject, adType));
            sink.sendAdEvent(buildAdEvent(adObject, adType, adId));
        } else {
            sink.send(buildBaseEvent(adObject, adType));
            sink.sendAdEvent(buildAdEvent(adObject, adType, adId));
        }
    }

    /**
     * Reads counterB and writes counterA; with counterB at 0, i is 11 and counterA becomes 11.
     */
    public final void reportAdUpdate(Object adObject, Advertising.AdType adType, String adId) {
        int i = counterB + 11;
        counterA = i % 128;
        int parity = i % 2;
        sink.sendAdEvent(buildAdEvent(adObject, adType, adId));
        int next = counterB + 95;
        counterA = next % 128;
        int nextParity = next % 2;
    }

    public final void reportAdClick(Object adObject, Advertising.AdType adType, String adId) {
        int i = counterA + 51;
        counterB = i % 128;
        int parity = i % 2;
        sink.sendClick(buildAdEvent(adObject, adType, adId));
        int next = counterB + 91;
        counterA = next % 128;
        if (next % 2 != 0) {
            return;
        }
    }

    /**
     * adObject must not be null, because its hashCode is read inside a block that catches only
     * JSONException; a hashCode of 255 gives the id ff.
     */
    private static JSONObject buildBaseEvent(Object adObject, Advertising.AdType adType) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventKeys.EVENT_ID, Integer.toHexString(adObject.hashCode()));
            String key = EventKeys.AD_TYPE;
            Integer value;
            // org.json drops a key that is put with a null value, so a missing adType leaves
            // AD_TYPE out of the event.
            if (adType != null) {
                value = adType.getValue();
            } else {
                value = null;
                int i = counterA + 33;
                counterB = i % 128;
                int parity = i % 2;
            }
            json.put(key, value);
            json.put(EventKeys.SOURCE, decodeString("").intern());
        } catch (JSONException e) {
            DebugLog.errorWithCause(decodeString("").intern(), decodeString("").intern(), e);
            return json;
        }
        int i = counterA + 47;
        counterB = i % 128;
        int parity = i % 2;
        return json;
    }

    private static JSONObject buildAdEvent(Object adObject, Advertising.AdType adType, String adId) {
        int i = counterB + 41;
        counterA = i % 128;
        int parity = i % 2;
        // The base fields come first and AD_ID and ADVERTISER_ID_TYPE are added on top; a null
        // adId leaves AD_ID absent.
        JSONObject json = buildBaseEvent(adObject, adType);
        try {
            json.put(EventKeys.AD_ID, adId);
            json.put(EventKeys.ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
        } catch (JSONException e) {
            DebugLog.errorWithCause(decodeString("").intern(), decodeString("").intern(), e);
            return json;
        }
        int next = counterB + 115;
        counterA = next % 128;
        int nextParity = next % 2;
        return json;
    }

    /**
     * Starting with counterA at 1, reportAdStart computes 100 and stores it in counterB; the % 128
     * keeps non-negative sums within 0 to 127.
     */
    private static int counterA = 1;
    private static int counterB;
    private static long decodeKey = -2284809400951818314L;

    // The first character is the per-string key; the rest is XOR-encoded.
    private static String decodeString(String str) {
        char[] chars = null;
        int i = counterB + 49;
        counterA = i % 128;
        int parity = i % 2;
        if (str != null) {
            int next = counterB + 25;
            counterA = next % 128;
            if (next % 2 == 0) {
                chars = str.toCharArray();
                int length = ((Object[]) null).length;
            } else {
                chars = str.toCharArray();
            }
        }
        char key = chars[0];
        char[] decoded = new char[chars.length - 1];
        int index = 1;
        while (index < chars.length) {
            // XOR with the long decodeKey widens the value to long, and the char cast keeps only
            // its low 16 bits; the index multiplier makes equal input characters decode
            // differently by position.
            decoded[index - 1] = (char) ((chars[index] ^ (index * key)) ^ decodeKey);
            index++;
            int step = counterB + 49;
            counterA = step % 128;
            int stepParity = step % 2;
        }
        String result = new String(decoded);
        int last = counterB + 47;
        counterA = last % 128;
        int lastParity = last % 2;
        return result;
    }
}
