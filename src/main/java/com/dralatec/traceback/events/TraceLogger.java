package com.dralatec.traceback.events;

/**
 * The SDK's logger as its core and scripts call it; it writes through {@link DebugLog}.
 */
final class TraceLogger {
    static void trace(String tag, String message) {
        DebugLog.trace(tag, message);
    }

    static void info(String tag, String message) {
        DebugLog.info(tag, message);
    }

    static void debug(String tag, String message) {
        DebugLog.debug(tag, message);
    }

    static void debugAlways(String tag, String message) {
        DebugLog.debugAlways(tag, message);
    }

    static void debugQuiet(String tag, String message) {
        DebugLog.debugQuiet(tag, message);
    }
}
