// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK): a banner's size in dp.
// getCurrentOrientationAnchoredAdaptiveBannerAdSize keeps the given width and picks a height in
// proportion to it (50 dp per 320 dp), never below 50 dp and never above 90 dp or 15% of the
// screen's height, as the real SDK documents for anchored adaptive banners.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @NonNull
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context,
                                                                          int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f)));
        int height = Math.round(width * 50f / 320f);
        return new AdSize(width, Math.max(50, Math.min(maxHeight, height)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(@NonNull Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(@NonNull Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @NonNull
    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
