/*
 * Robolectric tests send the wallpaper-category broadcast to NotifReceiverWallpapersCategory
 * through the application, then check what it leaves behind: the unlocked-category preference
 * flag, a follow-up broadcast announcing the unlock, and a notification whose tap opens
 * MainActivity. Each call goes through receive, which sets the "section opened" preference, sends
 * the broadcast, drains the main looper and reads the unlocked flag back. Preferences and the
 * application's list of sent broadcasts carry over between calls within one test, so later
 * assertions count everything that earlier calls produced.
 */
package com.helper.notifs.wallpapers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifReceiverWallpapersCategoryTest {

    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sends the broadcast as the alarm does and returns whether the category is now kept unlocked. */
    boolean receive(int categoryID, boolean sectionOpened) {
        // commit writes synchronously, so the flag is stored before the receiver can read it.
        AppClass.getSharedPreferences().edit().putBoolean("wallpapers_section_opened", sectionOpened).commit();
        app.sendBroadcast(new Intent(app, NotifReceiverWallpapersCategory.class).putExtra("wallpaper_cat_id", categoryID));
        // Broadcasts are delivered on the main looper, so the receiver has not run until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The default of false makes an id that the receiver ignores read as not unlocked.
        return AppClass.getSharedPreferences().getBoolean("wallpaper_category_unlocked_" + categoryID, false);
    }

    @Test
    public void broadcastUnlocksAnnouncesAndNotifiesAndTheTapOpensMainActivity() throws Exception {
        assertTrue(receive(2, true));
        // Index 0 is the broadcast the test sent itself, so the receiver's announcement is the
        // second entry.
        assertTrue(shadowOf(app).getBroadcastIntents().get(1).getAction().startsWith("ACTION_WALLPER_CATEGORY_UNLOCKED"));
        Notification notification = shadowOf(notificationManager).getNotification(100);
        assertEquals("New wallpapers in Abstract", shadowOf(notification).getContentText());

        // Firing the content PendingIntent and idling puts the resulting start into the shadow's
        // queue of started activities.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Masking with the flag checks only that FLAG_ACTIVITY_NEW_TASK is set, whatever other
        // flags accompany it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void unlocksSilentlyUnlessTheSectionWasOpenedAndDaysArePositiveAndAnUnknownIdUnlocksNothing() {
        assertTrue(receive(3, false));
        assertTrue(receive(1, true));
        // Neither unlock posted a notification, although the second call had the section flag set.
        assertEquals(0, shadowOf(notificationManager).size());
        assertFalse(receive(9, true));
        // Category 9 is not unlocked, and no announcement follows it, so the count stays at five.
        assertEquals(3 + 2, shadowOf(app).getBroadcastIntents().size()); // the 3 sent, 2 unlocks announced
    }
}
