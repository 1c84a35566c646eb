/*
 * An immutable value object: the constructor stores the four strings and four flags as given, with
 * no checks, and the getters hand them back unchanged, so nulls pass straight through.
 */
package com.dralatec.traceback.events;

/**
 * The ids and switches the device payloads are built with.
 */
public final class DeviceSettings {
    private final String userId;
    private final String sdkId;
    private final String sdkVersion;
    private final String locale;
    private final boolean offline;
    private final boolean testMode;
    private final boolean pushEnabled;
    private final boolean debugMode;

    /**
     * Argument order matters: the four strings come before the four booleans, and same-typed
     * neighbours such as offline and testMode can be swapped with no compile error.
     */
    public DeviceSettings(String userId, String sdkId, String sdkVersion, String locale, boolean offline,
                          boolean testMode, boolean pushEnabled, boolean debugMode) {
        this.userId = userId;
        this.sdkId = sdkId;
        this.sdkVersion = sdkVersion;
        this.locale = locale;
        this.offline = offline;
        this.testMode = testMode;
        this.pushEnabled = pushEnabled;
        this.debugMode = debugMode;
    }

    public final String getUserId() { return userId; }

    public final String getSdkId() { return sdkId; }

    public final String getSdkVersion() { return sdkVersion; }

    public final String getLocale() { return locale; }

    public final boolean isOffline() { return offline; }

    public final boolean isTestMode() { return testMode; }

    public final boolean isPushEnabled() { return pushEnabled; }

    public final boolean isDebugMode() { return debugMode; }
}
