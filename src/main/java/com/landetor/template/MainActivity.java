/*
 * Runs the whole app screen. It switches between the category list, one ringtone list (category,
 * popular or favourites) and the settings panel, and lays the single ringtone and permissions
 * overlays over them. Category packs are downloaded and unzipped on a worker thread, and every
 * progress step is posted to the main thread to update the category rows and, in popular mode, the
 * ringtone rows. One MediaPlayer plays previews; each start or stop records the state in the
 * static MediaPlayerState, then rebinds the affected rows and tells the registered listeners. A
 * set-as request is stored as pending, waits behind the permissions overlay while grants are
 * missing, and runs once they are given.
 */
package com.landetor.template;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdsManager;
import com.helper.rate.RateHelper;
import com.helper.remoteconfig.RemoteConfigHelper;
import com.helper.utils.Utils;
import com.helper.videoads.VideoAdsHelper;
import com.landetor.ringtones.adapters.categories.CategoriesRecyclerAdapater;
import com.landetor.ringtones.adapters.ringtones.RingtonesCustomListAdapter;
import com.landetor.ringtones.custom.interfaces.MediaPlayerStateInterface;
import com.landetor.ringtones.custom.views.permissions.PermissionsCustomScreen;
import com.landetor.ringtones.custom.views.settings.SettingsView;
import com.landetor.ringtones.custom.views.single.SingleRingtoneView;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.ringtones.models.MediaPlayerState;
import com.landetor.ringtones.models.RecyclerAbstractItemModel;
import com.landetor.ringtones.models.RingtoneItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The launcher screen: the categories list, the ringtone lists (a category, popular, favourites),
 * the settings panel, and the single ringtone and permissions overlays.
 */
public class MainActivity extends AppCompatActivity implements RingtonesCustomListAdapter.RingtoneCustomAdapterInterface,
        SingleRingtoneView.SingleRingtoneInterface, PermissionsCustomScreen.PermissionsScreenInterface,
        SettingsView.SettingsViewInterface, VideoAdsHelper.VideoHelperInterface {

    /**
     * Static handle to the activity, replaced by each new instance in onCreate.
     */
    public static MainActivity mainActivityInstance;
    public static MediaPlayerState mediaPlayerState = new MediaPlayerState();
    /**
     * The two-letter locale used for every name lookup. It holds "en" until onCreate reads the
     * device locale.
     */
    public static String currentLocale_two_letter = "en";
    /**
     * True only between onResume and onPause.
     */
    public static boolean isResumed = false;

    /**
     * Request codes for the runtime permission dialogs. The code is also appended to the shared
     * preferences key that records a refusal.
     */
    public static final int REQUEST_CODE_STORAGE = 2000;
    public static final int REQUEST_CODE_CONTACTS = 2001;
    /**
     * Matched in onActivityResult to recognise the contact picker's answer.
     */
    static final int REQUEST_CODE_PICK_CONTACT = 3000;
    // Type of a pending "set as" action that is not a RingtoneManager type.
    static final int TYPE_CONTACT = 0;

    public enum LIST_MODE {
        CATEGORY, POPULAR, FAVORITES
    }

    RecyclerView categoriesRecyclerView;
    RecyclerView ringtonesRecyclerView;
    View tabWrapper;
    SingleRingtoneView singleRingtoneView;
    PermissionsCustomScreen permissionsCustomScreen;
    SettingsView settingsView;

    CategoriesRecyclerAdapater categoriesRecyclerAdapater;
    RingtonesCustomListAdapter ringtonesCustomListAdapter;
    NativeAdsManager nativeAdsManager;
    HouseAdsManager houseAdsManager;
    FreeRingtonesManager freeRingtonesManager;
    VideoAdsHelper videoAdsHelper;
    RemoteConfigHelper remoteConfigHelper;
    AlertDialog forceUpdateDialog;

    MediaPlayer mediaPlayer;
    ArrayList<MediaPlayerStateInterface> mediaPlayerStateListeners = new ArrayList<>();

    /**
     * null while the categories or settings screen shows; otherwise the mode of the ringtone list
     * on screen.
     */
    LIST_MODE listMode = null;
    /**
     * The category listed in CATEGORY mode. ReturnListForMode compares categories to it by
     * reference.
     */
    CategoryModel openedCategory;
    /**
     * The category from the last premium tap; RewardUser unlocks this one.
     */
    CategoryModel premiumCategoryClicked;
    /**
     * The ringtone of a set-as action that is waiting for permissions or for a picked contact.
     * null means nothing waits.
     */
    RingtoneItem pendingRingtoneItem;
    /**
     * The RingtoneManager type of the waiting action, or TYPE_CONTACT for a contact ringtone.
     */
    int pendingRingtoneType;
    /**
     * Counts up from 0, giving each started download a distinct non-negative id. Only the main
     * thread reads or raises it.
     */
    long lastDownloadID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permissions and single ringtone views read this instance while they are inflated.
        mainActivityInstance = this;
        // A new activity starts with nothing playing, even when an earlier instance left the
        // static state marked active.
        mediaPlayerState = new MediaPlayerState();
        currentLocale_two_letter = Utils.GetTwoLetterCurrentLocale(this);
        setContentView(R.layout.activity_main);

        // The adapters' Return… callbacks hand out these fields, which are filled before any
        // adapter exists.
        nativeAdsManager = new NativeAdsManager(this);
        houseAdsManager = new HouseAdsManager(this);
        freeRingtonesManager = new FreeRingtonesManager(this);

        tabWrapper = findViewById(R.id.tab_wrapper);
        categoriesRecyclerView = findViewById(R.id.categories_recycler);
        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ringtonesRecyclerView = findViewById(R.id.ringtones_recycler);
        ringtonesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        categoriesRecyclerAdapater = new CategoriesRecyclerAdapater();
        // The category adapter reports taps through this anonymous interface, and each method
        // forwards to the activity.
        categoriesRecyclerAdapater.setCategoriesRecyclerAdapaterInterface(new CategoriesRecyclerAdapater.CategoriesRecyclerAdapaterInterface() {
            @Override
            public void DownloadStateWrapperClicked(CategoryModel currentCategory) {
                // Some interface methods share names with the activity's own methods. Without
                // MainActivity.this, the call would resolve to this same interface method and call
                // itself.
                MainActivity.this.DownloadStateWrapperClicked(currentCategory);
            }

            @Override
            public void OpenCategoryClicked(CategoryModel currentCategory) {
                ShowRingtonesList(LIST_MODE.CATEGORY, currentCategory);
            }

            @Override
            public void PremiumCategoryClicked(CategoryModel currentCategory) {
                MainActivity.this.PremiumCategoryClicked(currentCategory);
            }

            @Override
            public void DeleteBtnClicked(CategoryModel currentCategory) {
                DeleteCategoryPack(currentCategory);
            }

            @Override
            public RecyclerView ReturnRecyclerView() {
                return categoriesRecyclerView;
            }

            @Override
            public NativeAdsManager ReturnNativeAdsManager() {
                return nativeAdsManager;
            }
        });
        categoriesRecyclerView.setAdapter(categoriesRecyclerAdapater);

        ringtonesCustomListAdapter = new RingtonesCustomListAdapter(this);
        ringtonesCustomListAdapter.setColorSetterAdapter();
        ringtonesCustomListAdapter.setRingtoneCustomAdapterInterface(this);
        ringtonesRecyclerView.setAdapter(ringtonesCustomListAdapter);

        singleRingtoneView = findViewById(R.id.single_ringtone_view);
        singleRingtoneView.setSingleRingtoneInterface(this);
        // The overlay starts hidden; RingtonesAdapterElementClicked shows it.
        singleRingtoneView.setVisibility(View.GONE);
        permissionsCustomScreen = findViewById(R.id.permissions_screen);
        permissionsCustomScreen.setPermissionsScreenInterface(this);
        settingsView = findViewById(R.id.settings_view);
        settingsView.setSettingsViewInterface(this);

        findViewById(R.id.tab_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCategories();
            }
        });
        findViewById(R.id.tab_popular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRingtonesList(LIST_MODE.POPULAR, null);
            }
        });
        findViewById(R.id.tab_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRingtonesList(LIST_MODE.FAVORITES, null);
            }
        });
        findViewById(R.id.tab_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowScreen(settingsView);
            }
        });

        videoAdsHelper = new VideoAdsHelper(this, false);
        videoAdsHelper.setVideoHelperInterface(this);
        remoteConfigHelper = new RemoteConfigHelper(this);

        // The app always opens on the categories screen.
        ShowCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        remoteConfigHelper.onResume();
        // The check runs on every resume, so the blocking dialog comes back whenever the user
        // returns to the app.
        if (remoteConfigHelper.isForceUpdateRequired())
            ShowForceUpdateDialog();
        // Coming back from the WRITE_SETTINGS screen
        if (permissionsCustomScreen.isVisible()) {
            // The write-settings page is opened with startActivity and reports no result, so the
            // rows are refreshed and the waiting action retried here.
            RefreshPermissionRows();
            CompletePendingActionIfGranted();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        ReleaseMediaPlayer();
        videoAdsHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the permissions overlay, then the single ringtone
        // view. A category list then returns to the categories, while popular, favourites,
        // settings and the categories screen hand back to the system.
        if (permissionsCustomScreen.isVisible()) {
            permissionsCustomScreen.ClosePermissionScreenOnCloseORBack();
        } else if (singleRingtoneView.getVisibility() == View.VISIBLE) {
            CloseSingleRingtoneView();
        } else if (listMode == LIST_MODE.CATEGORY) {
            ShowCategories();
        } else {
            super.onBackPressed();
        }
    }

    // Screens

    void ShowScreen(View screen) {
        // Only the screen passed in stays visible; the overlays are not touched here.
        categoriesRecyclerView.setVisibility(screen == categoriesRecyclerView ? View.VISIBLE : View.GONE);
        ringtonesRecyclerView.setVisibility(screen == ringtonesRecyclerView ? View.VISIBLE : View.GONE);
        settingsView.setVisibility(screen == settingsView ? View.VISIBLE : View.GONE);
        // Leaving the ringtone list clears listMode, so popular-mode row updates stop and back no
        // longer returns to the categories.
        if (screen != ringtonesRecyclerView)
            listMode = null;
    }

    void ShowCategories() {
        categoriesRecyclerAdapater.PerformDownloadReorderList();
        ShowScreen(categoriesRecyclerView);
    }

    void ShowRingtonesList(LIST_MODE mode, CategoryModel category) {
        // listMode and openedCategory must be set before ReturnListForMode, which reads both.
        listMode = mode;
        openedCategory = category;
        ringtonesCustomListAdapter.SetAdapterArrayList(ReturnListForMode());
        ShowScreen(ringtonesRecyclerView);
    }

    /**
     * A fresh list each time, as the adapter adopts and changes it. The popular list is the default
     * category's ringtones once its pack is downloaded, else that category's row.
     */
    ArrayList<RecyclerAbstractItemModel> ReturnListForMode() {
        ArrayList<RecyclerAbstractItemModel> list = new ArrayList<>();
        // Categories come in the iteration order of the map Utils returns. Each category adds its
        // ringtones, its own row, or nothing.
        for (CategoryModel category : Utils.ReturnFinalHashMapCategories(this).values()) {
            // isDownloaded is already true while a pack unzips, so "ready" also needs the unzip to
            // be over.
            boolean packReady = category.isDownloaded() && !category.isCategoryUnziping();
            // CATEGORY mode lists the opened category's ringtones whether or not its pack is
            // ready.
            if (listMode == LIST_MODE.CATEGORY && category == openedCategory) {
                list.addAll(category.getRingtones());
            } else if (listMode == LIST_MODE.POPULAR && category.isDefaultCategory()) {
                // Until the default pack is ready, the popular list holds that category's own row,
                // which UpdateCategoryRows keeps updated while it downloads.
                if (packReady)
                    list.addAll(category.getRingtones());
                else
                    list.add(category);
            } else if (listMode == LIST_MODE.FAVORITES && packReady) {
                // Only ready packs add favourites. For example, one ready pack with two favourites
                // and one missing pack with one favourite give a list of two.
                for (RingtoneItem ringtone : category.getRingtones()) {
                    if (ringtone.isFavorite())
                        list.add(ringtone);
                }
            }
        }
        return list;
    }

    public void ResetPopularModeList() {
        // Called while the list is laid out, so the new list is set afterwards.
        ringtonesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The mode is read when the posted task runs, because the user may have switched
                // lists since it was posted.
                if (listMode == LIST_MODE.POPULAR)
                    ringtonesCustomListAdapter.SetAdapterArrayList(ReturnListForMode());
            }
        });
    }

    public void CollapseTabWrapper(boolean collapse) {
        // GONE also frees the tab bar's space in the layout, not just hides it.
        tabWrapper.setVisibility(collapse ? View.GONE : View.VISIBLE);
    }

    // Category packs

    public void DownloadStateWrapperClicked(final CategoryModel category) {
        // One download per category at a time
        if (category.getAssignedDMID() >= 0 || category.isDownloaded())
            return;
        // Marking the category busy here, on the main thread and before the worker starts, makes a
        // second tap return at once. Ids run 0, 1, 2 and so on.
        category.setAssignedDMID(lastDownloadID++);
        // Progress 0 with DOWNLOAD_STARTING shows the row as starting before any byte arrives.
        UpdateCategoryRows(category, 0, CategoriesRecyclerAdapater.UPDATE_TYPE.DOWNLOAD_STARTING);
        // Network access is not allowed on Android's main thread, so the download and unzip run on
        // a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadAndUnzipPack(category);
            }
        }).start();
    }

    /**
     * Called from both the main and the worker thread. It always posts to the UI thread, where the
     * category state and both adapters are changed.
     */
    void UpdateCategoryRows(final CategoryModel category, final double progress, final CategoriesRecyclerAdapater.UPDATE_TYPE updateType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these two final outcomes clear the busy state. After them the id is -1 and
                // unzipping is off, so a finished pack counts as downloaded by its folder and a
                // failed one can be started again.
                if (updateType == CategoriesRecyclerAdapater.UPDATE_TYPE.UNZIPING_FINISHED || updateType == CategoriesRecyclerAdapater.UPDATE_TYPE.DOWNLOAD_CANCELED) {
                    category.setCategoryUnziping(false);
                    category.setAssignedDMID(-1);
                }
                // Rows are matched by package URL, so every row with that pack URL is updated.
                categoriesRecyclerAdapater.UpdateElementWithUrl(category.getPackageUrl(), progress, updateType);
                // In popular mode the default category may appear as a row in the ringtone list,
                // so that list is updated as well.
                if (listMode == LIST_MODE.POPULAR)
                    ringtonesCustomListAdapter.UpdateElementWithUrl(category.getPackageUrl(), progress, updateType);
            }
        });
    }

    /**
     * Runs on a worker thread: downloads the pack zip, reporting progress, and unzips it into the
     * category's pack folder. A failure leaves the category idle and not downloaded.
     */
    void DownloadAndUnzipPack(CategoryModel category) {
        // The zip is staged in the cache directory under the category id, such as 7.zip. It is
        // deleted after unzipping and on failure.
        File zipFile = new File(getCacheDir(), category.getCategoryID() + ".zip");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(category.getPackageUrl()).openConnection();
            // Any status other than 200 takes the failure branch, the same as an I/O error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            // getContentLength gives -1 when the server sends no length. Then total is not
            // positive and the reported percent stays 0 for the whole download.
            long total = connection.getContentLength();
            InputStream inputStream = connection.getInputStream();
            OutputStream outputStream = new FileOutputStream(zipFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                done += read;
                // done*100 is computed in long so large packs do not overflow int. For example,
                // done 1,010,000 of total 2,000,000 gives 101,000,000 / 2,000,000 = 50 with
                // integer division.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // A report goes out only when the whole percent rises, so a download posts at most
                // 100 progress updates instead of one per 8 KB buffer. 50 is sent as 0.5.
                if (percent > lastPercent) {
                    lastPercent = percent;
                    UpdateCategoryRows(category, percent / 100.0, CategoriesRecyclerAdapater.UPDATE_TYPE.DOWNLOAD_PROGRESS_CHANGED);
                }
            }
            outputStream.close();
            inputStream.close();
            UpdateCategoryRows(category, 1, CategoriesRecyclerAdapater.UPDATE_TYPE.DOWNLOAD_FINISHED);

            // Set before the folder is filled, so isDownloaded already answers true while the
            // pack-ready test in ReturnListForMode still says no.
            category.setCategoryUnziping(true);
            File packFolder = category.getPackFolder();
            // Creating the folder up front means an empty zip still leaves a pack folder that
            // counts as downloaded.
            packFolder.mkdirs();
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // Entry names are taken as paths relative to the pack folder, keeping the zip's
                // subfolders.
                File file = new File(packFolder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may list a file before its folder, so missing parent folders are created
                // first.
                file.getParentFile().mkdirs();
                // ZipInputStream returns -1 at the end of each entry, so CopyStream copies exactly
                // one entry. It closes only the file it wrote, and the zip stays open for the next
                // entry.
                CopyStream(zipInputStream, new FileOutputStream(file));
            }
            zipInputStream.close();
            zipFile.delete();
            // -1 with UNZIPING_FINISHED makes UpdateCategoryRows clear the busy state.
            UpdateCategoryRows(category, -1, CategoriesRecyclerAdapater.UPDATE_TYPE.UNZIPING_FINISHED);
        } catch (IOException e) {
            zipFile.delete();
            // Removing a partly unzipped folder makes isDownloaded false again.
            DeleteRecursive(category.getPackFolder());
            UpdateCategoryRows(category, -1, CategoriesRecyclerAdapater.UPDATE_TYPE.DOWNLOAD_CANCELED);
            // A Toast must be shown from the UI thread, and this code runs on the worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Copies until the input ends and closes only the output; the caller keeps the input.
     */
    static void CopyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1)
            outputStream.write(buffer, 0, read);
        outputStream.close();
    }

    /**
     * Deletes depth first, because File.delete fails on a folder that still has children.
     */
    static void DeleteRecursive(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                DeleteRecursive(child);
        }
        file.delete();
    }

    void DeleteCategoryPack(CategoryModel category) {
        // Any playing preview is stopped first, whichever pack it comes from, since the sound may
        // be a file in the folder about to go.
        if (mediaPlayerState.isPlayerActive())
            stopMediaPlayer();
        DeleteRecursive(category.getPackFolder());
        UpdateCategoryRows(category, -1, CategoriesRecyclerAdapater.UPDATE_TYPE.DELETING);
    }

    // Premium categories and the rewarded video

    @Override
    public void PremiumCategoryClicked(final CategoryModel category) {
        // Kept so RewardUser knows which category to unlock when the reward arrives later.
        premiumCategoryClicked = category;
        // With no video to show, the offer dialog is skipped and the no-fill message appears
        // instead.
        if (!videoAdsHelper.CheckVideoAds()) {
            VideoNoFill();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(category.getCategoryName(currentLocale_two_letter))
                .setMessage(R.string.premium_category_offer)
                .setPositiveButton(R.string.watch_video, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        videoAdsHelper.PlayVideoAds("premium_category");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void VideoShown() {
        // The preview stops so it does not play over the video.
        if (mediaPlayerState.isPlayerActive())
            stopMediaPlayer();
    }

    @Override
    public void VideoClosed() {
    }

    @Override
    public void RewardUser() {
        // The unlock is stored in shared preferences, so it outlasts this session.
        premiumCategoryClicked.SetPremiumCategoryUnlocked();
        categoriesRecyclerAdapater.PerformDownloadReorderList();
        // Popular rows are rebound so they reflect the unlock.
        if (listMode == LIST_MODE.POPULAR)
            ringtonesCustomListAdapter.notifyDataSetChanged();
    }

    @Override
    public void VideoNoFill() {
        Toast.makeText(this, R.string.video_no_fill, Toast.LENGTH_LONG).show();
    }

    // Ringtone lists and the preview player

    @Override
    public void RingtonesAdapterElementClicked(RingtoneItem clickedRingtone) {
        // Selects, redraws and shows the overlay, then registers both the check-mark receiver and
        // the player listener. CloseSingleRingtoneView undoes the last three steps.
        singleRingtoneView.setSelectedRingtoneItem(clickedRingtone);
        singleRingtoneView.UpdateSingleRingtoneView();
        singleRingtoneView.setVisibility(View.VISIBLE);
        singleRingtoneView.RegisterLocalBroadcastReceiverForCheckMarkWhenRingtoneIsSet();
        mediaPlayerStateListeners.add(singleRingtoneView);
    }

    void CloseSingleRingtoneView() {
        singleRingtoneView.setVisibility(View.GONE);
        singleRingtoneView.UnRegisterLocalBroadcastReceiverForCheckMarkWhenRingtoneIsSet();
        mediaPlayerStateListeners.remove(singleRingtoneView);
    }

    @Override
    public RecyclerView ReturnRecyclerView() {
        return ringtonesRecyclerView;
    }

    @Override
    public View ReturnParrentView() {
        return findViewById(R.id.main_root);
    }

    @Override
    public MainActivity returnMainActivity() {
        return this;
    }

    @Override
    public NativeAdsManager ReturnNativeAdsManager() {
        return nativeAdsManager;
    }

    @Override
    public HouseAdsManager ReturnHouseAdmanager() {
        return houseAdsManager;
    }

    @Override
    public FreeRingtonesManager ReturnFreeRingtonesManager() {
        return freeRingtonesManager;
    }

    public void startMediaPlayer(RingtoneItem ringtoneItem) {
        // The old id is read before anything changes, so both the old row and the new row can be
        // rebound.
        int previousRingtoneID = mediaPlayerState.getActivesoundRingtone_ID();
        // Only one player exists at a time. The previous one is released silently; the state
        // change below tells about both ringtones at once.
        ReleaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(ringtoneItem.getRingtoneFile().getAbsolutePath());
            // prepare works synchronously, which suits a local file in the pack folder.
            mediaPlayer.prepare();
        } catch (IOException e) {
            // If the sound cannot be opened, the new player is released and no state change is
            // sent.
            ReleaseMediaPlayer();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The end of a sound goes through the same path as a manual stop, so rows and
                // listeners are told.
                stopMediaPlayer();
            }
        });
        mediaPlayer.start();
        // The state is updated before the notification, so listeners read the new id.
        mediaPlayerState.setPlaying(true, ringtoneItem.getRingtoneID());
        MediaPlayerStateChanged(previousRingtoneID);
    }

    public void stopMediaPlayer() {
        int previousRingtoneID = mediaPlayerState.getActivesoundRingtone_ID();
        ReleaseMediaPlayer();
        // -1 means no ringtone is active.
        mediaPlayerState.setPlaying(false, -1);
        MediaPlayerStateChanged(previousRingtoneID);
    }

    void ReleaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Rebinds the rows of the ringtone that stopped and of the one that plays now, and tells every
     * listener.
     */
    void MediaPlayerStateChanged(int previousRingtoneID) {
        // For example, switching from ringtone 5 to ringtone 9 rebinds the rows of 5 and 9; on a
        // stop the second id is -1.
        for (int ringtoneID : new int[]{previousRingtoneID, mediaPlayerState.getActivesoundRingtone_ID()}) {
            int position = ringtonesCustomListAdapter.ReturnPositionForUpdate(ringtoneID);
            // A negative position means the ringtone is not in the current list, so there is no
            // row to rebind.
            if (position >= 0)
                ringtonesCustomListAdapter.notifyItemChanged(position);
        }
        // Iterating over a copy lets a listener add or remove listeners during the call without a
        // ConcurrentModificationException.
        for (MediaPlayerStateInterface listener : new ArrayList<>(mediaPlayerStateListeners))
            listener.MediaPlayerStateChanged();
    }

    public void LogAddToFavs(RingtoneItem ringtoneItem) {
        // Only the event name is logged; the ringtone is not included.
        AppClass.LogEventUsingFirebase(this, "add_to_favs");
    }

    public void LogEventOnFB(String eventName) {
        AppEventsLogger.newLogger(this).logEvent(eventName);
    }

    public void ShowRingtoneLicenceDialog(RingtoneItem ringtoneItem) {
        new AlertDialog.Builder(this)
                .setTitle(ringtoneItem.getRingtoneName(currentLocale_two_letter))
                .setMessage(ringtoneItem.getLicence())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void ShowWidgetDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.widget_dialog_title)
                .setMessage(R.string.widget_dialog_txt)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // Set as ringtone, notification, alarm or contact ringtone

    public void SetAsRingtone(RingtoneItem ringtoneItem) {
        SetSoundAs(ringtoneItem, RingtoneManager.TYPE_RINGTONE);
    }

    public void SetAsNotif(RingtoneItem ringtoneItem) {
        SetSoundAs(ringtoneItem, RingtoneManager.TYPE_NOTIFICATION);
    }

    public void SetAsAlarm(RingtoneItem ringtoneItem) {
        SetSoundAs(ringtoneItem, RingtoneManager.TYPE_ALARM);
    }

    public void SetAsContactRingtone(RingtoneItem ringtoneItem) {
        // Stored before the permission check, so CompletePendingActionIfGranted can replay the
        // request once the grants are given.
        pendingRingtoneItem = ringtoneItem;
        pendingRingtoneType = TYPE_CONTACT;
        if (!IsContactPermisionGranted() || !IsExternalStoragePermisionGranted()) {
            ShowPermissionsScreenFor(PermissionsCustomScreen.PermissionScreenType.SAT_AS_CONTACT);
            return;
        }
        // pendingRingtoneItem stays set until the picked contact arrives in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACT);
    }

    void SetSoundAs(RingtoneItem ringtoneItem, int type) {
        pendingRingtoneItem = ringtoneItem;
        pendingRingtoneType = type;
        if (!IsSettingsPermisionGranted() || !IsExternalStoragePermisionGranted()) {
            ShowPermissionsScreenFor(PermissionsCustomScreen.PermissionScreenType.SAT_AS_RINGTONE);
            return;
        }
        // Cleared once the grants are present, so a later resume or permission result cannot run
        // the action a second time.
        pendingRingtoneItem = null;
        try {
            // The new media entry becomes the system default for this type; this write needs the
            // WRITE_SETTINGS grant.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, InsertSoundInMediaStore(ringtoneItem, type));
        } catch (IOException e) {
            Toast.makeText(this, R.string.set_as_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // The message names the action that succeeded. Any type other than ringtone or
        // notification is reported with the alarm value.
        SendRingtoneIsSetBroadcast(type == RingtoneManager.TYPE_RINGTONE ? "sRingtoneClikedLast" : type == RingtoneManager.TYPE_NOTIFICATION ? "sSmsNotificationClikedLast" : "sAlarmToneClikedLast");
    }

    /**
     * Makes the sound a media entry of its kind in the public folder of that kind: from Android 10
     * the entry is created by folder and name and the sound written through it, before that the
     * file is copied there and the entry names its path.
     */
    Uri InsertSoundInMediaStore(RingtoneItem ringtoneItem, int type) throws IOException {
        // Notification and alarm map to their standard public folders; every other type, ringtone
        // included, goes to Ringtones.
        String folderName = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
                : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
        String fileName = ringtoneItem.getRingtoneFile().getName();
        ContentValues values = new ContentValues();
        // The display name keeps the pack's file name, while the title takes the localized
        // ringtone name.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.TITLE, ringtoneItem.getRingtoneName(currentLocale_two_letter));
        // The MIME type is guessed from the file extension, such as .mp3 giving an audio type.
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(fileName));
        // For each of the three RingtoneManager types exactly one flag is true, and the sound is
        // never marked as music.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folderName);
            Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // The sound is written through the new entry's URI, not through a file path.
            CopyStream(new FileInputStream(ringtoneItem.getRingtoneFile()), getContentResolver().openOutputStream(uri));
            return uri;
        }
        File folder = Environment.getExternalStoragePublicDirectory(folderName);
        folder.mkdirs();
        File soundFile = new File(folder, fileName);
        CopyStream(new FileInputStream(ringtoneItem.getRingtoneFile()), new FileOutputStream(soundFile));
        values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
        // getContentUriForPath chooses the audio table that matches where the copied file lies.
        return getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath()), values);
    }

    void SendRingtoneIsSetBroadcast(String message) {
        // Local broadcasts stay inside this app's process. Receivers match this action string and
        // read the "message" extra.
        Intent intent = new Intent("LOCAL_BROADCAST_RINGTONE_IS_SET");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves pendingRingtoneItem as it was.
        if (requestCode == REQUEST_CODE_PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            // Taken and cleared before the work, so a failure cannot leave the request to be
            // replayed.
            RingtoneItem ringtoneItem = pendingRingtoneItem;
            pendingRingtoneItem = null;
            try {
                ContentValues values = new ContentValues();
                // The contact's CUSTOM_RINGTONE column holds the media URI as a string. The sound
                // is stored as a ringtone entry in the Ringtones folder whatever the request.
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, InsertSoundInMediaStore(ringtoneItem, RingtoneManager.TYPE_RINGTONE).toString());
                // data.getData() is the picked contact's URI, and only that contact's ringtone
                // column is written.
                getContentResolver().update(data.getData(), values, null, null);
            } catch (IOException e) {
                Toast.makeText(this, R.string.set_as_failed, Toast.LENGTH_LONG).show();
                return;
            }
            SendRingtoneIsSetBroadcast("sContactRingtoneClikedLast");
        }
    }

    // Permissions

    void ShowPermissionsScreenFor(PermissionsCustomScreen.PermissionScreenType permissionScreenType) {
        // The type is set first so the refresh and the display show the rows of that action.
        permissionsCustomScreen.SetAppropriatePermissions(permissionScreenType);
        RefreshPermissionRows();
        permissionsCustomScreen.ShowPermissionsScreen();
    }

    void RefreshPermissionRows() {
        permissionsCustomScreen.RefreshStateSettingPermission();
        permissionsCustomScreen.RefreshStateExternalStoragePermission();
        permissionsCustomScreen.RefreshStateContactPermission();
    }

    boolean ArePendingActionPermissionsGranted() {
        // Contact actions need contacts and storage; every other action needs write settings and
        // storage. These are the same checks SetAsContactRingtone and SetSoundAs make.
        if (pendingRingtoneType == TYPE_CONTACT)
            return IsContactPermisionGranted() && IsExternalStoragePermisionGranted();
        return IsSettingsPermisionGranted() && IsExternalStoragePermisionGranted();
    }

    /**
     * Once the overlay's grants are all given, it closes and the action that asked for them runs.
     */
    void CompletePendingActionIfGranted() {
        // With nothing waiting, or with a grant still missing, the overlay stays as it is.
        if (pendingRingtoneItem == null || !ArePendingActionPermissionsGranted())
            return;
        // The overlay closes before the replay. The replayed call checks the grants again, finds
        // them present and goes straight to the action.
        permissionsCustomScreen.ClosePermissionsScreen();
        if (pendingRingtoneType == TYPE_CONTACT)
            SetAsContactRingtone(pendingRingtoneItem);
        else
            SetSoundAs(pendingRingtoneItem, pendingRingtoneType);
    }

    public boolean IsSettingsPermisionGranted() {
        // Below Android 6.0 (M), WRITE_SETTINGS is granted at install, so only M and later ask
        // canWrite.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
    }

    public boolean IsExternalStoragePermisionGranted() {
        // Both storage permissions must be granted.
        return IsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && IsGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean IsContactPermisionGranted() {
        // Both reading and writing contacts must be granted.
        return IsGranted(Manifest.permission.READ_CONTACTS) && IsGranted(Manifest.permission.WRITE_CONTACTS);
    }

    boolean IsGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void SettingsPermissionClicked() {
        // Opens the system page for this package. The outcome is picked up in onResume, since this
        // page returns no result.
        startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    @Override
    public void ExternalStoragePermissionClicked() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
    }

    @Override
    public void ContactsPermissionClicked() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_CONTACTS);
    }

    @Override
    public void CloseScreenClicked() {
        permissionsCustomScreen.ClosePermissionScreenOnCloseORBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResult : grantResults) {
            // Any refusal in the batch sets a flag keyed by the request code: the prefix plus 2000
            // for storage and 2001 for contacts. This code never clears it.
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                AppClass.getSharedPreferences().edit().putBoolean("SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX" + requestCode, true).apply();
        }
        // Rows are refreshed and the action retried whatever the outcome; the retry checks the
        // grants itself.
        RefreshPermissionRows();
        CompletePendingActionIfGranted();
    }

    /**
     * After the overlay is closed by the user: when the action's grants are still missing, a
     * dialog leads to the app's settings page, where they can be given.
     */
    public void ShowBackupDialogForPermissionsIfNeeded() {
        // No dialog when nothing waits or when every needed grant is present.
        if (pendingRingtoneItem == null || ArePendingActionPermissionsGranted())
            return;
        // The request is dropped here, so giving the grants later in system settings does not
        // replay it; the user starts the action again.
        pendingRingtoneItem = null;
        new AlertDialog.Builder(this)
                .setMessage(R.string.permissions_backup_dialog_txt)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // Settings panel, rate and force update

    @Override
    public void ShareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store page URL string is followed directly by the package name, the same link
        // OpenStorePage opens.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_txt) + " " + getString(R.string.store_page_url) + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
    }

    @Override
    public void PrivacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
    }

    @Override
    public void MoreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
    }

    @Override
    public void Widget() {
        ShowWidgetDialog();
    }

    @Override
    public void ShowRateDialogs() {
        // The rate dialog is built fresh on each call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.rate_title);
        // Only users the remote config puts in that group see the subtitle.
        if (remoteConfigHelper.isUserInGroupFiveStarsWithSubtitle())
            builder.setMessage(R.string.rate_five_stars_subtitle);
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The user is marked as rated before the store opens, as soon as the button is
                // tapped.
                RateHelper.SetUserRated(MainActivity.this);
                OpenStorePage();
            }
        }).setNegativeButton(R.string.rate_later, null).show();
    }

    // One dialog, shown again on a later resume only once it is gone.
    void ShowForceUpdateDialog() {
        // Built once and reused. setCancelable(false) keeps back and outside taps from closing it,
        // so only the update button dismisses it.
        if (forceUpdateDialog == null)
            forceUpdateDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.force_update_title)
                    .setMessage(R.string.force_update_txt)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OpenStorePage();
                        }
                    })
                    .create();
        if (!forceUpdateDialog.isShowing())
            forceUpdateDialog.show();
    }

    void OpenStorePage() {
        // Opens the store page URL with the package name appended.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_page_url) + getPackageName())));
    }
}
