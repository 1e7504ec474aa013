// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink (Firebase Dynamic Links SDK): the
// result of buildShortDynamicLink. With no shortening server its link is the long dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

public interface ShortDynamicLink {
    @Nullable
    Uri getShortLink();

    /** Path lengths for buildShortDynamicLink(int), as in the real SDK. */
    @interface Suffix {
        int UNGUESSABLE = 1;
        int SHORT = 2;
    }
}
