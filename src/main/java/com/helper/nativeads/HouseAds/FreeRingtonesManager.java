package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landetor.template.R;

/**
 * The "free ringtones for Android" promo slot of the ringtone lists: the app's own promo, a tap
 * opens the app's store page.
 */
public class FreeRingtonesManager {

    // [1] is the adapter position of the promo slot in the ringtone lists. It stays 0: every list
    // gets this slot, an empty favourites list too; a list shorter than the position gets none.
    public static int[] positionsForFreeRingtonesForAndroidHouseAds = {0, 0};

    Context context;
    View freeRingtonesView;

    public FreeRingtonesManager(Context context) {
        this.context = context;
    }

    /**
     * A slot inserted for the promo: when it has no promo view it stays empty, it is not given to
     * the other ads.
     */
    public static boolean isExtraPositionForFra(int position) {
        for (int promoPosition : positionsForFreeRingtonesForAndroidHouseAds) {
            if (promoPosition == position)
                return true;
        }
        return false;
    }

    /**
     * The promo view for the promo slot, null for any other position. One view, moved into the
     * slot's row on each bind.
     */
    public View ReturnFreeRingtonesForAndroidView(int position) {
        if (position != positionsForFreeRingtonesForAndroidHouseAds[1])
            return null;
        if (freeRingtonesView == null) {
            freeRingtonesView = LayoutInflater.from(context).inflate(R.layout.free_ringtones_promo, null);
            freeRingtonesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            freeRingtonesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_page_url) + context.getPackageName())));
                }
            });
        }
        return freeRingtonesView;
    }
}
