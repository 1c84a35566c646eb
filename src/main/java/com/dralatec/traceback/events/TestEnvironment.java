package com.dralatec.traceback.events;

/**
 * Tells whether the SDK runs under a test harness (Robolectric), where ad SDK classes check themselves.
 */
final class TestEnvironment {
    private static final boolean TEST = "robolectric".equals(android.os.Build.FINGERPRINT);

    static boolean isTestEnvironment() {
        return TEST;
    }

    static boolean isEnabled() {
        return TEST;
    }
}
