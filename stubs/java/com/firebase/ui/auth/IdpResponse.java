// Stand-in for com.firebase.ui.auth.IdpResponse (FirebaseUI Auth, not served here): the outcome the
// sign-in screens hand back in their result Intent. Here only AuthUI.completeSignIn makes one.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.Nullable;

public class IdpResponse {
    private static final String EXTRA_IDP_RESPONSE = "extra_idp_response";
    private static final String EXTRA_EMAIL = "extra_idp_response_email";
    private static final String EXTRA_NEW_USER = "extra_idp_response_new_user";

    private final String email;
    private final boolean newUser;

    IdpResponse(String email, boolean newUser) {
        this.email = email;
        this.newUser = newUser;
    }

    /** The response in a sign-in result, or null when the user backed out (no result data). */
    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null || !resultIntent.getBooleanExtra(EXTRA_IDP_RESPONSE, false)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_EMAIL),
                resultIntent.getBooleanExtra(EXTRA_NEW_USER, false));
    }

    public boolean isNewUser() {
        return newUser;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /** The error of a failed sign-in; the stand-in only hands back successful ones. */
    @Nullable
    public FirebaseUiException getError() {
        return null;
    }

    public Intent toIntent() {
        return new Intent()
                .putExtra(EXTRA_IDP_RESPONSE, true)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_NEW_USER, newUser);
    }
}
