// Stand-in for com.firebase.ui.auth.FirebaseUiException (FirebaseUI Auth, not served here): the
// error of a failed sign-in, as IdpResponse.getError() gives it.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
