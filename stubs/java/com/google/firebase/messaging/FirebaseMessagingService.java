// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging SDK):
// a plain android.app.Service whose callbacks the messaging server would drive. Nothing here calls
// them; a test (or another caller) calls onMessageReceived/onNewToken on the service itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public abstract class FirebaseMessagingService extends Service {
    public FirebaseMessagingService() {
    }

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(@NonNull String token) {
    }

    /**
     * Returns null here, unlike the SDK service, which returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
