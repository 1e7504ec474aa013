// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue (Firebase Remote Config
// SDK, not served here): one parameter's value, as FirebaseRemoteConfig.getAll() gives it.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

public interface FirebaseRemoteConfigValue {
    long asLong() throws IllegalArgumentException;

    double asDouble() throws IllegalArgumentException;

    @NonNull
    String asString();

    @NonNull
    byte[] asByteArray();

    boolean asBoolean() throws IllegalArgumentException;

    int getSource();
}
