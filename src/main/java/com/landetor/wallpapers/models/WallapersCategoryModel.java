package com.landetor.wallpapers.models;

import com.landetor.template.AppClass;

import java.util.Map;

/**
 * A wallpaper category that unlocks after some days.
 */
public class WallapersCategoryModel {

    int categoryID;
    Map<String, String> names;
    int lockedForDays;

    public WallapersCategoryModel(int categoryID, Map<String, String> names, int lockedForDays) {
        this.categoryID = categoryID;
        this.names = names;
        this.lockedForDays = lockedForDays;
    }

    /**
     * Kept in the app's preferences, so the category stays unlocked across restarts.
     */
    public void SetCategoryUnlocked() {
        AppClass.getSharedPreferences().edit().putBoolean("wallpaper_category_unlocked_" + categoryID, true).apply();
    }

    public int getLockedForDays() {
        return lockedForDays;
    }

    public String getCategoryName(String twoLetterLocale) {
        return names.containsKey(twoLetterLocale) ? names.get(twoLetterLocale) : names.get("en");
    }
}
