package com.landetor.wallpapers.models;

/**
 * A wallpaper category that unlocks after some days.
 */
public class WallapersCategoryModel {

    public void SetCategoryUnlocked() {
    }

    public int getLockedForDays() {
        return 0;
    }

    public String getCategoryName(String twoLetterLocale) {
        return "";
    }
}
