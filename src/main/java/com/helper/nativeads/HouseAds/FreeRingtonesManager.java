package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.view.View;

/**
 * The "free ringtones for Android" promo slot of the ringtone lists.
 */
public class FreeRingtonesManager {

    // [1] is the adapter position of the promo slot in the ringtone lists.
    public static int[] positionsForFreeRingtonesForAndroidHouseAds = {0, 0};

    Context context;

    public FreeRingtonesManager(Context context) {
        this.context = context;
    }

    public static boolean isExtraPositionForFra(int position) {
        return false;
    }

    public View ReturnFreeRingtonesForAndroidView(int position) {
        return null;
    }
}
