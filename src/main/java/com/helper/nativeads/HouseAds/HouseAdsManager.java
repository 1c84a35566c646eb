package com.helper.nativeads.HouseAds;

import android.content.Context;

import com.helper.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * House ads for the list ad slots, from the bundled assets/house_ads.json. Each house ad goes to
 * one slot position, the first asking position keeping it; once all are given, a slot gets none.
 */
public class HouseAdsManager {

    Context context;
    ArrayList<HouseAdItem> houseAdItems = new ArrayList<>();
    HashMap<Integer, HouseAdItem> houseAdItemsForPositions = new HashMap<>();

    public HouseAdsManager(Context context) {
        this.context = context;
        try {
            JSONArray jsonHouseAds = Utils.ReadJsonAsset(context, "house_ads.json").getJSONArray("house_ads");
            for (int i = 0; i < jsonHouseAds.length(); i++) {
                JSONObject jsonHouseAd = jsonHouseAds.getJSONObject(i);
                houseAdItems.add(new HouseAdItem(context, jsonHouseAd.getString("title"), jsonHouseAd.getString("text"), jsonHouseAd.getString("package")));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public HouseAdItem ReturnHouseAdItemForPosition(int position) {
        if (!houseAdItemsForPositions.containsKey(position) && houseAdItemsForPositions.size() < houseAdItems.size())
            houseAdItemsForPositions.put(position, houseAdItems.get(houseAdItemsForPositions.size()));
        return houseAdItemsForPositions.get(position);
    }
}
