/*
 * Robolectric tests cover MainActivity's ringtone lists and the single-ringtone screen. Before
 * each test the popular pack is unzipped into its folder, and each file is registered with
 * ShadowMediaPlayer so playback can start. Each test opens a tab in a fresh activity, reads rows
 * through rows and row, and clicks through tap, which idles 500 ms of looper time after every
 * click. They check playback and the active-row highlight, favourites kept in the ringtones
 * database across activities, where the promo and ad slots fall and what they fall back to, and
 * the single screen's buttons. Static ad-slot settings and the AdLoader failure flag that tests
 * change are restored by reset, and a 1000dp-high screen gives the lists room so their rows are
 * laid out as children.
 */
package com.landetor.template;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.entry.EntryData;
import com.google.android.gms.ads.AdLoader;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.NativeAdInitializer;
import com.helper.utils.Utils;
import com.landetor.ringtones.database.RingtonesDatabase;
import com.landetor.ringtones.models.CategoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ringtone lists (the popular pack, unzipped as if downloaded) and the single ringtone screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RingtoneListTest {

    /**
     * Kept so reset can put back the configured ad slots after a test replaces the array.
     */
    NativeAdInitializer[] configuredSlots = EntryData.ADMOB_NATIVE_RINGTONE_LIST_ADS;
    /**
     * A copy, so reset restores the original positions even if the array's elements are changed.
     */
    int[] promoSlots = FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds.clone();
    MainActivity activity;
    CategoryModel popular;

    @Before
    public void unzipPopularPack() throws Exception {
        popular = Utils.ReturnFinalHashMapCategories(RuntimeEnvironment.getApplication()).get(1);
        ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/packs/popular.zip"));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File file = new File(popular.getPackFolder(), entry.getName());
            file.getParentFile().mkdirs();
            MainActivity.CopyStream(zip, new FileOutputStream(file));
            // A 1000 ms length with no preparation delay; idling 2 s later is enough for a sound
            // to play to its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        zip.close();
    }

    @After
    public void reset() {
        EntryData.ADMOB_NATIVE_RINGTONE_LIST_ADS = configuredSlots;
        FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds = promoSlots;
        // The flag is static and would otherwise fail ad loads in later tests.
        AdLoader.failLoads = false;
    }

    MainActivity open(int tab) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tap(activity.findViewById(tab));
        return activity;
    }

    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Each row of the open list: a ringtone's name, an ad slot's first text, "-" for a collapsed slot. */
    List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.ringtones_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.ringtone_name);
            // A row hidden with GONE reads as "-"; a row without a ringtone name, such as an ad
            // slot, yields the first text found inside it.
            rows.add(row.getVisibility() == View.GONE ? "-" : firstText(name != null ? name : row));
        }
        return rows;
    }

    /**
     * Searches depth first: returns the view's own text if it is a TextView, otherwise the first
     * non-null text among its children in order, and null when none is found.
     */
    static String firstText(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null)
                return text;
        }
        return null;
    }

    View row(String name) {
        RecyclerView list = activity.findViewById(R.id.ringtones_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowName = list.getChildAt(i).findViewById(R.id.ringtone_name);
            if (rowName != null && rowName.getText().toString().equals(name))
                return list.getChildAt(i);
        }
        // Throws instead of returning null, so a missing row fails with its name.
        throw new AssertionError("no row " + name);
    }

    static boolean isActive(View row) {
        // The row counts as active when its background equals listItemActiveColor and the icon
        // background is an AnimationDrawable. The assertion requires the two signals to agree, and
        // the result also requires the animation to be running.
        int background = ((ColorDrawable) row.findViewById(R.id.whole_content_wrap).getBackground()).getColor();
        boolean animating = ((ImageView) row.findViewById(R.id.ringtone_icon_bg)).getDrawable() instanceof AnimationDrawable;
        assertEquals(animating, background == ContextCompat.getColor(row.getContext(), R.color.listItemActiveColor));
        return animating && ((AnimationDrawable) ((ImageView) row.findViewById(R.id.ringtone_icon_bg)).getDrawable()).isRunning();
    }

    @Test
    public void tapPlaysTheRingtoneAndASecondTapStopsIt() {
        open(R.id.tab_popular);
        // The promo slot comes first, then the pack's three ringtones in pack order.
        assertEquals("[Free ringtones for Android, Morning Bell, Digital Beep, Soft Chime]", rows().toString());
        assertEquals("0:01", ((TextView) row("Soft Chime").findViewById(R.id.ringtone_durration)).getText().toString());

        tap(row("Digital Beep").findViewById(R.id.whole_content_wrap));
        assertTrue(MainActivity.mediaPlayerState.isPlayerActive());
        // 103 is Digital Beep's ringtone id, and popular_3.wav is its file.
        assertEquals(103, MainActivity.mediaPlayerState.getActivesoundRingtone_ID());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(DataSource.toDataSource(new File(popular.getPackFolder(), "popular_3.wav").getAbsolutePath()), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(isActive(row("Digital Beep")));

        // A second tap on the playing row stops it and clears the highlight.
        tap(row("Digital Beep").findViewById(R.id.whole_content_wrap));
        assertFalse(MainActivity.mediaPlayerState.isPlayerActive());
        assertFalse(isActive(row("Digital Beep")));
    }

    @Test
    public void theActiveRowFollowsThePlayerUntilTheSoundEnds() {
        open(R.id.tab_popular);
        tap(row("Morning Bell").findViewById(R.id.whole_content_wrap));
        // Tapping another row moves both the playback and the highlight to Soft Chime, id 102.
        tap(row("Soft Chime").findViewById(R.id.whole_content_wrap));
        assertEquals(102, MainActivity.mediaPlayerState.getActivesoundRingtone_ID());
        assertFalse(isActive(row("Morning Bell")));
        assertTrue(isActive(row("Soft Chime")));

        // Two seconds outlast the 1000 ms media length, so completion clears the active state.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.mediaPlayerState.isPlayerActive());
        assertFalse(isActive(row("Soft Chime")));
    }

    @Test
    public void theHeartKeepsTheFavouriteAcrossANewActivity() {
        open(R.id.tab_popular);
        tap(row("Soft Chime").findViewById(R.id.add_to_favs_btn));
        assertTrue(favourite(102));

        // A fresh activity reads the favourite back from the database.
        open(R.id.tab_favorites);
        assertEquals("[Free ringtones for Android, Soft Chime]", rows().toString());
        tap(row("Soft Chime").findViewById(R.id.add_to_favs_btn));
        assertFalse(favourite(102));

        // An empty favourites list still gets the promo slot.
        open(R.id.tab_favorites);
        assertEquals("[Free ringtones for Android]", rows().toString());
    }

    @Test
    public void aListShorterThanThePromoSlotGetsNone() {
        // Both positions lie beyond the three-row list, so no promo row is inserted.
        FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds = new int[]{5, 5};
        open(R.id.tab_popular);
        assertEquals("[Morning Bell, Digital Beep, Soft Chime]", rows().toString());
    }

    @Test
    public void adSlotsShowThePromoThenALoadedNativeAdThenAHouseAdElseCollapse() {
        // Three native-ad slots are configured; when loads succeed, each appears as a "Test ad"
        // row after Morning Bell.
        EntryData.ADMOB_NATIVE_RINGTONE_LIST_ADS = new NativeAdInitializer[]{new NativeAdInitializer(1, "unit"), new NativeAdInitializer(2, "unit"), new NativeAdInitializer(3, "unit")};
        open(R.id.tab_popular);
        assertEquals("[Free ringtones for Android, Morning Bell, Test ad, Test ad, Test ad, Digital Beep, Soft Chime]", rows().toString());

        // When loads fail, the first two slots fall back to house ads and the third collapses into
        // a GONE row.
        AdLoader.failLoads = true;
        open(R.id.tab_popular);
        assertEquals("[Free ringtones for Android, Morning Bell, Wallpapers, Notification sounds, -, Digital Beep, Soft Chime]", rows().toString());

        // A collapsed slot's holder bound again at the promo slot shows the promo.
        RecyclerView list = activity.findViewById(R.id.ringtones_recycler);
        // Child 4 is that collapsed row.
        RecyclerView.ViewHolder collapsed = list.getChildViewHolder(list.getChildAt(4));
        // Rebinding the collapsed holder at position 0 reuses it for the promo slot, which must
        // make it visible again.
        list.getAdapter().bindViewHolder(collapsed, 0);
        assertEquals(View.VISIBLE, collapsed.itemView.getVisibility());
        // Rebinding every row restores the normal list before the taps.
        list.getAdapter().notifyDataSetChanged();
        idle();
        // The first house-ad row opens another app's store details page, while the promo row at
        // child 0 opens this app's own page.
        tap(((ViewGroup) list.getChildAt(2)).getChildAt(0));
        assertEquals("market://details?id=com.example.wallpapers", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(((ViewGroup) list.getChildAt(0)).getChildAt(0));
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreOpensTheSingleRingtoneScreen() {
        open(R.id.tab_popular);
        // The more button opens the single-ringtone screen over the list and hides the tab bar.
        tap(row("Soft Chime").findViewById(R.id.listItemMoreButton));
        View single = activity.findViewById(R.id.single_ringtone_view);
        View item = single.findViewById(R.id.list_item_ringtone_view);
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_wrapper).getVisibility());
        assertEquals("Soft Chime", ((TextView) item.findViewById(R.id.ringtone_name)).getText().toString());

        tap(item.findViewById(R.id.whole_content_wrap));
        assertEquals(102, MainActivity.mediaPlayerState.getActivesoundRingtone_ID());
        assertTrue(isActive(item));
        // Playback started from the single screen also highlights the list row for the same
        // ringtone.
        assertTrue(isActive(row("Soft Chime")));
        tap(item.findViewById(R.id.whole_content_wrap));
        assertFalse(isActive(item));

        tap(item.findViewById(R.id.add_to_favs_btn));
        assertTrue(favourite(102));

        tap(item.findViewById(R.id.copyright_button));
        assertEquals("Soft Chime: placeholder tone (523 Hz), free to use.", dialogMessage());
        tap(single.findViewById(R.id.widget_btn));
        assertEquals(activity.getString(R.string.widget_dialog_txt), dialogMessage());

        // Back closes the single screen and brings the tabs back.
        activity.onBackPressed();
        assertEquals(View.GONE, single.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_wrapper).getVisibility());
    }

    boolean favourite(int ringtoneID) {
        // Opens a separate database handle and closes it, so each check reads the stored state at
        // that moment.
        RingtonesDatabase database = new RingtonesDatabase(activity);
        boolean favourite = database.isFavorite(ringtoneID);
        database.close();
        return favourite;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views can still be read after dismissing, and dismissing keeps it from
        // lingering over the next step.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theSingleScreenHeartShowsAnUnfavouriteAfterThePlayerChanges() {
        open(R.id.tab_popular);
        tap(row("Soft Chime").findViewById(R.id.listItemMoreButton));
        View item = activity.findViewById(R.id.list_item_ringtone_view);
        LottieAnimationView heart = item.findViewById(R.id.add_to_favs_btn);
        // Favouriting and then unfavouriting, followed by a playback change that refreshes the
        // screen, must leave the heart at progress 0 (unfavourited), within 0.01.
        tap(heart);
        idle();
        tap(heart);
        idle();
        tap(item.findViewById(R.id.whole_content_wrap));
        assertEquals(0f, heart.getProgress(), 0.01f);
    }
}
