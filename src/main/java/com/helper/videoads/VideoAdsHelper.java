/*
 * Loads and shows rewarded video ads through the Google Mobile Ads SDK and reports show, close,
 * reward and no-fill events to an optional VideoHelperInterface. The constructor starts a load.
 * LoadAdMobRewardedVideo skips when an ad is already loaded or a load is in flight, and a failed
 * load retries after 5 seconds through a Handler. PlayVideoAds clears the reward flags, records
 * the source location for analytics event names, and either shows the loaded ad or reports no
 * fill. The reward reaches the interface only after both the earned-reward and the closed
 * callbacks have arrived, in either order.
 */
package com.helper.videoads;

import android.app.Activity;
import android.os.Handler;

import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.helper.utils.Utils;

public class VideoAdsHelper {

    VideoHelperInterface videoHelperInterface = null;
    private final String LOG_TAG = "video_helper_log";
    boolean logEnabled = false;
    public Activity activityInstance = null;
    /**
     * Set by PlayVideoAds and embedded in event names; for example "home" gives "rw_home_start"
     * and "rw_home_done".
     */
    String firebase_log_video_Loaction;

    //Admob stuff
    private RewardedAd mRewardedVideoAd;

    /**
     * These two flags let the reward wait for the close callback: each callback sets its own flag
     * and delivers the reward if the other flag is already set.
     */
    boolean rewardReceived = false;
    boolean videoClosed = false;


    public void setVideoHelperInterface(VideoHelperInterface videoHelperInterface) {
        this.videoHelperInterface = videoHelperInterface;
    }

    public VideoAdsHelper (Activity activityInstance, boolean logEnabled) {
        this.logEnabled = logEnabled;
        this.activityInstance = activityInstance;

        LoadVideosOnStart();
    }


    private void LoadVideosOnStart () {
        LoadAdMobRewardedVideo();
    }

    /**
     * Runs at the start of every PlayVideoAds so flags left from an earlier show cannot trigger a
     * reward.
     */
    private void ResetVideoRewardSwitches () {
        rewardReceived = false;
        videoClosed = false;
    }

    /**
     * Nothing is delivered and no flag is set when no interface has been registered.
     */
    void GiveUserReward() {
        if (videoHelperInterface != null) {
            rewardReceived = true;
            videoHelperInterface.RewardUser();
        }
    }

    /**
     * If the ad was already closed, the reward is delivered now; otherwise VideoClosed delivers it
     * later, so each show delivers it once.
     */
    private void RewardUser() {


        Utils.LogInterstitialNativeAndVideoClickOnAppMetrica();

        String event_name = "rw_"+ firebase_log_video_Loaction +"_done";

        Utils.LogPremiumCategoryEvents(AppClass.getAppContext(),event_name); //firebase analytics
        MainActivity.mainActivityInstance.LogEventOnFB(event_name);

        rewardReceived = true;
        if (videoClosed)
            GiveUserReward();
    }

    private void VideoAdClicked() {
    }

    private void VideoStarted() {

    }

    /**
     * The interface hears VideoClosed before RewardUser when the reward arrived first.
     */
    private void VideoClosed() {
        if (videoHelperInterface != null)
            videoHelperInterface.VideoClosed();

        videoClosed = true;
        if (rewardReceived)
            GiveUserReward();
    }

    private void VideoOpened() {
        String event_name = "rw_"+ firebase_log_video_Loaction +"_start";
        Utils.LogPremiumCategoryEvents(AppClass.getAppContext(),event_name); //firebase analytics
        MainActivity.mainActivityInstance.LogEventOnFB(event_name);

        if (videoHelperInterface != null)
            videoHelperInterface.VideoShown();

    }



    //logic of reloading video
    private Handler rewardedVideoHadler = new Handler();
    /**
     * Retries the load; exceptions are swallowed so a failed retry cannot propagate out of the
     * handler.
     */
    private Runnable rewardedVideoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LoadAdMobRewardedVideo();
            } catch (Exception ex){
            }
        }
    };
    /**
     * Called before each new post, so at most one retry is queued, and again in onDestroy to
     * cancel any pending retry.
     */
    private void StopNewLoadingOfVideo() {
        try {
            rewardedVideoHadler.removeCallbacks(rewardedVideoRunnable);
        } catch (Exception ex){
        }
    }
    private void RequestNewLoadingOfVideo() {
        StopNewLoadingOfVideo();
        try {
            rewardedVideoHadler.postDelayed(rewardedVideoRunnable,5000);
        } catch (Exception ex){
        }
    }
    /**
     * True from loadAd until either load callback fires; it blocks overlapping loads.
     */
    boolean inProcessOfLoading = false;
    public void LoadAdMobRewardedVideo () {
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            return;
        }

        if (inProcessOfLoading)
            return;

        // Every load replaces the previous RewardedAd with a new object.
        CreateRewordedAdObject();
        RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                LogToConsole("onRewardedVideoAdLoaded");
                inProcessOfLoading = false;
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                super.onRewardedAdFailedToLoad(adError);
                inProcessOfLoading = false;
                RequestNewLoadingOfVideo();
                LogToConsole("onRewardedVideoAdFailedToLoad");
            }
        };
        inProcessOfLoading = true;

        mRewardedVideoAd.loadAd(new AdRequest.Builder().build(),
                rewardedAdLoadCallback);
        mRewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Each paid impression adds its value in micros to the user's revenue total kept
                // by Utils.
                Utils.SetTotalRevenueForUser(adValue.getValueMicros());
            }
        });

    }
    private void CreateRewordedAdObject () {
        mRewardedVideoAd = new RewardedAd(activityInstance,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    }


    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }


    public void onDestroy() {
        StopNewLoadingOfVideo();
        activityInstance = null;

    }


    /**
     * mRewardedVideoAd is non-null after construction, because the constructor's first load always
     * creates it.
     */
    public boolean CheckVideoAds() {

        if (mRewardedVideoAd.isLoaded()) {
            return true;
        }


        return false;
    }



    public void PlayVideoAds(String source_location) {
        ResetVideoRewardSwitches();
        firebase_log_video_Loaction = source_location;

        if (mRewardedVideoAd.isLoaded()) {
            LogToConsole("IronSource  available, trying to start it");

            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    VideoOpened();
                    LogToConsole("onRewardedVideoAdOpened");
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    VideoClosed();
                    // Loading right after close keeps an ad ready for the next PlayVideoAds.
                    LoadAdMobRewardedVideo();
                    LogToConsole("onRewardedVideoAdClosed");
                }

                @Override
                public void onUserEarnedReward(RewardItem reword) {
                    // User earned reward.
                    RewardUser();
                    LogToConsole("onRewarded");
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display: the caller is told there is no fill, and a new ad is loaded.
                    super.onRewardedAdFailedToShow(adError);
                    if (videoHelperInterface != null) {
                        videoHelperInterface.VideoNoFill();
                    }
                    // On a failed show the caller gets VideoNoFill, not VideoClosed, and a new
                    // load is started.
                    LoadAdMobRewardedVideo();
                }
            };

            mRewardedVideoAd.show(activityInstance,adCallback);
            return;
        }





        // When no ad is loaded, only no-fill is reported; this path starts no new load.
        if (videoHelperInterface != null) {
            videoHelperInterface.VideoNoFill();
        }
    }


    private void LogToConsole (String logStr) {
    }

    /**
     * Callbacks to the owning screen; RewardUser fires only once both the reward and the close
     * callbacks for a show have arrived.
     */
    public interface VideoHelperInterface {
        void VideoShown ();
        void VideoClosed ();
        void RewardUser ();
        void VideoNoFill ();
    }
}
