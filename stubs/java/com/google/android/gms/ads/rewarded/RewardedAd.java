// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads SDK): a full-screen
// ad that rewards the user for watching. There is no ad server: load always fills with a blank ad
// (onAdLoaded, on the main thread); show() reports shown, hands the ad's RewardItem to the
// OnUserEarnedRewardListener, then reports dismissed, all on the main thread, without opening
// anything. An ad is shown once: a second show() reports failed-to-show and gives no reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    /**
     * Every ad gives DEFAULT_REWARD whatever its unit, whereas the SDK gives the reward set for
     * the unit on the ad server.
     */
    private final RewardItem rewardItem = RewardItem.DEFAULT_REWARD;
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId,
                            @NonNull AdRequest adRequest,
                            @NonNull RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = new RewardedAd(adUnitId);
        MAIN.post(() -> loadCallback.onAdLoaded(ad));
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(@NonNull Activity activity,
                     @NonNull OnUserEarnedRewardListener onUserEarnedRewardListener) {
        if (shown) {
            MAIN.post(() -> {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", MobileAds.ERROR_DOMAIN));
                }
            });
            return;
        }
        shown = true;
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        // The reward is posted on every first show with no watching needed, whereas the SDK grants
        // it only once the user has watched enough of the ad.
        MAIN.post(() -> onUserEarnedRewardListener.onUserEarnedReward(rewardItem));
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
