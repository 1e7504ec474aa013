// Stand-in for com.firebase.ui.auth.AuthUI (FirebaseUI Auth, a sign-in UI over Firebase Auth and the
// identity providers' servers, not served here). createSignInIntentBuilder().build() gives the
// Intent that would open the sign-in screens (com.firebase.ui.auth.KickoffActivity, which this
// stand-in does not have); signOut(Context) signs FirebaseAuth out. No sign-in UI is rebuilt: what
// those screens do when a user has signed in is completeSignIn(user, isNewUser), the stand-in's own
// method: it makes the user FirebaseAuth's current user and gives the result data the screens hand
// back with RESULT_OK (read by IdpResponse.fromResultIntent).
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuthUI {
    public static final String EMAIL_LINK_PROVIDER = "emailLink";
    public static final String EMAIL_PROVIDER = "password";
    public static final String GOOGLE_PROVIDER = "google.com";
    public static final String PHONE_VERIFICATION_PROVIDER = "phone";

    /** Extras of the sign-in Intent built by {@link SignInIntentBuilder#build()}. */
    public static final String EXTRA_PROVIDERS = "extra_providers";
    public static final String EXTRA_LOGO = "extra_logo";
    public static final String EXTRA_THEME = "extra_theme";
    public static final String EXTRA_SMART_LOCK = "extra_smart_lock";
    public static final String EXTRA_TOS_URL = "extra_tos_url";
    public static final String EXTRA_PRIVACY_POLICY_URL = "extra_privacy_policy_url";

    private static final String KICKOFF_ACTIVITY = "com.firebase.ui.auth.KickoffActivity";
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    @NonNull
    public static AuthUI getInstance() {
        return INSTANCE;
    }

    @NonNull
    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Signs the current user out of FirebaseAuth; the Task completes once that is done. */
    @NonNull
    public Task<Void> signOut(@NonNull Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /**
     * Stand-in for the sign-in screens finishing with a signed-in user (not a FirebaseUI method):
     * makes {@code user} FirebaseAuth's current user and returns the result data those screens
     * give back with {@code Activity.RESULT_OK} to the caller of startActivityForResult.
     */
    @NonNull
    public static Intent completeSignIn(@NonNull FirebaseUser user, boolean isNewUser) {
        FirebaseAuth.getInstance().updateCurrentUser(user);
        return new IdpResponse(user.getEmail(), isNewUser).toIntent();
    }

    /** A sign-in method offered on the sign-in screens; made by one of the builders below. */
    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        @NonNull
        public String getProviderId() {
            return providerId;
        }

        public static final class EmailBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig(EMAIL_PROVIDER);
            }
        }

        public static final class GoogleBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig(GOOGLE_PROVIDER);
            }
        }

        public static final class PhoneBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig(PHONE_VERIFICATION_PROVIDER);
            }
        }
    }

    /** Builds the Intent that starts the sign-in flow (to be started for a result). */
    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int logo = -1;
        private int theme = -1;
        private boolean smartLockEnabled = true;
        private String tosUrl;
        private String privacyPolicyUrl;

        private SignInIntentBuilder() {
        }

        @NonNull
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            providers.clear();
            for (IdpConfig config : idpConfigs) {
                for (IdpConfig added : providers) {
                    if (added.getProviderId().equals(config.getProviderId())) {
                        throw new IllegalArgumentException("Each provider can only be set once. "
                                + config.getProviderId() + " was set twice.");
                    }
                }
                providers.add(config);
            }
            return this;
        }

        @NonNull
        public SignInIntentBuilder setLogo(@DrawableRes int logo) {
            this.logo = logo;
            return this;
        }

        @NonNull
        public SignInIntentBuilder setTheme(@StyleRes int theme) {
            this.theme = theme;
            return this;
        }

        @NonNull
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            this.smartLockEnabled = enabled;
            return this;
        }

        @NonNull
        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(@NonNull String tosUrl,
                                                              @NonNull String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        @NonNull
        public Intent build() {
            List<IdpConfig> chosen = providers.isEmpty()
                    ? Collections.singletonList(new IdpConfig.EmailBuilder().build()) : providers;
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : chosen) {
                ids.add(config.getProviderId());
            }
            Intent intent = new Intent();
            Application app = ActivityThread.currentApplication();
            if (app != null) {
                intent.setClassName(app.getPackageName(), KICKOFF_ACTIVITY);
            }
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, ids);
            intent.putExtra(EXTRA_LOGO, logo);
            intent.putExtra(EXTRA_THEME, theme);
            intent.putExtra(EXTRA_SMART_LOCK, smartLockEnabled);
            intent.putExtra(EXTRA_TOS_URL, tosUrl);
            intent.putExtra(EXTRA_PRIVACY_POLICY_URL, privacyPolicyUrl);
            return intent;
        }
    }
}
