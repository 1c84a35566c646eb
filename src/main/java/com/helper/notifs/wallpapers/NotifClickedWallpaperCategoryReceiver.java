package com.helper.notifs.wallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;

/**
 * Tap on the wallpaper-category notification: logs the tap with the notification's day number
 * (present only when > 0) and opens MainActivity.
 */
public class NotifClickedWallpaperCategoryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int dayNumber = intent.getIntExtra("notif_wallpaper_day_num", 0);
        AppClass.LogEventUsingFirebase(context, "wallpapers_notif_pack_day_" + dayNumber + "_clicked");
        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainActivityIntent);
    }
}
