package com.dralatec.traceback.events;

/**
 * Keys of the report objects, named after the constants.
 */
public final class JsonKeys {
    public static final String MODE_KEY = "mode";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String TITLE_KEY = "title";
}
