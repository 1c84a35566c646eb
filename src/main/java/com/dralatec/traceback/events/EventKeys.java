/*
 * Constant key strings that event builders share, so every event object uses the same names;
 * EventChannel.buildEvent writes SOURCE and EVENT_KEY_1 to EVENT_KEY_3, and dispatch writes EXTRA.
 */
package com.dralatec.traceback.events;

/**
 * Keys of the event objects the SDK builds, named after the constants.
 */
public final class EventKeys {
    public static final String EVENT_ID = "event_id";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_ID = "ad_id";
    public static final String ADVERTISER_ID_TYPE = "advertiser_id_type";
    public static final String SOURCE = "source";
    public static final String MARKER = "marker";
    public static final String EXTRA = "extra";
    /**
     * In buildEvent the three numbered keys carry the event, the placement and the ad id, in that
     * order.
     */
    public static final String EVENT_KEY_1 = "event_key_1";
    public static final String EVENT_KEY_2 = "event_key_2";
    public static final String EVENT_KEY_3 = "event_key_3";
    public static final String CREATIVE_TYPE = "creative_type";
    public static final String KEYWORDS = "keywords";
    public static final String CONTENT_ID = "content_id";
    /**
     * Singular and plural forms are distinct keys, so a single content id and a list of them go
     * into separate entries.
     */
    public static final String CONTENT_IDS = "content_ids";
    public static final String GENRE = "genre";
    public static final String GENRES = "genres";
    public static final String REGIONS = "regions";
    public static final String LANGUAGES = "languages";
    public static final String EXCLUDED_KEYWORDS = "excluded_keywords";
    public static final String EXCLUDED_IDS = "excluded_ids";
}
