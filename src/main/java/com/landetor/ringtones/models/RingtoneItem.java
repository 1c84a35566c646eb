/*
 * Describes one ringtone of a category: its localized names, duration text, licence, image URL and
 * the file name inside the category's pack. It also holds a favourite flag and a colour index that
 * the list may change. The sound's path is built from the owning category's pack folder, so it can
 * be asked for whether or not the pack has been unzipped yet.
 */
package com.landetor.ringtones.models;

import java.io.File;
import java.util.Map;

/**
 * One ringtone of a category pack, as the catalogue describes it. Its sound file lives in the
 * pack folder once the pack is downloaded.
 */
public class RingtoneItem extends RecyclerAbstractItemModel {

    int ringtoneID;
    Map<String, String> names;
    String ringtoneDurration;
    int finalPositionInList;
    String fileName;
    String licence;
    String imageURL;
    /**
     * The owning category. getRingtoneFile reads its pack folder, so a null category makes that
     * call fail.
     */
    CategoryModel category;
    /**
     * An in-memory flag only; the favourites list reads it. This class never writes it to
     * RingtonesDatabase.
     */
    boolean favorite;
    int colorIndex;

    public RingtoneItem(int ringtoneID, Map<String, String> names, String ringtoneDurration, int finalPositionInList, String fileName, String licence, String imageURL, CategoryModel category, boolean favorite) {
        this.ringtoneID = ringtoneID;
        this.names = names;
        this.ringtoneDurration = ringtoneDurration;
        this.finalPositionInList = finalPositionInList;
        this.fileName = fileName;
        this.licence = licence;
        this.imageURL = imageURL;
        this.category = category;
        this.favorite = favorite;
        // The colour index starts equal to the list position. SetRingtoneColorIndex can replace it
        // while the position stays fixed.
        this.colorIndex = finalPositionInList;
    }

    @Override
    public RECYCLER_VIEW_TYPE getRecycler_view_type() {
        return RECYCLER_VIEW_TYPE.RINGTONE_ITEM_TYPE;
    }

    public int getRingtoneID() {
        return ringtoneID;
    }

    public String getRingtoneName(String twoLetterLocale) {
        // Falls back to the "en" name for an unknown locale, and gives null if "en" is absent too.
        return names.containsKey(twoLetterLocale) ? names.get(twoLetterLocale) : names.get("en");
    }

    public String getRingtoneDurration() {
        return ringtoneDurration;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int ReturnRingtoneColorIndex() {
        return colorIndex;
    }

    public void SetRingtoneColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int returnRingtoneFinalPositionInList() {
        return finalPositionInList;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLicence() {
        return licence;
    }

    public File getRingtoneFile() {
        // For example, file name a.mp3 in category 7 gives packs/7/a.mp3 under the app's files
        // directory. The file exists only after that pack is unzipped.
        return new File(category.getPackFolder(), fileName);
    }
}
