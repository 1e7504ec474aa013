// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK): events of
// an interstitial or rewarded ad being shown. The stand-in ads report shown, then dismissed; a second
// show() of the same ad reports failed-to-show, as the real SDK does.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
