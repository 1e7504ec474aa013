// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): ad events for an
// AdLoader. The stand-in ad network always fills, so onAdFailedToLoad is never called.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
    }
}
