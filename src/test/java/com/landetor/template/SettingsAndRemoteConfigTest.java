/*
 * Robolectric tests for the settings tab rows and for behaviour driven by remote config values.
 * Remote values come from a JSON file named by the system property firebase.remoteconfig.source.
 * Each test builds its own MainActivity into the shared field, which the helpers read. The
 * FirebaseRemoteConfig singleton outlives a test, so tests that set a source reset it to empty in
 * finally.
 */
package com.landetor.template;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.helper.rate.RateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRemoteConfigTest {

    MainActivity activity;

    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through the
     * started activities in order.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The latest dialog must be showing, or the test fails here.
     */
    AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The positive button is clicked, then the main looper is idled so the click's effects land
     * before any assertion.
     */
    void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void settingsPanelRowsAndTheRateRowWhileOnlineUntilRated() {
        // No remote source is set in this test, so it runs with default values.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store page is the store URL string followed by the package name. Share, rate and
        // update all point there.
        String storePage = activity.getString(R.string.store_page_url) + activity.getPackageName();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the rate row is hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(R.id.tab_settings);
        assertFalse(shown(R.id.rate_app));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Switching to another tab and back re-evaluates the rows once online again.
        tap(R.id.tab_categories);
        tap(R.id.tab_settings);
        assertTrue(shown(R.id.rate_app));

        tap(R.id.share_app);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text lives in the intent wrapped by the chooser, and it must end with the
        // store page.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));
        tap(R.id.privacy_policy);
        assertEquals(activity.getString(R.string.privacy_policy_url), started().getDataString());
        tap(R.id.more_apps);
        assertEquals(activity.getString(R.string.more_apps_url), started().getDataString());
        tap(R.id.use_widget);
        dialog().dismiss();

        // Without remote values the rate dialog has no subtitle.
        tap(R.id.rate_app);
        // The plain variant's message view is hidden.
        assertNotEquals(View.VISIBLE, dialog().findViewById(android.R.id.message).getVisibility());
        press(dialog());
        // After the positive press the user counts as rated and the store page opens. From then on
        // the rate row stays hidden, even online.
        assertTrue(RateHelper.CheckIfUserRated(activity));
        assertEquals(storePage, started().getDataString());
        tap(R.id.tab_categories);
        tap(R.id.tab_settings);
        assertFalse(shown(R.id.rate_app));
    }

    @Test
    public void remoteValuesPickTheRateVariantAndForceTheUpdate() throws Exception {
        File source = File.createTempFile("remote", ".json");
        // One value picks the rate dialog with a subtitle, and the other asks for a forced update
        // at version code 53.
        Files.write(source.toPath(), "{\"rate_five_stars_with_subtitle\": true, \"ver_code_for_force_update\": 53}".getBytes());
        System.setProperty("firebase.remoteconfig.source", source.getPath());
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            // Leaving with the dialog up and coming back twice keeps one dialog.
            controller.pause().resume().pause().resume();
            shadowOf(activity.getMainLooper()).idle();
            int showing = 0;
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown.isShowing()) showing++;
            assertEquals(1, showing);
            AlertDialog update = dialog();
            // The update dialog shows the force update text, and its positive button opens the
            // store page.
            assertEquals(activity.getString(R.string.force_update_txt), ((TextView) update.findViewById(android.R.id.message)).getText().toString());
            press(update);
            assertEquals(activity.getString(R.string.store_page_url) + activity.getPackageName(), started().getDataString());

            tap(R.id.tab_settings);
            tap(R.id.rate_app);
            // With the remote flag set, the rate dialog shows the subtitle text.
            assertEquals(activity.getString(R.string.rate_five_stars_subtitle), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            // The singleton lives on between tests: activate an empty source.
            Files.write(source.toPath(), "{}".getBytes());
            // The empty file is fetched while the property still names it, and only then is the
            // property cleared.
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            System.clearProperty("firebase.remoteconfig.source");
        }
    }

    @Test
    public void leavingDuringAFetchDoesNotStopLaterFetches() throws Exception {
        // The activity is created and started but not resumed, so no fetch has begun yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        activity = controller.get();
        // The user leaves before the fetch started on resume reports back, which it does later.
        shadowOf(activity.getMainLooper()).pause();
        // Resume starts a fetch, and the activity is paused and stopped before that fetch reports.
        controller.resume().pause().stop();
        // The queued callbacks run only now, with the activity already stopped.
        shadowOf(activity.getMainLooper()).idle();

        File source = File.createTempFile("remote", ".json");
        Files.write(source.toPath(), "{\"ver_code_for_force_update\": 53}".getBytes());
        System.setProperty("firebase.remoteconfig.source", source.getPath());
        try {
            // Coming back must start a new fetch. Its force update value shows the update dialog,
            // whose title is checked below.
            controller.restart().start().resume();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.force_update_title), ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        } finally {
            Files.write(source.toPath(), "{}".getBytes());
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            System.clearProperty("firebase.remoteconfig.source");
        }
    }
}
