// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a banner, a real View that
// can be made in code or sit in a layout; see BaseAdView for the blank ad it is filled with.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdView extends BaseAdView {
    public AdView(@NonNull Context context) {
        super(context);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
