// Stand-in for com.inmobi.ads.InMobiInterstitial of the InMobi ad SDK (not served by Maven Central): only what com.dralatec names.
package com.inmobi.ads;

public class InMobiInterstitial {
    public interface InterstitialAdListener2 {
    }
}
