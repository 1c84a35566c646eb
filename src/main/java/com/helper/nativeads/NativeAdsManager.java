package com.helper.nativeads;

import android.content.Context;

import java.util.HashMap;

/**
 * Native ads of the lists, keyed by screen and adapter position.
 */
public class NativeAdsManager {

    Context context;
    HashMap<String, NativeAdsModel> loadedAds = new HashMap<>();

    public NativeAdsManager(Context context) {
        this.context = context;
    }

    public boolean isNativeAdForPositionLoaded(NativeAdsModel.NativeAdSreenType screenType, int position) {
        return loadedAds.containsKey(screenType + "_" + position);
    }

    public NativeAdsModel returnNativeAdModelForPositionInList(NativeAdsModel.NativeAdSreenType screenType, int position) {
        return loadedAds.get(screenType + "_" + position);
    }
}
