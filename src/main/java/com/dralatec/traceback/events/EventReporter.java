/*
 * Sends one event made of a message, a device time and a message name through an EventChannel,
 * using key and event strings produced by decode. If building the JSON fails, the error is logged
 * through DebugLog and nothing is sent. decode shifts each character, rotates the array left, then
 * optionally reverses it.
 */
package com.dralatec.traceback.events;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter {
    /**
     * Subtracted after offset is added, so each character's net shift is offset - 50, e.g. offset
     * 157 gives +107.
     */
    private static int shiftBase = 50;

    public static void reportEvent(String message, double timeInDevice, String msgName, EventChannel eventChannel) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put(decode(4, 157, 2, true, "").intern(), message);
            eventData.put(decode(5, 156, 3, true, "").intern(), timeInDevice);
            eventData.put(decode(4, 161, 3, false, "").intern(), msgName);
            eventChannel.send(decode(13, 155, 12, true, "").intern(), eventData);
        } catch (JSONException e) {
            // Reached only if a put fails; the send on the line above is then skipped.
            DebugLog.errorWithCause(decode(15, 147, 12, false, "").intern(), decode(23, 142, 17, false, "").intern(), e);
        }
    }

    private static String decode(int length, int offset, int rotation, boolean reverse, String encoded) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The char cast keeps the low 16 bits, so the arithmetic wraps around.
            chars[i] = (char) (source[i] + offset);
            chars[i] -= shiftBase;
        }
        // Rotate left by the given amount
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            // The first rotation chars move to the end: with length 5 and rotation 2, copy[0..1]
            // lands at 3..4 and copy[2..4] at 0..2.
            int rest = length - rotation;
            System.arraycopy(copy, 0, chars, rest, rotation);
            System.arraycopy(copy, rotation, chars, 0, rest);
        }
        // Runs after the rotation, so [a,b,c,d] rotated by 1 gives [b,c,d,a] and then reversed
        // gives [a,d,c,b].
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            chars = reversed;
        }
        return new String(chars);
    }
}
