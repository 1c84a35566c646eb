package com.helper.notifs.wallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tap on the wallpaper-category notification.
 */
public class NotifClickedWallpaperCategoryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
