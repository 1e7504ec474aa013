// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth SDK, not served here): the
// signed-in account's profile, held in memory. The public constructor is the stand-in's own: the
// sign-in stand-in (com.firebase.ui.auth.AuthUI.completeSignIn) or a test makes a user with it.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    public FirebaseUser(@NonNull String uid, @Nullable String email, @Nullable String displayName,
                        @Nullable Uri photoUrl) {
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("uid must not be empty");
        }
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
