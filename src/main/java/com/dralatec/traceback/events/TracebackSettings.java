package com.dralatec.traceback.events;

import com.dralatec.traceback.LogUtils;

/**
 * The SDK's run settings (one instance): logging switches and the options it was started with.
 */
public final class TracebackSettings {
    private static final TracebackSettings INSTANCE = new TracebackSettings();

    private final LogUtils logger = new LogUtils();
    private boolean tracebackEnabled;
    private boolean debugOverride;

    public static TracebackSettings getInstance() {
        return INSTANCE;
    }

    public final LogUtils getLogger() {
        return logger;
    }

    public final boolean isTracebackEnabled() {
        return tracebackEnabled;
    }

    public final void setTracebackEnabled(boolean enabled) {
        this.tracebackEnabled = enabled;
    }

    public final boolean isDebugOverride() {
        return debugOverride;
    }

    public final void setDebugOverride(boolean debugOverride) {
        this.debugOverride = debugOverride;
    }

    // Debug logging is the traceback switch.
    public final void setDebugEnabled(boolean enabled) {
        this.tracebackEnabled = enabled;
    }

    // The start options below are taken; nothing in this build reads them back.
    public final void setDetail(String detail) {
    }

    public final void setPersist(boolean persist) {
    }

    public final void setVerbose(boolean verbose) {
    }

    public final void setCache(boolean cache) {
    }

    public final void setRefresh(boolean refresh) {
    }
}
