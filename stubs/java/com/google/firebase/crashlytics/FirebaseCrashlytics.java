// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics; reports go
// to Google's servers). The called members, recording nothing.
package com.google.firebase.crashlytics;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(@NonNull String identifier) {
    }
}
