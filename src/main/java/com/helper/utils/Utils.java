/*
 * Parses the bundled JSON assets into category, ringtone and wallpaper-category models. It also
 * offers lookups for resource sizes, list colours and icons, connectivity, locale and analytics
 * events. The ringtone catalogue is built once for each application context and kept in static
 * fields, and lookups such as ReturnCategoryModelFromUrl reuse it. The wallpaper categories are
 * parsed again on every call.
 */
package com.helper.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landetor.ringtones.models.CategoryModel;
import com.landetor.ringtones.models.RingtoneItem;
import com.landetor.template.AppClass;
import com.landetor.template.R;
import com.landetor.wallpapers.models.WallapersCategoryModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {

    /**
     * Cache of the parsed catalogue; together with the context below, it decides whether
     * ReturnFinalHashMapCategories can skip parsing.
     */
    private static HashMap<Integer, CategoryModel> finalHashMapCategories = null;
    /**
     * The application context the cache was built under; when AppClass reports a different one,
     * the catalogue is parsed again.
     */
    private static Context finalHashMapCategoriesAppContext = null;

    /**
     * Both arrays have six entries, so one colorIndex selects the same slot in each.
     */
    private static final int[] RINGTONE_COLORS = {0xFFE91E63, 0xFF3F51B5, 0xFF009688, 0xFFFF9800, 0xFF9C27B0, 0xFF4CAF50};
    private static final int[] RINGTONE_NOT_ACTIVE_ICONS = {R.drawable.ringtone_icon_not_active_0, R.drawable.ringtone_icon_not_active_1, R.drawable.ringtone_icon_not_active_2,
            R.drawable.ringtone_icon_not_active_3, R.drawable.ringtone_icon_not_active_4, R.drawable.ringtone_icon_not_active_5};

    /**
     * The categories of the bundled catalogue (assets/catalogue.json), read once; their pack and
     * icon paths are resolved against the packs server's base URL. Kept for the application's life.
     */
    public static HashMap<Integer, CategoryModel> ReturnFinalHashMapCategories(Context context) {
        // Both checks must pass: a cache built under another application context is ignored and
        // rebuilt.
        if (finalHashMapCategories != null && finalHashMapCategoriesAppContext == AppClass.getAppContext())
            return finalHashMapCategories;
        HashMap<Integer, CategoryModel> categories = new HashMap<>();
        try {
            // The JSON's package and icon paths are joined to this base by plain string
            // concatenation, with no separator added.
            String baseUrl = context.getString(R.string.packs_base_url);
            JSONArray jsonCategories = ReadJsonAsset(context, "catalogue.json").getJSONArray("categories");
            for (int i = 0; i < jsonCategories.length(); i++) {
                JSONObject jsonCategory = jsonCategories.getJSONObject(i);
                // Missing "default", "premium" or "no_premium_order" keys read as false through
                // optBoolean; any other missing key makes a get call throw.
                CategoryModel category = new CategoryModel(jsonCategory.getInt("id"), ReadNames(jsonCategory.getJSONObject("name")),
                        Color.parseColor(jsonCategory.getString("color")), jsonCategory.getInt("position"),
                        jsonCategory.optBoolean("default"), jsonCategory.optBoolean("premium"), jsonCategory.optBoolean("no_premium_order"),
                        baseUrl + jsonCategory.getString("package"), baseUrl + jsonCategory.getString("icon"));
                JSONArray jsonRingtones = jsonCategory.getJSONArray("ringtones");
                for (int j = 0; j < jsonRingtones.length(); j++) {
                    JSONObject jsonRingtone = jsonRingtones.getJSONObject(j);
                    int ringtoneID = jsonRingtone.getInt("id");
                    // Each ringtone takes its category's icon URL as its image. Its favourite flag
                    // is read from the ringtone database during parsing, so that database must be
                    // ready before the first call.
                    category.getRingtones().add(new RingtoneItem(ringtoneID, ReadNames(jsonRingtone.getJSONObject("name")), jsonRingtone.getString("duration"),
                            jsonRingtone.getInt("position"), jsonRingtone.getString("file"), jsonRingtone.getString("licence"),
                            baseUrl + jsonCategory.getString("icon"), category, AppClass.getRigtonesDatabase().isFavorite(ringtoneID)));
                }
                // A later category with the same id replaces the earlier one in the map.
                categories.put(category.getCategoryID(), category);
            }
        } catch (Exception e) {
            // Any asset or parse error is rethrown unchecked before the cache fields are written,
            // so they keep their previous values.
            throw new RuntimeException(e);
        }
        // The cache is written only after the whole catalogue has parsed without error.
        finalHashMapCategories = categories;
        finalHashMapCategoriesAppContext = AppClass.getAppContext();
        return categories;
    }

    public static JSONObject ReadJsonAsset(Context context, String fileName) throws Exception {
        InputStream inputStream = context.getAssets().open(fileName);
        // The buffer is sized by available() and filled by a single read, then decoded as UTF-8
        // into one JSON object.
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        return new JSONObject(new String(buffer, "UTF-8"));
    }

    /**
     * Copies a locale-to-name object into a map, e.g. {"en":"Rain","de":"Regen"} becomes a
     * two-entry map keyed "en" and "de".
     */
    private static Map<String, String> ReadNames(JSONObject jsonNames) throws Exception {
        HashMap<String, String> names = new HashMap<>();
        Iterator<String> keys = jsonNames.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            names.put(key, jsonNames.getString(key));
        }
        return names;
    }

    /**
     * The wallpaper categories of the bundled data (assets/wallpaper_categories.json), keyed by id;
     * null when the data cannot be read.
     */
    public static HashMap<Integer, WallapersCategoryModel> ReturnFinalHashMapWallapersCategories(Context context) {
        // Unlike the ringtone catalogue, this is not cached; every call reads the asset again.
        HashMap<Integer, WallapersCategoryModel> categories = new HashMap<>();
        try {
            JSONArray jsonCategories = ReadJsonAsset(context, "wallpaper_categories.json").getJSONArray("categories");
            for (int i = 0; i < jsonCategories.length(); i++) {
                JSONObject jsonCategory = jsonCategories.getJSONObject(i);
                categories.put(jsonCategory.getInt("id"), new WallapersCategoryModel(jsonCategory.getInt("id"),
                        ReadNames(jsonCategory.getJSONObject("name")), jsonCategory.getInt("locked_for_days")));
            }
        } catch (Exception e) {
            // Any read or parse error yields null instead of a partial map, so callers must check
            // for null.
            return null;
        }
        return categories;
    }

    /**
     * Linear search comparing the full resolved package URL (base URL plus JSON path); returns
     * null when nothing matches, and parses the catalogue on first use.
     */
    public static CategoryModel ReturnCategoryModelFromUrl(Context context, String url) {
        for (CategoryModel category : ReturnFinalHashMapCategories(context).values()) {
            if (category.getPackageUrl().equals(url))
                return category;
        }
        return null;
    }

    /**
     * The default category itself is locked behind a video when it is premium and not unlocked.
     */
    public static boolean SuperSpecialPremiumCategoryConditionForDefaultCategory(CategoryModel category) {
        // All three must hold; isCategoryPremium is given the application context, not a caller's
        // context.
        return category.isDefaultCategory() && category.isCategoryPremium(AppClass.getAppContext()) && !category.isPremiumCategoryUnlocked();
    }

    public static String ReturnLocalizedTextForNumOfRingtonesInCategory(Context context, int numOfRingtones) {
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, e.g. 1 picks the singular form and prints 1.
        return context.getResources().getQuantityString(R.plurals.num_of_ringtones, numOfRingtones, numOfRingtones);
    }

    public static int ReturnIconSizeOfcategoryImagePx(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.category_icon_size);
    }

    public static int ReturnRingtoneImageWidthSizeOfPx(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.ringtone_image_width);
    }

    public static int ReturnRingtoneImageHeightSizeOfPx(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.ringtone_image_height);
    }

    public static int ReturnRingtoneColorFromPosition(Context context, int colorIndex) {
        // The index wraps around: 7 % 6 = 1 gives the second colour. colorIndex must be
        // non-negative.
        return RINGTONE_COLORS[colorIndex % RINGTONE_COLORS.length];
    }

    public static int ReturnImageNotActiveDrawableID(Context context, int colorIndex) {
        // Uses the same modulo, so index 7 gives icon 1, the same slot as the colour above.
        return RINGTONE_NOT_ACTIVE_ICONS[colorIndex % RINGTONE_NOT_ACTIVE_ICONS.length];
    }

    public static boolean isOnline(Context context) {
        // A null active network counts as offline; otherwise the network's connected state
        // decides.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int ReturnPixelValueFromDimensDP(int dimenResId) {
        // Uses the application context, so no caller context is needed; getDimensionPixelSize
        // rounds to whole pixels.
        return AppClass.getAppContext().getResources().getDimensionPixelSize(dimenResId);
    }

    public static String GetTwoLetterCurrentLocale(Context context) {
        // The language part of the primary locale, e.g. "en" for en_US; this is the value passed
        // to the name getters for localized names.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static void LogInterstitialNativeAndVideoClickOnAppMetrica() {
        com.yandex.metrica.YandexMetrica.reportEvent("interstitial_native_video_click");
    }

    public static void LogPremiumCategoryEvents(Context context, String eventName) {
        AppClass.LogEventUsingFirebase(context, eventName);
    }

    /**
     * Adds the revenue of one paid ad event, in micros, to the user's total.
     */
    public static void SetTotalRevenueForUser(long valueMicros) {
        // Starts from 0 when nothing is stored, e.g. 0 plus 1500 stores 1500; apply writes to disk
        // asynchronously.
        long total = AppClass.getSharedPreferences().getLong("total_revenue_micros", 0);
        AppClass.getSharedPreferences().edit().putLong("total_revenue_micros", total + valueMicros).apply();
    }
}
