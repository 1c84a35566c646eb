/*
 * Handles a broadcast that names a wallpaper category index and a notification id, looks that
 * category up through Utils, marks it unlocked and sends a broadcast announcing the unlock. It
 * then builds a notification whose tap goes to NotifClickedWallpaperCategoryReceiver, creates the
 * channel on Android O and later, and posts the notification only when the wallpapers section has
 * been opened and the category's lock-day count is positive. onReceive stores the context and the
 * looked-up model in fields that FireNotif reads, so FireNotif works only after onReceive has set
 * them and passed the null checks.
 */
package com.helper.notifs.wallpapers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.landetor.template.AppClass;
import com.landetor.template.R;
import com.landetor.wallpapers.models.WallapersCategoryModel;
import com.helper.utils.Utils;

public class NotifReceiverWallpapersCategory extends BroadcastReceiver {

    WallapersCategoryModel wallapersCategoryModel = null;
    Context context;
    /**
     * Falls back to 100 when the intent carries no id, so notifications without an id replace each
     * other.
     */
    int notifID = 100;

    public NotifReceiverWallpapersCategory() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        notifID = intent.getIntExtra("notif_ID_wallpaper_cat",100);
        // Defaults to -1 when the extra is missing.
        int categoryIndex = intent.getIntExtra("wallpaper_cat_id",-1);
        // A null collection means no categories are available, so nothing is unlocked or shown.
        if (Utils.ReturnFinalHashMapWallapersCategories(context) == null)
            return;
        wallapersCategoryModel = Utils.ReturnFinalHashMapWallapersCategories(context).get(categoryIndex);

        if (wallapersCategoryModel == null)
            return;

        FireNotif();

    }


    private void FireNotif () {
        // The category is unlocked and the broadcast is sent before the posting condition at the
        // end is checked, so both happen even when no notification appears.
        wallapersCategoryModel.SetCategoryUnlocked();

        Intent intent = new Intent();
        intent.setAction("ACTION_WALLPER_CATEGORY_UNLOCKEDcom.freemusicringtones.bestringtones");
        context.sendBroadcast(intent);

        int dayNumber = wallapersCategoryModel.getLockedForDays();
        String categoryName = wallapersCategoryModel.getCategoryName(Utils.GetTwoLetterCurrentLocale(context));

        Intent notificationIntent = new Intent(context, NotifClickedWallpaperCategoryReceiver.class);
        // The day count is only attached when it is positive, so the click receiver finds no extra
        // for a count of 0.
        if (dayNumber > 0)
            notificationIntent.putExtra("notif_wallpaper_day_num",dayNumber);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // overwrite its extras with the latest day count, and FLAG_ONE_SHOT lets it fire once.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The placeholder is filled with the category name for the current two-letter locale.
        String notifText = context.getString(R.string.notif_category_wallpaper_added).replace("{{CATEGORY_NAME}}",categoryName);
        //Initialize notification builder.
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, "com.freemusicringtones.bestringtones")
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(notifText)
                .setContentIntent(contentIntent)
                .setChannelId("com.freemusicringtones.bestringtones");

        //Set the sound for Notification
        notifBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; any exception is swallowed so posting still
        // proceeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel notificationChannel = new NotificationChannel("com.freemusicringtones.bestringtones", "com.freemusicringtones.bestringtones",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
            }
        }
        // For example, a dayNumber of 3 posts under notifID and logs
        // "wallpapers_notif_pack_day_3_sent"; a count of 0 or an unopened section posts and logs
        // nothing.
        if (AppClass.getSharedPreferences().getBoolean("wallpapers_section_opened",false) && dayNumber>0) {
            notificationManager.notify(notifID, notifBuilder.build());
            AppClass.LogEventUsingFirebase(context,"wallpapers_notif_pack_day_"+dayNumber+"_sent");
        }
    }
}
