package com.landetor.ringtones.models;

/**
 * Base of every row the list adapters hold; the type is the RecyclerView view type.
 */
public abstract class RecyclerAbstractItemModel {

    public enum RECYCLER_VIEW_TYPE {
        RINGTONE_ITEM_TYPE(0), CATEGORY_ITEM_TYPE(1), NATIVE_AD_ITEM_TYPE(2);

        private final int value;

        private RECYCLER_VIEW_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract RECYCLER_VIEW_TYPE getRecycler_view_type();
}
