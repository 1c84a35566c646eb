// Stand-in for com.inmobi.sdk.InMobiSdk of the InMobi ad SDK (not served by Maven Central): only what com.dralatec names.
package com.inmobi.sdk;

public class InMobiSdk {
}
