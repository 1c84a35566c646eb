/*
 * Links the home-screen widget to the ringtone catalogue. Each widget's picked ringtone id is
 * stored in shared preferences under PREF_KEY_WIDGET_RINGTONE plus the widget id;
 * WidgetConfigActivity writes it and onDeleted removes it. UpdateWidget draws the name and a tap
 * PendingIntent that broadcasts ACTION_PLAY_RINGTONE back to this provider. onReceive then
 * resolves the ringtone from the catalogue again and plays it. One static MediaPlayer is shared by
 * all widgets, so a tap on one stops whatever another started.
 */
package com.helper.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RemoteViews;

import com.helper.utils.Utils;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.ringtones.models.RingtoneItem;
import com.landetor.template.AppClass;
import com.landetor.template.R;

import java.io.IOException;

/**
 * The home-screen widget: shows the ringtone picked for it in WidgetConfigActivity and plays it
 * when tapped.
 */
public class RingtoneWidgetProvider extends AppWidgetProvider {

    static final String PREF_KEY_WIDGET_RINGTONE = "widget_ringtone_";
    static final String ACTION_PLAY_RINGTONE = "com.helper.widget.ACTION_PLAY_RINGTONE";

    /**
     * Static so it outlives each broadcast's provider instance; the next Play releases it.
     */
    static MediaPlayer mediaPlayer;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds)
            UpdateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds)
            AppClass.getSharedPreferences().edit().remove(PREF_KEY_WIDGET_RINGTONE + appWidgetId).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The play action is handled here; every other broadcast goes to the superclass so that
        // onUpdate and onDeleted still fire.
        if (ACTION_PLAY_RINGTONE.equals(intent.getAction())) {
            // A widget with no stored pick resolves to null, and the tap does nothing.
            RingtoneItem ringtoneItem = ReturnWidgetRingtone(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
            if (ringtoneItem != null)
                Play(ringtoneItem);
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Shows the widget's ringtone name; a tap sends ACTION_PLAY_RINGTONE for this widget back here.
     */
    static void UpdateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ringtone_widget);
        RingtoneItem ringtoneItem = ReturnWidgetRingtone(context, appWidgetId);
        // Without a pick, the layout's default text stays.
        if (ringtoneItem != null)
            views.setTextViewText(R.id.widget_ringtone_name, ringtoneItem.getRingtoneName(Utils.GetTwoLetterCurrentLocale(context)));
        Intent intent = new Intent(context, RingtoneWidgetProvider.class).setAction(ACTION_PLAY_RINGTONE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id is the request code, so each widget keeps its own PendingIntent; with one
        // shared code, FLAG_UPDATE_CURRENT would replace the extra and every widget would play the
        // last one's ringtone.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    static RingtoneItem ReturnWidgetRingtone(Context context, int appWidgetId) {
        // -1 when nothing is stored for this widget.
        int ringtoneID = AppClass.getSharedPreferences().getInt(PREF_KEY_WIDGET_RINGTONE + appWidgetId, -1);
        // Nested scan over every category's ringtones where the first id match wins; it parses the
        // catalogue if it is not cached yet.
        for (CategoryModel category : Utils.ReturnFinalHashMapCategories(context).values()) {
            for (RingtoneItem ringtoneItem : category.getRingtones()) {
                if (ringtoneItem.getRingtoneID() == ringtoneID)
                    return ringtoneItem;
            }
        }
        return null;
    }

    /**
     * Plays the ringtone's file from its pack folder, stopping the one playing before; nothing plays
     * when the pack is gone.
     */
    static void Play(RingtoneItem ringtoneItem) {
        // Releasing first keeps to one sound at a time and frees the old player's native
        // resources.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(ringtoneItem.getRingtoneFile().getAbsolutePath());
            // Prepares synchronously on the broadcast thread, from a local file path.
            mediaPlayer.prepare();
        } catch (IOException e) {
            // On failure the half-set-up player is freed and the field cleared, so the next Play
            // starts from a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.start();
    }
}
