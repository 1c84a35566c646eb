package com.helper.nativeads.HouseAds;

import android.content.Context;

/**
 * House ads for the list ad slots.
 */
public class HouseAdsManager {

    Context context;

    public HouseAdsManager(Context context) {
        this.context = context;
    }

    public HouseAdItem ReturnHouseAdItemForPosition(int position) {
        return null;
    }
}
