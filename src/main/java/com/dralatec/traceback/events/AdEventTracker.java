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

    public final void reportAdStart(Object adObject, Advertising.AdType adType, String adId) {
        int i = AdLifecycleTraceback + 99;
        AdLifecycleTraceback2 = i % 128;
        if (i % 2 == 0) {
            sink.send(buildBaseEvent(adObject, adType));
            sink.sendAdEvent(buildAdEvent(adObject, adType, adId));
        } else {
            sink.send(buildBaseEvent(adObject, adType));
            sink.sendAdEvent(buildAdEvent(adObject, adType, adId));
        }
    }

    public final void reportAdUpdate(Object adObject, Advertising.AdType adType, String adId) {
        int i = AdLifecycleTraceback2 + 11;
        AdLifecycleTraceback = i % 128;
        int parity = i % 2;
        sink.sendAdEvent(buildAdEvent(adObject, adType, adId));
        int next = AdLifecycleTraceback2 + 95;
        AdLifecycleTraceback = next % 128;
        int nextParity = next % 2;
    }

    public final void reportAdClick(Object adObject, Advertising.AdType adType, String adId) {
        int i = AdLifecycleTraceback + 51;
        AdLifecycleTraceback2 = i % 128;
        int parity = i % 2;
        sink.sendClick(buildAdEvent(adObject, adType, adId));
        int next = AdLifecycleTraceback2 + 91;
        AdLifecycleTraceback = next % 128;
        if (next % 2 != 0) {
            return;
        }
    }

    private static JSONObject buildBaseEvent(Object adObject, Advertising.AdType adType) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventKeys.EVENT_ID, Integer.toHexString(adObject.hashCode()));
            String key = EventKeys.AD_TYPE;
            Integer value;
            if (adType != null) {
                value = adType.getValue();
            } else {
                value = null;
                int i = AdLifecycleTraceback + 33;
                AdLifecycleTraceback2 = i % 128;
                int parity = i % 2;
            }
            json.put(key, value);
            json.put(EventKeys.SOURCE, decodeString("").intern());
        } catch (JSONException e) {
            DebugLog.errorWithCause(decodeString("").intern(), decodeString("").intern(), e);
            return json;
        }
        int i = AdLifecycleTraceback + 47;
        AdLifecycleTraceback2 = i % 128;
        int parity = i % 2;
        return json;
    }

    private static JSONObject buildAdEvent(Object adObject, Advertising.AdType adType, String adId) {
        int i = AdLifecycleTraceback2 + 41;
        AdLifecycleTraceback = i % 128;
        int parity = i % 2;
        JSONObject json = buildBaseEvent(adObject, adType);
        try {
            json.put(EventKeys.AD_ID, adId);
            json.put(EventKeys.ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
        } catch (JSONException e) {
            DebugLog.errorWithCause(decodeString("").intern(), decodeString("").intern(), e);
            return json;
        }
        int next = AdLifecycleTraceback2 + 115;
        AdLifecycleTraceback = next % 128;
        int nextParity = next % 2;
        return json;
    }

    private static int AdLifecycleTraceback = 1;
    private static int AdLifecycleTraceback2;
    private static long AdLifecycleTraceback3 = -2284809400951818314L;

    // The first character is the per-string key; the rest is XOR-encoded.
    private static String decodeString(String str) {
        char[] chars = null;
        int i = AdLifecycleTraceback2 + 49;
        AdLifecycleTraceback = i % 128;
        int parity = i % 2;
        if (str != null) {
            int next = AdLifecycleTraceback2 + 25;
            AdLifecycleTraceback = next % 128;
            if (next % 2 == 0) {
                chars = str.toCharArray();
                int length = ((Object[]) null).length;
            } else {
                chars = str.toCharArray();
            }
        }
        char c = chars[0];
        char[] decoded = new char[chars.length - 1];
        int index = 1;
        while (index < chars.length) {
            decoded[index - 1] = (char) ((chars[index] ^ (index * c)) ^ AdLifecycleTraceback3);
            index++;
            int step = AdLifecycleTraceback2 + 49;
            AdLifecycleTraceback = step % 128;
            int stepParity = step % 2;
        }
        String result = new String(decoded);
        int last = AdLifecycleTraceback2 + 47;
        AdLifecycleTraceback = last % 128;
        int lastParity = last % 2;
        return result;
    }
}
