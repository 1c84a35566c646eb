package com.dralatec.traceback;

/**
 * The SDK's log level: a message is printed when its level is at least the one set.
 */
public final class LogUtils {
    // Set while debug logging was switched on for one session only.
    public static boolean logDebug;

    private DralatecLogLevel level = DralatecLogLevel.WARNING;

    public final void setLogLevel(DralatecLogLevel level) {
        this.level = level;
    }

    public final boolean shouldPrintLog(DralatecLogLevel messageLevel) {
        return messageLevel.ordinal() >= level.ordinal();
    }
}
