// Stand-in for Google Mobile Ads' rewarded video (play-services-ads 19.x), which no registry here
// serves, and for its ad network: a load completes on the main thread with a loaded ad, and show()
// runs opened, reward earned and closed. Only a test may make loads fail (failLoads).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class RewardedAd {

    public static boolean failLoads = false;

    private boolean loaded = false;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failLoads) {
                    callback.onRewardedAdFailedToLoad(new LoadAdError());
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem());
        callback.onRewardedAdClosed();
    }
}
