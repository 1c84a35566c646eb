/*
 * Keeps a single "user_rated" flag in the app's shared preferences. The flag reads false until
 * SetUserRated writes true, and nothing in this class clears it again.
 */
package com.helper.rate;

import android.content.Context;

import com.landetor.template.AppClass;

/**
 * Remembers whether the user has rated the app.
 */
public class RateHelper {

    public static boolean CheckIfUserRated(Context context) {
        return AppClass.getSharedPreferences().getBoolean("user_rated", false);
    }

    public static void SetUserRated(Context context) {
        AppClass.getSharedPreferences().edit().putBoolean("user_rated", true).apply();
    }
}
