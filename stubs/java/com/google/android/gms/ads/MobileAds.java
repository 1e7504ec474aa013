// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): initialize has nothing to
// set up (no ad servers, no adapters) and tells the listener on the main thread that it is done.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    public static void initialize(@NonNull Context context,
                                  @NonNull OnInitializationCompleteListener listener) {
        // The status has no members, so callers cannot read the per-adapter states that the SDK's
        // getAdapterStatusMap gives.
        InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
