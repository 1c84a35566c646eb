// Stand-in for Google Mobile Ads' native ad view (play-services-ads 19.x), which no registry here
// serves: the container that shows a native ad and its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View headlineView) {
    }

    public void setBodyView(View bodyView) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
