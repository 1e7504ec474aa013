// Stand-in for com.google.android.gms.ads.AdLoadCallback (Google Mobile Ads SDK): the outcome of
// loading a full-screen ad. The stand-in ad network fills (onAdLoaded) unless a test sets
// InterstitialAd.failToLoad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(@NonNull AdT ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
