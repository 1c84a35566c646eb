/*
 * Manual entry points, each a JUnit test, that start parts of the app the launcher cannot reach.
 * They print what happens to standard output. They reuse Start's settle, Find and Outline and take
 * their inputs from system properties. The widget run first replays the whole Start scenario, so
 * the files and preferences it leaves behind carry over into the widget's configuration activity.
 */
package com.landetor.template;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.helper.notifs.wallpapers.NotifReceiverWallpapersCategory;
import com.helper.widget.RingtoneWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts, the way the host does, what the launcher cannot reach (run on its own, see README):
 * widget: after Start (launcher and -Dstart.do, e.g. downloads), a widget of the app is added and its
 * configuration activity started with its appWidgetId; -Dstart.widget taps it as Start does (a
 * list row by its text), "widget" taps the home-screen widget. wallpaperBroadcast: the broadcast
 * with -Dstart.wallpaper_cat_id, "wallpapers_section_opened" from -Dstart.section_opened; then
 * the notification is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class StartByHost {

    @Test
    public void widget() throws Exception {
        // Runs the full launcher scenario first, with its start.do taps, so downloads made there
        // are on disk for the widget.
        new Start().start();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creates a widget for the provider with its layout and returns the id used in every later
        // step.
        int widgetId = shadowOf(manager).createWidget(RingtoneWidgetProvider.class, R.layout.ringtone_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        // The configuration activity is found by querying the package for
        // ACTION_APPWIDGET_CONFIGURE. The first match sets the component read on the next line.
        configure.setClassName(app, app.getPackageManager().queryIntentActivities(configure, 0).get(0).activityInfo.name);
        // The widget id goes in as an extra, as when a host starts the configuration screen.
        Activity activity = Robolectric.buildActivity(Class.forName(configure.getComponent().getClassName()).asSubclass(Activity.class),
                configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // The device plays any file: one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A one-element array lets the listener hand out the shadow of the most recently created
        // player. Each later player replaces it.
        ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> played[0] = shadow);
        Start.settle();
        System.out.println("== started " + activity.getClass().getName() + " for widget " + widgetId);
        Start.Outline(activity.getWindow().getDecorView(), "");
        String actions = System.getProperty("start.widget", "");
        for (String action : actions.isEmpty() ? new String[0] : actions.split(",")) {
            // "widget" targets the home-screen widget's view and "back" targets nothing. Any other
            // action is the first visible match found by Find, with skip 0, so a "#n" suffix does
            // not change which view is chosen.
            View target = action.equals("widget") ? shadowOf(manager).getViewFor(widgetId) : action.equals("back") ? null
                    : Start.Find(activity.getWindow().getDecorView(), action, new int[]{0});
            if (action.equals("back"))
                activity.onBackPressed();
            else if (target.getParent() instanceof ListView)
                ((ListView) target.getParent()).performItemClick(target, ((ListView) target.getParent()).getPositionForView(target), 0);
            else
                target.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The player state is read after one idle and before settle, so it shows the state
            // right after the tap.
            String player = played[0] == null ? "" : ", player " + played[0].getState();
            Start.settle();
            System.out.println("== after " + action + (activity.isFinishing() ? ", finishing with result " + shadowOf(activity).getResultCode() : "")
                    + player);
            // The widget's view is printed after tapping it or once the activity finishes, and the
            // activity's screen otherwise.
            Start.Outline(action.equals("widget") || activity.isFinishing() ? shadowOf(manager).getViewFor(widgetId) : activity.getWindow().getDecorView(), "");
        }
    }

    @Test
    public void wallpaperBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preference follows -Dstart.section_opened and is false when the property is unset.
        // commit writes it before the broadcast is sent.
        AppClass.getSharedPreferences().edit().putBoolean("wallpapers_section_opened", Boolean.getBoolean("start.section_opened")).commit();
        // The category id comes from -Dstart.wallpaper_cat_id, with -1 when the property is
        // absent.
        app.sendBroadcast(new Intent(app, NotifReceiverWallpapersCategory.class).putExtra("wallpaper_cat_id", Integer.getInteger("start.wallpaper_cat_id", -1)));
        Start.settle();
        System.out.println("== preferences " + AppClass.getSharedPreferences().getAll());
        // Prints every broadcast recorded on the application.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents())
            System.out.println("== broadcast " + broadcast);
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("== notification \"" + shadowOf(notification).getContentTitle() + "\" \"" + shadowOf(notification).getContentText() + "\", tapped");
            // Sends each notification's content intent, as a tap would, then prints the activity
            // it started.
            notification.contentIntent.send();
            Start.settle();
            System.out.println("== started " + shadowOf(app).getNextStartedActivity());
        }
    }
}
