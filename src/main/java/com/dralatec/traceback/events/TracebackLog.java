package com.dralatec.traceback.events;

public final class TracebackLog {
    private static int offsetA = 103;

    public static void logInfo(String tag, String message) {
        StringBuilder x = new StringBuilder();
        String tagText = decodeText(4, 171, 1, false, "");
        x.append(tagText.intern()).append(tag);
        DebugLog.infoFlag(x.toString(), message);
    }

    public static void logError(String tag, String message, Throwable error) {
        StringBuilder x = new StringBuilder();
        x.append(decodeText(4, 175, 4, false, "").intern()).append(tag);
        ErrorReporter.report(x.toString(), message, Integer.toHexString(message.hashCode()), error, null, false);
    }

    // Decodes an encoded string: shifts each char, rotates by k2 and optionally reverses the result.
    private static String decodeText(int length, int k1, int k2, boolean reverse, String str) {
        char[] chars = (str != null ? str.toCharArray() : null);
        char[] result = new char[length];

        for (int i = 0; i < length; ++i) {
            char c = chars[i];
            result[i] = (char) (c + k1);
            c = result[i];
            result[i] = (char) (c - offsetA);
        }

        if (k2 > 0) {
            char[] chars1 = new char[length];
            System.arraycopy(result, 0, chars1, 0, length);
            int trailing = length - k2;
            System.arraycopy(chars1, 0, result, trailing, k2);
            System.arraycopy(chars1, k2, result, 0, trailing);
        }

        if (reverse) {
            char[] chars11 = new char[length];

            for (int i = 0; i < length; ++i) {
                chars11[i] = result[length - i - 1];
            }

            result = chars11;
        }

        return new String(result);
    }
}
