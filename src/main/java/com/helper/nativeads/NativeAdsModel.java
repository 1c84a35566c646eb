package com.helper.nativeads;

import android.view.View;

/**
 * One loaded native ad and the view that shows it in a list.
 */
public class NativeAdsModel {

    public enum NativeAdSreenType {
        RINGTONE_LIST_NATIVE, CATEGORY_LIST_NATIVE
    }

    View adView;

    public NativeAdsModel(View adView) {
        this.adView = adView;
    }

    public View returnViewForInflatingInAdapter() {
        return adView;
    }
}
