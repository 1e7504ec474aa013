// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK): a native ad's
// assets. The stand-in ad network's AdLoader gives a blank one (see AdLoader).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public NativeAd() {
    }

    @Nullable
    public abstract String getAdvertiser();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract Image getIcon();

    @Nullable
    public abstract MediaContent getMediaContent();

    @Nullable
    public abstract String getPrice();

    @Nullable
    public abstract Double getStarRating();

    @Nullable
    public abstract String getStore();

    /** An image asset of a native ad. */
    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }
}
