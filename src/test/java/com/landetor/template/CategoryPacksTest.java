/*
 * Robolectric tests drive MainActivity's category and ringtone lists against a local HTTP server
 * that serves pack zips from stubs/packs. They cover downloading, unzipping and deleting a pack,
 * and the popular list's trailing default-category row. They also cover unlocking a premium
 * category through a rewarded video, or failing to for lack of one, and how downloaded categories
 * regroup. Further cases are a download cut off part way and the order of rewarded-ad callbacks.
 * Downloads run on real threads, so idle alternates main-looper time with real sleeps until a
 * condition holds. The static server and the gate semaphore are shared by every test: serveInSteps
 * holds a response part way on the gate so a test can inspect the list mid-download, and reset
 * releases the gate after each test.
 */
package com.landetor.template;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.helper.utils.Utils;
import com.helper.videoads.VideoAdsHelper;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.stubs.PackServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Category packs, the popular list and premium categories, against the packs server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPacksTest {

    /**
     * Started once per class in serve and stopped in stop.
     */
    static HttpServer server;
    /**
     * Starts with no permits, so the response handler's acquire blocks until the test or reset
     * releases one.
     */
    static final Semaphore gate = new Semaphore(0);
    /**
     * Set by launch; every helper reads from the most recently launched activity.
     */
    MainActivity activity;

    @BeforeClass
    public static void serve() throws Exception {
        // Port 8765 is the packs_base_url setting's; a start command run beside the tests may hold it a while.
        for (int i = 0; server == null; i++) {
            try {
                server = PackServer.start(new File("stubs/packs"), 8765);
            } catch (BindException e) {
                if (i == 180)
                    throw e;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
        // Clearing the field lets serve's loop start a new server if it runs again while this
        // static state is still loaded.
        server = null;
    }

    @After
    public void reset() {
        // The flag is static, so a test that sets it would otherwise fail ad loads in every later
        // test.
        RewardedAd.failLoads = false;
        // Frees a handler that may still be waiting on the gate; any permit left unused is dropped
        // by drainPermits in the next serveInSteps.
        gate.release();
    }

    MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a condition that is already true, idle skips its loop and only runs the final 2 s
        // of looper time, which flushes startup work.
        idle(() -> true);
        return activity;
    }

    /** Runs the main looper (posted download updates, animations) until done, or about 20 s. */
    static void idle(BooleanSupplier done) {
        // Up to 400 rounds of 100 ms looper time plus a 50 ms real sleep, about 20 s of wall time.
        // The sleep lets download threads make progress and post results to the looper. A
        // condition still false after the final 2 s idle fails the test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(done.getAsBoolean());
    }

    CategoryModel category(int id) {
        // Ids as these tests use them: 1 Popular, 2 Classic, 3 Nature, 4 Funny, 5 Electronic.
        return Utils.ReturnFinalHashMapCategories(activity).get(id);
    }

    List<String> names(int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The two lists use different row layouts, and rows without that name view, such as
            // the ad slot, are skipped.
            TextView name = list.getChildAt(i).findViewById(recyclerId == R.id.categories_recycler ? R.id.category_name : R.id.ringtone_name);
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Only laid-out children are searched, so a row that is not on screen reads as null.
     */
    View row(String name) {
        RecyclerView list = activity.findViewById(R.id.categories_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.category_name);
            if (text != null && text.getText().toString().equals(name))
                return list.getChildAt(i);
        }
        return null;
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapDownloadsAndUnzipsThePackThenOpensItAndDeleteRemovesIt() {
        launch();
        CategoryModel classic = category(2);
        row("Classic").performClick();
        // Right after the tap the assigned id reads 0; the wait conditions below treat a value
        // below zero as a finished or failed download.
        assertEquals(0, classic.getAssignedDMID());
        // Calling the click handler again during the download must leave the assigned id
        // unchanged.
        activity.DownloadStateWrapperClicked(classic);
        assertEquals("a second tap starts no second download", 0, classic.getAssignedDMID());

        idle(() -> classic.getAssignedDMID() < 0);
        // Progress goes back to -1 once the download completes; the last argument is the delta for
        // the float comparison.
        assertEquals(-1, classic.getCurrentDownloadProgres(), 0);
        // The classic pack unzips to exactly three files.
        assertEquals(3, classic.getPackFolder().list().length);
        assertTrue(new File(classic.getPackFolder(), "classic_1.wav").isFile());
        assertTrue(shown(row("Classic"), R.id.listItemActionsWrapper));
        assertFalse(shown(row("Classic"), R.id.download_state_wrap));

        row("Classic").performClick();
        idle(() -> true);
        assertEquals("[Old Phone, Piano Note, Church Bell]", names(R.id.ringtones_recycler).toString());

        activity.findViewById(R.id.tab_categories).performClick();
        idle(() -> true);
        // On a downloaded category row, the button with this id deletes the pack.
        row("Classic").findViewById(R.id.remove_from_favs_btn).performClick();
        idle(() -> true);
        assertFalse(classic.getPackFolder().exists());
        assertTrue(shown(row("Classic"), R.id.download_state_wrap));
        assertFalse(shown(row("Classic"), R.id.listItemActionsWrapper));
    }

    @Test
    public void popularListEndsWithTheDefaultCategoryUntilItsPackIsDownloaded() {
        launch();
        activity.findViewById(R.id.tab_popular).performClick();
        idle(() -> true);
        RecyclerView list = activity.findViewById(R.id.ringtones_recycler);
        // With its pack absent, the popular tab ends in a category row for Popular that carries a
        // download button.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Popular", ((TextView) last.findViewById(R.id.category_name)).getText().toString());
        last.findViewById(R.id.download_state_wrap).performClick();
        // Waits until the pack's three ringtones replace that trailing row.
        idle(() -> names(R.id.ringtones_recycler).size() == 3);
        assertEquals("[Morning Bell, Digital Beep, Soft Chime]", names(R.id.ringtones_recycler).toString());
        assertEquals(-1, category(1).getAssignedDMID());
    }

    @Test
    public void rewardedVideoUnlocksAPremiumCategoryForGood() {
        launch();
        // The locked premium category heads the list.
        assertEquals("Funny", names(R.id.categories_recycler).get(0));
        row("Funny").performClick();
        idle(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(() -> true);
        assertTrue(category(4).isPremiumCategoryUnlocked());
        assertNull(category(4).getPackFolder().list());

        // A fresh launch reads the unlock back from storage, and Funny moves to its catalogue
        // position without the premium overlay.
        launch();
        assertEquals("[Popular, Classic, Nature, Funny, Electronic]", names(R.id.categories_recycler).toString());
        assertFalse(shown(row("Funny"), R.id.premium_category_action_wrapper));
    }

    @Test
    public void noLoadedVideoTellsTheUser() {
        // With video loads failing, the tap shows the no-fill toast, and the latest dialog stays
        // the one from before the tap.
        RewardedAd.failLoads = true;
        launch();
        Dialog before = ShadowDialog.getLatestDialog();
        row("Funny").performClick();
        idle(() -> true);
        assertEquals(activity.getString(R.string.video_no_fill), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(category(4).isPremiumCategoryUnlocked());
    }

    /** Serves a third of the pack, waits for the test's gate, then a second third and, unless cut, the rest. */
    static void serveInSteps(String pack, boolean cut) throws Exception {
        // Integer division splits the file into thirds. For a 3001-byte zip, third is 1000: bytes
        // 0 to 999 go out first, then either 1000 more when cut or the remaining 2001. The
        // declared length is always the full size, so a cut response ends short of what it
        // announced.
        byte[] zip = Files.readAllBytes(new File("stubs/packs/" + pack).toPath());
        int third = zip.length / 3;
        // Drops permits left by earlier resets so the handler really waits.
        gate.drainPermits();
        server.createContext("/" + pack, exchange -> {
            // The handler removes its own context on first use, so it serves only one request; in
            // the break-off test the retry then downloads the whole file.
            exchange.getHttpContext().getServer().removeContext("/" + pack);
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip, 0, third);
            // Flushing pushes the first third to the app so its progress passes 0.3 while the
            // handler is blocked.
            exchange.getResponseBody().flush();
            // Blocks this server thread until the test, or reset after it, releases the gate.
            gate.acquireUninterruptibly();
            exchange.getResponseBody().write(zip, third, cut ? third : zip.length - third);
            exchange.close();
        });
    }

    @Test
    public void aDownloadedCategoryMovesUpToTheDownloadedGroup() throws Exception {
        launch();
        CategoryModel electronic = category(5), nature = category(3);
        row("Electronic").performClick();
        idle(() -> electronic.getAssignedDMID() < 0);
        serveInSteps("nature.zip", false);
        row("Nature").performClick();
        // Progress above 0.3 means the first third has arrived and the download is paused at the
        // gate.
        idle(() -> nature.getCurrentDownloadProgres() > 0.3);

        activity.findViewById(R.id.tab_categories).performClick();
        idle(() -> true);
        // Electronic, now downloaded, is placed above Classic, and Nature, still downloading,
        // stays last.
        assertEquals("[Funny, Popular, Electronic, Classic, Nature]", names(R.id.categories_recycler).toString());
        assertFalse(shown(row("Electronic"), R.id.not_active_alpha_mask));
        // The downloading row keeps its ring on a holder whose last row was a finished download.
        assertTrue(shown(row("Nature"), R.id.download_state_wrap));
        assertFalse(shown(row("Nature"), R.id.listItemActionsWrapper));
        // Lets the handler send the rest of the file so Nature's download can finish.
        gate.release();
        idle(() -> nature.getAssignedDMID() < 0);
        assertTrue(shown(row("Nature"), R.id.listItemActionsWrapper));
    }

    @Test
    public void aDownloadThatBreaksOffLeavesTheRowIdle() throws Exception {
        // Registered before launch with cut set, so Nature's first download stops one third short
        // of the declared length.
        serveInSteps("nature.zip", true);
        launch();
        CategoryModel nature = category(3);
        row("Nature").performClick();
        idle(() -> nature.getCurrentDownloadProgres() > 0.3);
        gate.release();
        idle(() -> nature.getAssignedDMID() < 0);

        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(nature.isDownloaded());
        assertEquals(-1, nature.getCurrentDownloadProgres(), 0);
        View row = row("Nature");
        assertTrue(shown(row, R.id.download_state_wrap));
        assertFalse(shown(row, R.id.listItemActionsWrapper));
        // Besides the toast, the failed download resets the download button's animation progress
        // to 0.
        assertEquals(0f, ((LottieAnimationView) row.findViewById(R.id.downloadButton)).getProgress(), 0f);
        // Tapping again requests the pack afresh; the one-shot handler is gone, so the full file
        // arrives and the download succeeds.
        row.performClick();
        idle(() -> nature.getAssignedDMID() < 0);
        assertTrue(nature.isDownloaded());
    }

    @Test
    public void theRewardComesOnlyAfterBothEarnedAndClosed() throws Exception {
        launch();
        final RewardedAdCallback[] shownWith = new RewardedAdCallback[1];
        // Reflection swaps the helper's private rewarded ad for one that always reports loaded
        // and, instead of showing, records the callback, so the test can fire callbacks in any
        // order.
        Field ad = VideoAdsHelper.class.getDeclaredField("mRewardedVideoAd");
        ad.setAccessible(true);
        ad.set(activity.videoAdsHelper, new RewardedAd(activity, "") {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show(android.app.Activity a, RewardedAdCallback callback) {
                shownWith[0] = callback;
            }
        });
        CategoryModel funny = category(4);
        // Selecting Funny first gives the reward a category to unlock.
        activity.PremiumCategoryClicked(funny);
        activity.videoAdsHelper.PlayVideoAds("premium_category");
        shownWith[0].onRewardedAdOpened();
        shownWith[0].onUserEarnedReward(null);
        // Earning the reward alone does not unlock; the unlock waits for the close.
        assertFalse(funny.isPremiumCategoryUnlocked());
        shownWith[0].onRewardedAdClosed();
        assertTrue(funny.isPremiumCategoryUnlocked());

        // Clearing preferences relocks the category, so the opposite order can be checked.
        AppClass.getSharedPreferences().edit().clear().commit();
        activity.videoAdsHelper.PlayVideoAds("premium_category");
        // Closing first still leaves Funny locked; the reward that follows unlocks it at once.
        shownWith[0].onRewardedAdClosed();
        assertFalse(funny.isPremiumCategoryUnlocked());
        shownWith[0].onUserEarnedReward(null);
        assertTrue(funny.isPremiumCategoryUnlocked());

        // A show that fails tells the user there is no video.
        activity.videoAdsHelper.PlayVideoAds("premium_category");
        shownWith[0].onRewardedAdFailedToShow(new AdError());
        assertEquals(activity.getString(R.string.video_no_fill), ShadowToast.getTextOfLatestToast());
    }
}
