/*
 * Wraps Firebase Remote Config for one activity. The constructor sets a one-hour minimum fetch
 * interval and a false default for the five-star-with-subtitle flag. Each onResume starts
 * fetchAndActivate unless a fetch is already running. The getters read whatever values are
 * currently active, which means the defaults until a fetch has been activated.
 */
package com.helper.remoteconfig;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {
    //flags
    private static final String rate_five_stars_with_subtitle = "rate_five_stars_with_subtitle";

    Activity activityInstance;

    FirebaseRemoteConfig mFirebaseRemoteConfig;

    public RemoteConfigHelper(Activity activityInstance) {
        this.activityInstance =activityInstance;
        InitializeRemoteConfig();

    }
    private void InitializeRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        Map<String,Object> map = new HashMap<>();
        map.put(rate_five_stars_with_subtitle, false);

        mFirebaseRemoteConfig.setDefaultsAsync(map);
    }


    /**
     * Cleared in the completion listener whether the fetch succeeded or failed, so at most one
     * fetch is in flight and the next onResume can start another.
     */
    boolean taskStarted = false;
    private void StartFRCFetchTask() {
        if (taskStarted) {
            LogToConsole("task allready started");
            return;
        }
        taskStarted = true;
        LogToConsole("task_started");
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        task.isSuccessful();

                        taskStarted = false;
                    }
                });
    }

    public void onResume() {
        StartFRCFetchTask();
    }

    public boolean isUserInGroupFiveStarsWithSubtitle() {
        return mFirebaseRemoteConfig.getBoolean(rate_five_stars_with_subtitle);
    }

    public boolean isForceUpdateRequired() {
        // This key has no default in the map, so before any fetch getLong returns 0 and the method
        // returns false.
        long verCodeForUpdate = mFirebaseRemoteConfig.getLong("ver_code_for_force_update");
        LogToConsole("verCodeForUpdate--> "+verCodeForUpdate);
        // With a remote value of 53 this returns true; with 52 or less it returns false.
        if (52 < verCodeForUpdate)
            return true;
        return false;
    }

    /**
     * The body is empty, so every log call does nothing.
     */
    private void LogToConsole (String message) {

    }
}
