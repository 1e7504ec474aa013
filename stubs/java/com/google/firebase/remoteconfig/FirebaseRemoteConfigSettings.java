// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (Firebase Remote Config
// SDK, not served here): fetch settings. With no config server they change nothing.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        @NonNull
        public FirebaseRemoteConfigSettings build() {
            // Unlike the SDK's, holds no timeout or interval.
            return new FirebaseRemoteConfigSettings();
        }
    }
}
