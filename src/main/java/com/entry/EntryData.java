package com.entry;

import com.helper.nativeads.NativeAdInitializer;

/**
 * Build-flavour settings of this app.
 */
public class EntryData {

    public static boolean APP_WITH_RINGTONE_IMAGES = false;
    public static boolean FOR_SCR = false;

    // Native ad slots, in ascending position order.
    public static NativeAdInitializer[] ADMOB_NATIVE_RINGTONE_LIST_ADS = {new NativeAdInitializer(4, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")};
    public static NativeAdInitializer[] ADMOB_NATIVE_CATEGORY_LIST_ADS = {new NativeAdInitializer(3, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")};
}
