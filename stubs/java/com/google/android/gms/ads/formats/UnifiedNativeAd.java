// Stand-in for Google Mobile Ads' native ad (play-services-ads 19.x), which no registry here serves:
// the ad the stand-in network delivers, with a fixed headline and body.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A native ad of the Google Mobile Ads stand-in.";
    }
}
