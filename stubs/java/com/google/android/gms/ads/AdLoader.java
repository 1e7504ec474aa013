// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK): loads native ads. There
// is no ad server: loadAd hands a blank native ad (empty headline, no body, icon, price, store,
// rating or advertiser; empty media content) to the OnNativeAdLoadedListener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    private AdLoader(Builder builder) {
        this.nativeAdListener = builder.nativeAdListener;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
        if (nativeAdListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> nativeAdListener.onNativeAdLoaded(new BlankNativeAd()));
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(@NonNull Context context, @NonNull String adUnitId) {
        }

        @NonNull
        public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        /** The stand-in never fails to load, so the listener gets no events. */
        @NonNull
        public Builder withAdListener(@NonNull AdListener listener) {
            return this;
        }

        @NonNull
        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final class BlankNativeAd extends NativeAd {
        private final MediaContent mediaContent = new MediaContent() {
        };

        @Nullable
        @Override
        public String getAdvertiser() {
            return null;
        }

        @Nullable
        @Override
        public String getBody() {
            return null;
        }

        @Nullable
        @Override
        public String getCallToAction() {
            return null;
        }

        @Nullable
        @Override
        public String getHeadline() {
            return "";
        }

        @Nullable
        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Nullable
        @Override
        public MediaContent getMediaContent() {
            return mediaContent;
        }

        @Nullable
        @Override
        public String getPrice() {
            return null;
        }

        @Nullable
        @Override
        public Double getStarRating() {
            return null;
        }

        @Nullable
        @Override
        public String getStore() {
            return null;
        }
    }
}
