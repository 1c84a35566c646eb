/*
 * Logging helpers that prefix the caller's tag with a decoded constant. Info messages go to
 * DebugLog, and errors go to ErrorReporter together with a hex hash of the message. The two
 * prefixes are decoded with different parameters.
 */
package com.dralatec.traceback.events;

public final class TracebackLog {
    private static int offsetA = 103;

    public static void logInfo(String tag, String message) {
        StringBuilder fullTag = new StringBuilder();
        fullTag.append(decodeText(4, 171, 1, false, "").intern()).append(tag);
        DebugLog.infoFlag(fullTag.toString(), message);
    }

    public static void logError(String tag, String message, Throwable error) {
        StringBuilder fullTag = new StringBuilder();
        fullTag.append(decodeText(4, 175, 4, false, "").intern()).append(tag);
        // The hex string of message.hashCode() is passed as a key, so identical messages give
        // identical keys; a hash of -1 gives "ffffffff". A null message throws before anything is
        // reported.
        ErrorReporter.report(fullTag.toString(), message, Integer.toHexString(message.hashCode()), error, null, false);
    }

    // Decodes an encoded string: shifts each char, rotates by the given amount and optionally reverses the result.
    private static String decodeText(int length, int shift, int rotation, boolean reverse, String encoded) {
        char[] chars = (encoded != null ? encoded.toCharArray() : null);
        char[] result = new char[length];

        // The net change per char is shift - offsetA: 171 - 103 = 68 for info and 175 - 103 = 72
        // for errors.
        for (int i = 0; i < length; ++i) {
            char c = chars[i];
            result[i] = (char) (c + shift);
            c = result[i];
            result[i] = (char) (c - offsetA);
        }

        // For the error prefix, rotation 4 equals length 4, so the order stays unchanged.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int trailing = length - rotation;
            System.arraycopy(copy, 0, result, trailing, rotation);
            System.arraycopy(copy, rotation, result, 0, trailing);
        }

        if (reverse) {
            char[] reversed = new char[length];

            for (int i = 0; i < length; ++i) {
                reversed[i] = result[length - i - 1];
            }

            result = reversed;
        }

        return new String(result);
    }
}
