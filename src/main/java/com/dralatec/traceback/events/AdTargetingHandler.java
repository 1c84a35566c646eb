/*
 * Gathers ad targeting values sent through script bridge calls and builds a JSON metadata object
 * from them. execute dispatches on the action name. Single-value actions add one non-empty string
 * if it is not already present, list actions merge through addUniqueNonEmpty, one action sets the
 * creative type, and one returns toJson(). The lists are instance state that grows across calls,
 * and nothing in this class removes entries, so a later build includes everything added before it.
 */
package com.dralatec.traceback.events;

import android.text.TextUtils;

import com.dralatec.traceback.Advertising;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdTargetingHandler extends BridgeHelper implements ScriptFunction {

    /**
     * Stays null until a non-null type is supplied; after that it can be replaced but not cleared.
     */
    private Advertising.CreativeType creativeType;
    /**
     * Lists keep insertion order, which matters because toJson uses the first content id and first
     * genre as single values.
     */
    private List<String> keywords = new ArrayList<String>();
    private List<String> contentIds = new ArrayList<String>();
    private List<String> genres = new ArrayList<String>();
    private List<String> regions = new ArrayList<String>();
    private List<String> languages = new ArrayList<String>();
    private List<String> excludedKeywords = new ArrayList<String>();
    private List<String> excludedIds = new ArrayList<String>();

    /**
     * Builds a new object on each call and omits the key of any list that is empty, so an
     * untouched handler yields {}.
     */
    private JSONObject toJson() {
        JSONObject metadata = new JSONObject();
        try {
            if (creativeType != null) {
                metadata.put(EventKeys.CREATIVE_TYPE, creativeType.getValue());
            }
            if (keywords.size() > 0) {
                metadata.put(EventKeys.KEYWORDS, new JSONArray(keywords));
            }
            if (contentIds.size() > 0) {
                // The first id is always written as a scalar, and the array is added only for two
                // or more. For example, ["a"] gives just CONTENT_ID "a", while ["a","b"] gives
                // CONTENT_ID "a" plus CONTENT_IDS ["a","b"].
                metadata.put(EventKeys.CONTENT_ID, contentIds.get(0));
                if (contentIds.size() > 1) {
                    metadata.put(EventKeys.CONTENT_IDS, new JSONArray(contentIds));
                }
            }
            if (genres.size() > 0) {
                metadata.put(EventKeys.GENRE, genres.get(0));
                if (genres.size() > 1) {
                    metadata.put(EventKeys.GENRES, new JSONArray(genres));
                }
            }
            if (regions.size() > 0) {
                metadata.put(EventKeys.REGIONS, new JSONArray(regions));
            }
            if (languages.size() > 0) {
                metadata.put(EventKeys.LANGUAGES, new JSONArray(languages));
            }
            if (excludedKeywords.size() > 0) {
                metadata.put(EventKeys.EXCLUDED_KEYWORDS, new JSONArray(excludedKeywords));
            }
            if (excludedIds.size() > 0) {
                metadata.put(EventKeys.EXCLUDED_IDS, new JSONArray(excludedIds));
            }
        } catch (JSONException e) {
            // Keys written before the failure remain, so the caller still receives a partly filled
            // object rather than null.
            DebugLog.logError(logTag, decodeString(0, '\u480a', 32).intern(), e);
        }
        return metadata;
    }

    /**
     * Does nothing for a null source or a null dest. Skips null, empty and already present values,
     * and because dest is checked after each add, repeats within source are dropped too. For
     * example, ["x","","x","y"] merged into ["y"] gives ["y","x"].
     */
    private static void addUniqueNonEmpty(List<String> source, List<String> dest) {
        if (source == null) {
            return;
        }

        for (String value : source) {
            if (dest != null && !TextUtils.isEmpty(value) && !dest.contains(value)) {
                dest.add(value);
            }
        }
    }

    @Override
    public Object execute(String action, List<Object> args, EventReceiver receiver, CommandCallback callback) {
        final String value;
        if (action.equals(decodeString(32, (char) 0, 12).intern())) {
            value = getArg(args, 0, String.class);
            // Null or empty values are ignored, and the contains check keeps the list free of
            // duplicates.
            if (keywords != null && !TextUtils.isEmpty(value)) {
                if (!keywords.contains(value)) {
                    keywords.add(value);
                }
            }

        } else if (action.equals(decodeString(44, '\u0a51', 16).intern())) {
            // Each list-valued action merges into the same list that its single-value counterpart
            // fills, so both action forms share one de-duplicated set.
            addUniqueNonEmpty(getArg(args, 0, List.class), keywords);

        } else if (action.equals(decodeString(60, (char) 0, 10).intern())) {
            value = getArg(args, 0, String.class);
            if (contentIds != null && !TextUtils.isEmpty(value)) {
                if (!contentIds.contains(value)) {
                    contentIds.add(value);
                }
            }

        } else if (action.equals(decodeString(70, '\u6c2a', 14).intern())) {
            addUniqueNonEmpty(getArg(args, 0, List.class), contentIds);

        } else if (action.equals(decodeString(84, '\u8b91', 11).intern())) {
            value = getArg(args, 0, String.class);
            if (genres != null && !TextUtils.isEmpty(value)) {
                if (!genres.contains(value)) {
                    genres.add(value);
                }
            }

        } else if (action.equals(decodeString(95, (char) 0, 15).intern())) {
            addUniqueNonEmpty(getArg(args, 0, List.class), genres);

        } else if (action.equals(decodeString(110, '\u3f24', 11).intern())) {
            value = getArg(args, 0, String.class);
            if (regions != null && !TextUtils.isEmpty(value)) {
                if (!regions.contains(value)) {
                    regions.add(value);
                }
            }

        } else if (action.equals(decodeString(121, (char) 0, 15).intern())) {
            addUniqueNonEmpty(getArg(args, 0, List.class), regions);

        } else if (action.equals(decodeString(136, (char) 0, 18).intern())) {
            value = getArg(args, 0, String.class);
            if (languages != null && !TextUtils.isEmpty(value)) {
                if (!languages.contains(value)) {
                    languages.add(value);
                }
            }

        } else if (action.equals(decodeString(154, (char) 0, 22).intern())) {
            addUniqueNonEmpty(getArg(args, 0, List.class), languages);

        } else if (action.equals(decodeString(176, (char) 0, 10).intern())) {
            value = getArg(args, 0, String.class);
            if (excludedKeywords != null && !TextUtils.isEmpty(value)) {
                if (!excludedKeywords.contains(value)) {
                    excludedKeywords.add(value);
                }
            }

        } else if (action.equals(decodeString(186, (char) 0, 14).intern())) {
            addUniqueNonEmpty(getArg(args, 0, List.class), excludedKeywords);

        } else if (action.equals(decodeString(200, '\ud2ba', 11).intern())) {
            value = getArg(args, 0, String.class);
            if (excludedIds != null && !TextUtils.isEmpty(value)) {
                if (!excludedIds.contains(value)) {
                    excludedIds.add(value);
                }
            }

        } else if (action.equals(decodeString(211, '\u3b88', 15).intern())) {
            addUniqueNonEmpty(getArg(args, 0, List.class), excludedIds);

        } else if (action.equals(decodeString(226, '\ud0e4', 15).intern())) {
            // A null type leaves any earlier creative type in place.
            Advertising.CreativeType creativeType = getArg(args, 0, Advertising.CreativeType.class);
            if (creativeType != null) {
                this.creativeType = creativeType;
            }

        } else if (action.equals(decodeString(241, (char) 0, 12).intern())) {
            // Only this action returns a value; every other action, and any unrecognised name,
            // falls through to null.
            return toJson();
        }
        return null;
    }
    private static char[] keyChars;

    private static long keyLong;


    static void initKeys() {
      
        keyChars=new char[]{  };
        keyLong=7398409049540084475L;
    }


    // Decodes a string stored in the key table
    private static String decodeString(int startPos, char charOffset, int count) {
        char[] out=new char[count];

        {for (int i=0;((i)<(count));++i) {

            {char tmp=keyChars[startPos + i] ;
            // The mask is the low 16 bits of keyLong times i, XORed with charOffset. For i = 0 the
            // product is 0, so the first character is XORed with charOffset alone.
            char chrKey= (char) (((int) (keyLong * i)) ^ charOffset);
            tmp ^= chrKey;
            out[i]=tmp;}


        }}

        return new String(out);
    }

    private static String logTag;

    static {
        // initKeys must run before any decodeString call because that method reads keyChars and
        // keyLong, and this static block sets logTag before toJson can need it.
        initKeys();
        logTag= decodeString(253,(char) 0,20).intern();
    }
}
