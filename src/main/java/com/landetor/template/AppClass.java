/*
 * Builds the process-wide objects when the app starts: the application context, a Picasso image
 * loader and the favourites database. It hands them out through static getters and initialises the
 * Facebook SDK. Every getter sees null until onCreate has run.
 */
package com.landetor.template;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.landetor.ringtones.database.RingtonesDatabase;
import com.squareup.picasso.Picasso;

public class AppClass extends Application {

    private static Context appContext;
    private static Picasso picassoInstance;
    private static RingtonesDatabase ringtonesDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so the static getters can use the context.
        appContext = getApplicationContext();
        picassoInstance = new Picasso.Builder(this).build();
        // SQLiteOpenHelper opens or creates the database file only on first use, not here.
        ringtonesDatabase = new RingtonesDatabase(this);
        FacebookSdk.sdkInitialize(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getSharedPreferences() {
        // The same name always maps to the same preferences store, so a value written by any
        // caller is seen by all of them.
        return appContext.getSharedPreferences("ringtones_prefs", Context.MODE_PRIVATE);
    }

    public static void LogEventUsingFirebase(Context context, String eventName) {
        // Each event is logged by name only, with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
    }

    public static Picasso getPicassoInstance() {
        return picassoInstance;
    }

    public static RingtonesDatabase getRigtonesDatabase() {
        return ringtonesDatabase;
    }
}
