/*
 * Holds one catalogue category: its localized names, colour, flags, package and icon URLs, and the
 * ringtones that belong to it. Whether the pack is present is not stored; it is read from the file
 * system through the pack folder under the app's files directory. Download and unzip state lives
 * only in memory and is changed by the main screen while a pack is fetched. A premium category's
 * unlock is kept in shared preferences under a key built from the category id, so it lasts across
 * launches.
 */
package com.landetor.ringtones.models;

import android.content.Context;

import com.landetor.template.AppClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * One ringtone category of the bundled catalogue. Its pack (a zip) is downloaded from the package
 * URL and unzipped into its pack folder; a negative progress or download id means no download runs.
 */
public class CategoryModel extends RecyclerAbstractItemModel {

    /**
     * The category id also names the pack folder and the unlock preference key, so two categories
     * with the same id share both.
     */
    int categoryID;
    Map<String, String> names;
    int categoryColor;
    int jsonPositionInList;
    boolean defaultCategory;
    boolean premium;
    boolean noPremiumOrder;
    String packageUrl;
    String categoryIconUrl;
    /**
     * getRingtones returns this list itself, so whatever callers add to it becomes the category's
     * ringtones.
     */
    ArrayList<RingtoneItem> ringtones = new ArrayList<>();

    boolean categoryUnziping = false;
    /**
     * -1 means no progress is being reported.
     */
    double currentDownloadProgres = -1;
    /**
     * -1 means no download runs. MainActivity gives a non-negative id when a download starts and
     * sets -1 again once the unzip finishes or the download fails.
     */
    long assignedDMID = -1;

    public CategoryModel(int categoryID, Map<String, String> names, int categoryColor, int jsonPositionInList, boolean defaultCategory, boolean premium, boolean noPremiumOrder, String packageUrl, String categoryIconUrl) {
        this.categoryID = categoryID;
        this.names = names;
        this.categoryColor = categoryColor;
        this.jsonPositionInList = jsonPositionInList;
        this.defaultCategory = defaultCategory;
        this.premium = premium;
        this.noPremiumOrder = noPremiumOrder;
        this.packageUrl = packageUrl;
        this.categoryIconUrl = categoryIconUrl;
    }

    @Override
    public RECYCLER_VIEW_TYPE getRecycler_view_type() {
        return RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName(String locale) {
        // Falls back to the "en" name when the locale has no entry, and gives null if "en" is
        // missing too. For example, locale "fr" with names for only "en" and "de" returns the
        // English name.
        return names.containsKey(locale) ? names.get(locale) : names.get("en");
    }

    public int getNumOfRingtones() {
        return ringtones.size();
    }

    public ArrayList<RingtoneItem> getRingtones() {
        return ringtones;
    }

    public int getCategoryColor() {
        return categoryColor;
    }

    public String getCategoryIconUrl() {
        return categoryIconUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public boolean isDefaultCategory() {
        return defaultCategory;
    }

    public File getPackFolder() {
        // Each category unzips into its own folder, packs/<id> under the app's files directory,
        // such as packs/7 for category 7. AppClass.onCreate must have run, because it supplies the
        // context.
        return new File(AppClass.getAppContext().getFilesDir(), "packs/" + categoryID);
    }

    /**
     * True once the pack folder exists, and already while the pack is being unzipped into it.
     */
    public boolean isDownloaded() {
        return categoryUnziping || getPackFolder().isDirectory();
    }

    public boolean isCategoryUnziping() {
        return categoryUnziping;
    }

    public void setCategoryUnziping(boolean categoryUnziping) {
        this.categoryUnziping = categoryUnziping;
    }

    public double getCurrentDownloadProgres() {
        return currentDownloadProgres;
    }

    public void setCurrentDownloadProgres(double currentDownloadProgres) {
        this.currentDownloadProgres = currentDownloadProgres;
    }

    public long getAssignedDMID() {
        return assignedDMID;
    }

    public void setAssignedDMID(long assignedDMID) {
        this.assignedDMID = assignedDMID;
    }

    public boolean isCategoryPremium(Context context) {
        return premium;
    }

    public boolean isCategoryNoPremiumOrder(Context context) {
        // True only for a premium category that also carries the noPremiumOrder flag. A
        // non-premium category gives false whatever that flag holds.
        return premium && noPremiumOrder;
    }

    public boolean isPremiumCategoryUnlocked() {
        // A missing key reads as false, so every premium category starts locked.
        return AppClass.getSharedPreferences().getBoolean("premium_category_unlocked_" + categoryID, false);
    }

    public void SetPremiumCategoryUnlocked() {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate isPremiumCategoryUnlocked already returns true.
        AppClass.getSharedPreferences().edit().putBoolean("premium_category_unlocked_" + categoryID, true).apply();
    }

    public int getJsonPositionInList() {
        return jsonPositionInList;
    }
}
