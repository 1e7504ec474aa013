// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK; ads come from Google's ad
// servers). A request carries nothing: the stand-in ad network always fills it with a blank ad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdRequest {
    protected AdRequest(@NonNull Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        @NonNull
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
