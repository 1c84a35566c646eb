/*
 * A Robolectric test walks through the ringtone widget's configuration screen from start to
 * finish. Classic's pack is unzipped into its pack folder as if it had been downloaded, and a
 * widget is created. The activity that the manifest registers for the configure action is launched
 * with the widget id, and its list is navigated from categories into one category's ringtones and
 * back again. Picking a ringtone must return RESULT_OK for that widget id and finish the activity.
 * It must also put the ringtone's name on the widget, and a tap on the widget must start a media
 * player on the unzipped file. The rows helper reduces the screen to one comparable string after
 * letting pending animations run.
 */
package com.helper.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.utils.Utils;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigActivityTest {

    /**
     * Idles 600 ms of main-looper time first, so list swaps and the back icon's slide finish
     * before anything is read. The result is the title, a colon, each visible row's text, and
     * "(back)" only when the back icon is visible, for example "Classic: Old Phone Piano Note
     * Church Bell (back)".
     */
    static String rows(WidgetConfigActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = activity.findViewById(R.id.widget_config_list);
        StringBuilder rows = new StringBuilder(((TextView) activity.findViewById(R.id.title)).getText() + ":");
        for (int i = 0; i < list.getChildCount(); i++)
            rows.append(" ").append(((TextView) list.getChildAt(i)).getText());
        return rows + (activity.findViewById(R.id.back_icon).getVisibility() == View.VISIBLE ? " (back)" : "");
    }

    @Test
    public void theRingtonePickedFromADownloadedCategoryGoesOnTheWidgetAndItsTapPlaysIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Category 2 is Classic; writing its sounds into getPackFolder makes the category look
        // downloaded to the screen under test.
        CategoryModel classic = Utils.ReturnFinalHashMapCategories(app).get(2);
        ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/packs/classic.zip"));
        classic.getPackFolder().mkdirs();
        // ZipInputStream reports end of stream at the end of each entry, so Files.copy takes only
        // the current entry's bytes before the loop moves on.
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
            Files.copy(zip, new File(classic.getPackFolder(), entry.getName()).toPath());

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(RingtoneWidgetProvider.class, R.layout.ringtone_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        // The class name comes from resolving the configure action through the package manager, so
        // the manifest registration is tested too, not just the class.
        configure.setClassName(app, app.getPackageManager().queryIntentActivities(configure, 0).get(0).activityInfo.name);
        WidgetConfigActivity activity = Robolectric.buildActivity(WidgetConfigActivity.class,
                configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        ListView list = activity.findViewById(R.id.widget_config_list);
        // With only Classic's pack on disk, category mode lists just Classic.
        assertEquals("Ringtones: Classic", rows(activity));
        shadowOf(list).performItemClick(0);
        assertEquals("Classic: Old Phone Piano Note Church Bell (back)", rows(activity));
        activity.findViewById(R.id.back_icon).performClick();
        assertEquals("Ringtones: Classic", rows(activity));
        // A second back while the icon slides away keeps category mode's header.
        shadowOf(list).performItemClick(0);
        rows(activity);
        activity.findViewById(R.id.back_icon).performClick();
        // This second click comes before any idling, so it lands while the icon is still sliding
        // away.
        activity.findViewById(R.id.back_icon).performClick();
        assertEquals("Ringtones: Classic", rows(activity));
        shadowOf(list).performItemClick(0);
        rows(activity);
        // Position 2 is the third ringtone row, Church Bell, whose file is classic_2.wav.
        shadowOf(list).performItemClick(2);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Church Bell", ((TextView) widget.findViewById(R.id.widget_ringtone_name)).getText());

        String file = new File(classic.getPackFolder(), "classic_2.wav").getAbsolutePath();
        // ShadowMediaPlayer needs media info registered for a data source before it can be
        // prepared; this gives it a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // The create listener captures the player that the widget tap creates, because the test
        // has no other handle on it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        widget.performClick();
        // The click's pending intent is delivered on the main looper, so playback has not started
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
        assertEquals(DataSource.toDataSource(file), shadowOf(created[0]).getDataSource());
    }
}
