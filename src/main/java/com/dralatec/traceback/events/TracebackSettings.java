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
    private String detail;
    private boolean persist;
    private boolean verbose;
    private boolean cache;
    private boolean refresh;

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

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setPersist(boolean persist) {
        this.persist = persist;
    }

    public final void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public final void setCache(boolean cache) {
        this.cache = cache;
    }

    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
