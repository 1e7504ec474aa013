/*
 * Drives sign-in as a chain of callbacks. onCreate either goes straight to onSignedIn for a user
 * who is already signed in or launches the FirebaseUI flow, whose result arrives in
 * onSignInResult. onSignedIn reads users/{uid}, and createUserIfAbsent writes default fields only
 * when that document is missing. Every path, failures included, ends in openMain, which finishes
 * this screen.
 */
package com.brarotra.main.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signs the user in through FirebaseUI Auth. On success it fills App's user fields, creates
 * users/{uid} when it does not exist yet, and opens MainActivity (handing on the launcher's extras).
 */
public class LoginActivity extends AppCompatActivity {

    private App app;
    private Button signInButton;
    private ProgressBar progressBar;
    private TextView messageText;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; registering later, for example in a click handler,
     * would throw.
     */
    private final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSignInResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        app = (App) getApplicationContext();

        signInButton = findViewById(R.id.login_sign_in_button);
        progressBar = findViewById(R.id.login_progress_bar);
        messageText = findViewById(R.id.login_message);
        signInButton.setOnClickListener(this::onSignInClicked);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            onSignedIn(user);
        } else if (savedInstanceState == null) {
            startSignIn();
        }
    }

    private void onSignInClicked(View view) {
        startSignIn();
    }

    private void startSignIn() {
        showProgress(true);
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build());
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build();
        signInLauncher.launch(signInIntent);
    }

    private void onSignInResult(ActivityResult result) {
        // Reads the current user rather than trusting the result code alone, so a RESULT_OK with
        // no signed-in user still counts as a failure.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (result.getResultCode() == Activity.RESULT_OK && user != null) {
            onSignedIn(user);
        } else {
            showProgress(false);
            messageText.setText(R.string.login_failed);
        }
    }

    private void onSignedIn(FirebaseUser user) {
        showProgress(true);
        // Called before the users document is read or created, so on a first sign-in it runs while
        // that document does not exist yet.
        app.loadUserProfile();

        DocumentReference userRef = FirebaseFirestore.getInstance().collection("users").document(user.getUid());
        userRef.get()
                .addOnSuccessListener(snapshot -> createUserIfAbsent(userRef, user, snapshot))
                .addOnFailureListener(this::onUserSetupFailed);
    }

    private void createUserIfAbsent(DocumentReference userRef, FirebaseUser user, DocumentSnapshot snapshot) {
        // An existing document is never overwritten, so fields changed since the first sign-in are
        // kept.
        if (snapshot.exists()) {
            openMain();
            return;
        }
        Map<String, Object> userDefaults = new HashMap<>();
        userDefaults.put("userId", user.getUid());
        userDefaults.put("userName", user.getDisplayName());
        userDefaults.put("userEmail", user.getEmail());
        // getPhotoUrl returns a Uri or null, so it is converted to a string only when present and
        // stored as null otherwise.
        userDefaults.put("userImage", user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
        userDefaults.put("token_id", app.getToken());
        // serverTimestamp is replaced by the server's time when the write lands, not by the device
        // clock.
        userDefaults.put("token_updated", FieldValue.serverTimestamp());
        userDefaults.put("allow_random_invitation", true);
        userRef.set(userDefaults)
                .addOnSuccessListener(unused -> openMain())
                .addOnFailureListener(this::onUserSetupFailed);
    }

    private void onUserSetupFailed(Exception e) {
        Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        // The account is signed in; the profile document is retried on the next sign-in.
        openMain();
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Copies every extra of the launching intent, so invitationId or caUrl from SplashActivity
        // reaches MainActivity.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    /**
     * Hides the button while busy, so a second tap cannot start another flow. Turning busy off
     * leaves the message text to the caller.
     */
    private void showProgress(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        signInButton.setVisibility(busy ? View.GONE : View.VISIBLE);
        if (busy) {
            messageText.setText(R.string.login_signing_in);
        }
    }
}
