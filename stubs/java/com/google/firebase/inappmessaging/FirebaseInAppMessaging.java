// Stand-in for com.google.firebase.inappmessaging.FirebaseInAppMessaging (Firebase In-App Messaging;
// campaigns come from Google's servers). The called members, recording nothing: no message is shown.
package com.google.firebase.inappmessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private FirebaseInAppMessaging() {
    }

    @NonNull
    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Both setters have empty bodies here, while the SDK keeps each setting and shows no message
     * while messages are suppressed.
     */
    public void setAutomaticDataCollectionEnabled(boolean isAutomaticCollectionEnabled) {
    }

    public void setMessagesSuppressed(@Nullable Boolean areMessagesSuppressed) {
    }
}
