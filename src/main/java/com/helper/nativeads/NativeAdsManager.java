/*
 * Sends one AdMob native ad request for each slot listed in EntryData, for both the ringtone and
 * the category lists. Each loaded ad's ready-made view is kept in a map keyed by screen type and
 * adapter position, e.g. "RINGTONE_LIST_NATIVE_5". Loading is asynchronous: until the loader's
 * callback fires, isNativeAdForPositionLoaded is false for that key. The lists should ask for the
 * model only after it turns true.
 */
package com.helper.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.entry.EntryData;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.landetor.template.R;

import java.util.HashMap;

/**
 * Native ads of the lists, keyed by screen and adapter position. One ad is loaded for each slot of
 * EntryData when the manager is made; a slot without a loaded ad is left to the lists' fallbacks.
 */
public class NativeAdsManager {

    Context context;
    /**
     * Keys are the enum name, an underscore and the adapter position; a later load under the same
     * key overwrites the entry.
     */
    HashMap<String, NativeAdsModel> loadedAds = new HashMap<>();

    public NativeAdsManager(Context context) {
        this.context = context;
        LoadNativeAds(NativeAdsModel.NativeAdSreenType.RINGTONE_LIST_NATIVE, EntryData.ADMOB_NATIVE_RINGTONE_LIST_ADS);
        LoadNativeAds(NativeAdsModel.NativeAdSreenType.CATEGORY_LIST_NATIVE, EntryData.ADMOB_NATIVE_CATEGORY_LIST_ADS);
    }

    void LoadNativeAds(final NativeAdsModel.NativeAdSreenType screenType, NativeAdInitializer[] nativeAdInitializers) {
        for (NativeAdInitializer nativeAdInitializer : nativeAdInitializers) {
            // Computed before the request goes out and captured by the callback, so the ad is
            // stored under the adapter position even though it arrives later.
            final int position = ReturnAdapterPosition(screenType, nativeAdInitializer.getPositionInList());
            AdLoader adLoader = new AdLoader.Builder(context, nativeAdInitializer.getAdUnitId())
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            loadedAds.put(screenType + "_" + position, new NativeAdsModel(ReturnViewForAd(unifiedNativeAd)));
                        }
                    })
                    .build();
            // Only a success listener is set, so a failed load adds nothing to the map.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The lists ask by adapter position. The ringtone lists insert the free-ringtones slot after
     * the native slots, which moves the native slots at or after its position down by one.
     */
    static int ReturnAdapterPosition(NativeAdsModel.NativeAdSreenType screenType, int positionInList) {
        // With the promo slot at 0, ringtone slot 4 becomes adapter position 5 because 0 <= 4;
        // category slots come back unchanged, so category slot 3 stays 3.
        if (screenType == NativeAdsModel.NativeAdSreenType.RINGTONE_LIST_NATIVE && FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds[1] <= positionInList)
            return positionInList + 1;
        return positionInList;
    }

    View ReturnViewForAd(UnifiedNativeAd unifiedNativeAd) {
        // Inflated without a parent; the layout's root must be a UnifiedNativeAdView, or this cast
        // throws.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_view, null);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView headline = adView.findViewById(R.id.native_ad_headline);
        TextView body = adView.findViewById(R.id.native_ad_body);
        headline.setText(unifiedNativeAd.getHeadline());
        body.setText(unifiedNativeAd.getBody());
        // The headline and body are registered as the ad's asset views before setNativeAd ties the
        // ad to this view.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(unifiedNativeAd);
        return adView;
    }

    /**
     * Builds the key the same way LoadNativeAds does, so callers must pass the adapter position,
     * not the EntryData list position.
     */
    public boolean isNativeAdForPositionLoaded(NativeAdsModel.NativeAdSreenType screenType, int position) {
        return loadedAds.containsKey(screenType + "_" + position);
    }

    public NativeAdsModel returnNativeAdModelForPositionInList(NativeAdsModel.NativeAdSreenType screenType, int position) {
        return loadedAds.get(screenType + "_" + position);
    }
}
