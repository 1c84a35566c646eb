package com.landetor.ringtones.models;

/**
 * Placeholder row for an ad slot.
 */
public class NativeAdsModelForList extends RecyclerAbstractItemModel {

    @Override
    public RECYCLER_VIEW_TYPE getRecycler_view_type() {
        return RECYCLER_VIEW_TYPE.NATIVE_AD_ITEM_TYPE;
    }
}
