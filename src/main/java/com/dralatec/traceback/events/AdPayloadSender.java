/*
 * Turns a caller's JSON data, a source name and an ad type into one payload and hands it to one of
 * four EventSink methods: send for starts, sendClick, sendImpression or sendError. buildPayload
 * copies data, removes its EXTRA entry and merges in fixed fields: an event id, the source, a
 * marker, the ad type value and a boolean flag. Two static counters, shared by every instance and
 * by decodeString, are rewritten modulo 128 on each call.
 */
package com.dralatec.traceback.events;

import android.text.TextUtils;

import com.dralatec.traceback.Advertising;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is responsible for creating payloads for ad specific events and for delegating them to an
 * {@link EventSink}.
 */
public final class AdPayloadSender {

    private final EventSink sink;

    public AdPayloadSender(EventSink sink) {
        this.sink = sink;
    }

    public final void sendStartEvent(String source, Advertising.AdType adType, JSONObject data) {
        int i = primaryCounter + 109;
        secondaryCounter = i % 128;
        int parity = i % 2;
        sink.send(buildPayload(source, adType, data));
        int next = primaryCounter + 19;
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int unused = 47 / 0;
    }

    public final void sendClickEvent(String source, Advertising.AdType adType, JSONObject data) {
        int i = primaryCounter + 17;
        secondaryCounter = i % 128;
        if (i % 2 == 0) {
            sink.sendClick(buildPayload(source, adType, data));
        } else {
            sink.sendClick(buildPayload(source, adType, data));
            int length = ((Object[]) null).length;
        }
        int next = primaryCounter + 9;
        secondaryCounter = next % 128;
        int nextParity = next % 2;
    }

    public final void sendImpressionEvent(String source, Advertising.AdType adType, JSONObject data) {
        int i = primaryCounter + 79;
        secondaryCounter = i % 128;
        int parity = i % 2;
        sink.sendImpression(buildPayload(source, adType, data));
        int next = primaryCounter + 81;
        secondaryCounter = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Unlike the other senders, this reads secondaryCounter and writes primaryCounter; with
     * secondaryCounter at 0, primaryCounter becomes 69 and then 5.
     */
    public final void sendErrorEvent(String source, Advertising.AdType adType, JSONObject data) {
        int i = secondaryCounter + 69;
        primaryCounter = i % 128;
        int parity = i % 2;
        sink.sendError(buildPayload(source, adType, data));
        int next = secondaryCounter + 5;
        primaryCounter = next % 128;
        if (next % 2 != 0) {
            return;
        }
        int unused = 73 / 0;
    }

    /**
     * data and adType must be non-null: optString is called on data and getValue on adType, and
     * only JSONException is caught.
     */
    private static JSONObject buildPayload(String source, Advertising.AdType adType, JSONObject data) {
        JSONObject payload = new JSONObject();

        try {
            String eventId = data.optString(EventKeys.EVENT_ID);
            // An absent or empty EVENT_ID falls back to the hex hashCode of source concatenated
            // with adType's string form, where a null source contributes the text null; a hash of
            // 255 yields ff.
            if (TextUtils.isEmpty(eventId)) {
                eventId = Integer.toHexString((source + adType).hashCode());
            }
            payload.put(EventKeys.EVENT_ID, eventId);
            payload.put(EventKeys.SOURCE, source);
            payload.put(EventKeys.MARKER, decodeString(127, null, null, "").intern());
            payload.put(EventKeys.AD_TYPE, adType.getValue());
            payload.put(decodeString(127, null, null, "").intern(), true);
        } catch (JSONException ignored) { }

        // Works on the object returned by JsonUtils.copy rather than on data, and removes EXTRA
        // from it before the fixed fields are merged.
        JSONObject copy = JsonUtils.copy(data);
        copy.remove(EventKeys.EXTRA);
        // The returned object is copy after the merge with payload; which side wins on a shared
        // key is settled inside JsonUtils.merge.
        JsonUtils.merge(copy, payload);
        int i = secondaryCounter + 45;
        primaryCounter = i % 128;
        if (i % 2 != 0) {
            return copy;
        }
        int length = ((Object[]) null).length;
        return copy;
    }

    private static int secondaryCounter;
    private static int primaryCounter = 1;
    /**
     * While useByteInput is true, as initialised, decodeString reads only bytesText and never
     * reaches the text or codes branches.
     */
    private static boolean useCharInput = true;
    private static int charOffset = 122;
    private static boolean useByteInput = true;
    private static char[] alphabet = {};

    // Maps each input value, read back to front, through the lookup table.
    private static String decodeString(int offset, int[] codes, String text, String bytesText) {
        try {
            // Any checked exception from getBytes leaves through sneakyThrow.
            byte[] bytes = bytesText != null ? bytesText.getBytes("") : null;
            char[] textChars = null;
            if (text != null) {
                int i = primaryCounter + 117;
                secondaryCounter = i % 128;
                int parity = i % 2;
                textChars = text.toCharArray();
            }
            char[] table = alphabet;
            int shift = charOffset;
            if (useByteInput) {
                int i = primaryCounter + 89;
                secondaryCounter = i % 128;
                int length = bytes.length;
                char[] result = new char[length];
                // Output position index takes the byte at length-1-index, so the input is
                // reversed; signed bytes shifted by offset 127 map -127..127 onto table positions
                // 0..254, and shift is subtracted from the looked-up char.
                for (int index = 0; index < length; index++) {
                    result[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
                }
                return new String(result);
            }
            int index = 0;
            if (useCharInput) {
                int length = textChars.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    // Same reversal for text, but offset is subtracted from each char instead of
                    // added.
                    result[index] = (char) (table[textChars[length - 1 - index] - offset] - shift);
                }
                String decoded = new String(result);
                int i = primaryCounter + 79;
                secondaryCounter = i % 128;
                int parity = i % 2;
                return decoded;
            }
            int length = codes.length;
            char[] result = new char[length];
            while (index < length) {
                int i = primaryCounter + 73;
                secondaryCounter = i % 128;
                if (i % 2 != 0) {
                    result[index] = (char) (table[codes[length / 1 >>> index] >> offset] % shift);
                    index += 6;
                    continue;
                }
                result[index] = (char) (table[codes[length - 1 - index] - offset] - shift);
                index++;
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no check and the original throwable leaves as it is;
        // the RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
