package com.dralatec.traceback.events;

/**
 * Where the SDK's caught errors go: they are logged through {@link DebugLog}.
 */
final class ErrorReporter {
    static void report(String tag, String message, Throwable error) {
        DebugLog.errorWithCause(tag, message, error);
    }

    // An error with its short id; it is printed when forced or when logging is on.
    static void report(String tag, String message, String id, Throwable error, Object extra, boolean force) {
        DebugLog.errorConditional(tag, message, error, force);
    }

    static void report(String tag, String message, Throwable error, boolean force, boolean send, boolean log) {
        reportError(tag, message, error, force, send, log);
    }

    static void reportError(String tag, String message, Throwable error, boolean force, boolean send, boolean log) {
        if (log) {
            DebugLog.errorConditional(tag, message, error, force);
        }
    }

    static void logError(String tag, String message, Throwable error) {
        DebugLog.logError(tag, message, error);
    }
}
