// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links SDK;
// short links are made by Google's shortening server). Entry point for building links; see
// DynamicLink.Builder for what is built without that server.
package com.google.firebase.dynamiclinks;

import androidx.annotation.NonNull;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    @NonNull
    public static synchronized FirebaseDynamicLinks getInstance() {
        // This needs no initialized FirebaseApp, whereas the SDK's getInstance throws without one.
        return INSTANCE;
    }

    @NonNull
    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
