// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth SDK; its sign-in services are
// Google's servers). There is no sign-in service here: the signed-in user is held in memory for the
// life of the process. Only the sign-in stand-in (com.firebase.ui.auth.AuthUI.completeSignIn) or a
// test's own call to updateCurrentUser sets it; signOut clears it.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        // This works with no FirebaseApp initialized, whereas the SDK's getInstance throws
        // IllegalStateException in that case.
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's uid, or null when nobody is signed in. */
    @Nullable
    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    /** Makes {@code user} the signed-in user (as the real method does with a user of this app). */
    @NonNull
    public Task<Void> updateCurrentUser(@NonNull FirebaseUser user) {
        if (user == null) {
            throw new IllegalArgumentException("user must not be null");
        }
        currentUser = user;
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
