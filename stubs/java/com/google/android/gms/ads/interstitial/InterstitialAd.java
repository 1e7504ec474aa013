// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK): a
// full-screen ad. There is no ad server: load fills with a blank ad (onAdLoaded, on the main
// thread); show() reports shown and then dismissed to the FullScreenContentCallback, on the main
// thread, without opening anything. An ad is shown once: a second show() reports failed-to-show.
// Tests may set failToLoad (load reports no fill) or failToShow (show() reports failed-to-show).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static boolean failToLoad, failToShow;

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId,
                            @NonNull AdRequest adRequest,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        if (failToLoad) {
            MAIN.post(() -> loadCallback.onAdFailedToLoad(
                    new LoadAdError(3, "No fill.", MobileAds.ERROR_DOMAIN, null)));
            return;
        }
        InterstitialAd ad = new InterstitialAd(adUnitId);
        MAIN.post(() -> loadCallback.onAdLoaded(ad));
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(@NonNull Activity activity) {
        // With failToShow set, the already-shown error is reported and shown stays false, so the
        // same ad can still show once the flag is cleared.
        if (shown || failToShow) {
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
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
