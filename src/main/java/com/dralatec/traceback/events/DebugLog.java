/*
 * Sends log calls at each level to android.util.Log, adding a decoded prefix in front of the tag.
 * Each emit path first checks whether traceback is enabled in TracebackSettings and, if so, logs
 * under the debug tag. Otherwise it logs under the trigger tag only when the force flag is set and
 * the settings' logger accepts that level. Every path ends with resetDebugState, which may turn
 * debug mode off. The public methods differ only in the tags, throwable or value and force flag
 * they pass to the shared emitters.
 */
package com.dralatec.traceback.events;

import android.util.Log;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecLogLevel;

public final class DebugLog {

    /**
     * Read on every call rather than cached, so a change in TracebackSettings applies from the
     * next log line on.
     */
    private static boolean isLoggingEnabled() {
        return TracebackSettings.getInstance().isTracebackEnabled();
    }

    /**
     * Passes force true, so the error still prints when traceback is off, as long as the logger
     * allows ERROR.
     */
    public static void errorWithCause(String tag, String message, Throwable cause) {
        emitError(tag, tag, message, cause, true);
    }

    /**
     * With force false, this prints nothing unless traceback is enabled.
     */
    public static void logError(String tag, String message, Throwable cause) {
        emitError(tag, tag, message, cause, false);
    }

    /**
     * The only error overload that passes two different tags: debugTag is used when traceback is
     * enabled, and triggerTag otherwise.
     */
    public static void errorMessage(String debugTag, String triggerTag, String message) {
        emitError(debugTag, triggerTag, message, null, true);
    }

    public static void errorConditional(String tag, String message, Throwable error,
            boolean enabled) {
        emitError(tag, tag, message, error, enabled);
    }

    /**
     * Enabled settings win whatever force is; with settings off, force and the logger's ERROR
     * check must both hold. Either way resetDebugState runs afterwards.
     */
    private static void emitError(String debugTag, String triggerTag, String message,
            Throwable throwable, boolean force) {
        if (isLoggingEnabled()) {
            Log.e(decodeString(new int[] {}, 12).intern() + debugTag, message, throwable);
        } else if (force && TracebackSettings.getInstance().getLogger().shouldPrintLog(DralatecLogLevel.ERROR)) {
            Log.e(decodeString(new int[] {}, 12).intern() + triggerTag, message, throwable);
        }
        resetDebugState();
    }

    public static void errorQuiet(String tag, String message) {
        emitWarning(tag, tag, message, true);
    }

    public static void warnQuiet(String tag, String message) {
        emitWarning(tag, tag, message, false);
    }

    /**
     * Makes the same choice as emitError at WARNING level, without a throwable; the early return
     * calls resetDebugState first, so the reset happens once per call on every path.
     */
    private static void emitWarning(String debugTag, String triggerTag, String message,
            boolean force) {
        if (isLoggingEnabled()) {
            Log.w(decodeString(new int[] {}, 12).intern() + debugTag, message);
            resetDebugState();
            return;
        }
        if (force && TracebackSettings.getInstance().getLogger().shouldPrintLog(DralatecLogLevel.WARNING)) {
            Log.w(decodeString(new int[] {}, 12).intern() + triggerTag, message);
        }
        resetDebugState();
    }

    public static void info(String tag, String message) {
        emitInfo(tag, tag, message, true);
    }

    public static void infoFlag(String tag, String message) {
        emitInfo(tag, tag, message, false);
    }

    private static void emitInfo(String debugTag, String triggerTag, String message,
            boolean force) {
        if (isLoggingEnabled()) {
            Log.i(decodeString(new int[] {}, 12).intern() + debugTag, message);
            resetDebugState();
            return;
        }
        // Inverted guard: force being false or the logger rejecting INFO ends the call, after the
        // reset.
        if (!force || !TracebackSettings.getInstance().getLogger().shouldPrintLog(DralatecLogLevel.INFO)) {
            resetDebugState();
            return;
        }
        Log.i(decodeString(new int[] {}, 12).intern() + triggerTag, message);
        resetDebugState();
    }

    public static void debugValue(String tag, String message, Object value) {
        emitDebug(tag, tag, message, value, false);
    }

    /**
     * Public, unlike the other emitters, so callers can pass distinct tags directly. A non-null
     * value is appended after a decoded separator using toString. For example, message "count"
     * with value 3 becomes "count" plus the separator plus "3"; a null value leaves the message as
     * it is.
     */
    public static void emitDebug(String debugTag, String triggerTag, String message,
            Object value, boolean defaultEnabled) {
        String finalMessage = message;
        if (value != null) {
            finalMessage += decodeString(new int[] {}, 1).intern() + value.toString();
        }
        if (isLoggingEnabled()) {
            Log.d(decodeString(new int[] {}, 12).intern() + debugTag, finalMessage);
        } else if (defaultEnabled && TracebackSettings.getInstance().getLogger().shouldPrintLog(DralatecLogLevel.DEBUG)) {
            Log.d(decodeString(new int[] {}, 12).intern() + triggerTag, finalMessage);
        }
        resetDebugState();
    }

    // Switches debug mode off and logs a notice when the debug override is set.
    private static void resetDebugState() {
        // Both the settings override and the static LogUtils.logDebug flag must be true. Because
        // every emitter calls this, the check repeats on each log call.
        if (TracebackSettings.getInstance().isDebugOverride() && LogUtils.logDebug) {
            TracebackSettings.getInstance().setDebugEnabled(false);
            Log.w(decodeString(new int[] {}, 10).intern(), decodeString(new int[] {}, 156).intern());
        }
    }

    public static void debug(String tag, String message) {
        emitDebug(tag, tag, message, null, true);
    }

    public static void trace(String tag, String message) {
        emitDebug(tag, tag, message, null, false);
    }

    public static void debugFlag(String tag, String message, boolean defaultEnabled) {
        emitDebug(tag, tag, message, null, defaultEnabled);
    }

    public static void debugAlways(String tag, String message) {
        emitDebug(tag, tag, message, null, true);
    }

    public static void debugForced(String tag, String message, Object value) {
        emitDebug(tag, tag, message, value, true);
    }

    public static void debugQuiet(String tag, String message) {
        emitDebug(tag, tag, message, null, false);
    }

    /**
     * Unlike the other levels, verbose has no force flag: it prints whenever traceback is enabled
     * or the logger accepts VERBOSE, and both branches use the same tag.
     */
    public static void verbose(String tag, String message) {
        if (isLoggingEnabled()) {
            Log.v(decodeString(new int[] {}, 12).intern() + tag, message);
        } else if (TracebackSettings.getInstance().getLogger().shouldPrintLog(DralatecLogLevel.VERBOSE)) {
            Log.v(decodeString(new int[] {}, 12).intern() + tag, message);
        }
        resetDebugState();
    }

    private static int[] decodeKey = {};

    // Decodes packed int pairs into chars, block by block, and keeps the first length chars.
    private static String decodeString(int[] encoded, int length) {
        char[] block = new char[4];
        char[] decoded = new char[encoded.length << 1];
        // Works on a copy, so whatever BlockCipher.process does with key leaves decodeKey
        // unchanged for later calls.
        int[] key = decodeKey.clone();
        int index = 0;
        // Each step reads encoded[index] and encoded[index + 1] and splits each into its high and
        // low 16 bits, giving a four-char block. The array is therefore consumed in pairs, and
        // decoded holds two chars per int.
        while (index < encoded.length) {
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            block[2] = (char) (encoded[index + 1] >> 16);
            block[3] = (char) encoded[index + 1];
            BlockCipher.process(block, key, false);
            int offset = index << 1;
            decoded[offset] = block[0];
            decoded[offset + 1] = block[1];
            decoded[offset + 2] = block[2];
            decoded[offset + 3] = block[3];
            index += 2;
        }
        // length picks how many decoded chars are kept, dropping the rest of the last block; it
        // cannot exceed the size of decoded.
        return new String(decoded, 0, length);
    }
}
