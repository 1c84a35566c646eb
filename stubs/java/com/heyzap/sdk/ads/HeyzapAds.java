// Stand-in for com.heyzap.sdk.ads.HeyzapAds of the Heyzap ad SDK (not served by Maven Central): only what com.dralatec names.
package com.heyzap.sdk.ads;

public class HeyzapAds {
}
