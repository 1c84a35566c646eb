package com.helper.nativeads.HouseAds;

import android.view.View;

/**
 * One house ad (the app's own cross-promotion) and its view.
 */
public class HouseAdItem {

    View houseAdCustomView;

    public HouseAdItem(View houseAdCustomView) {
        this.houseAdCustomView = houseAdCustomView;
    }

    public View getHouseAdCustomView() {
        return houseAdCustomView;
    }

    public void IfNotPopulatedPopulateCustomView() {
    }
}
