// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance
// Monitoring; traces go to Google's servers). instrument hands the plain connection on, measuring
// nothing.
package com.google.firebase.perf.network;

import androidx.annotation.NonNull;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    @NonNull
    public static Object instrument(@NonNull Object connection) throws IOException {
        return connection;
    }
}
