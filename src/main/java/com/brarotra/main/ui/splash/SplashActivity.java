/*
 * Routes the app's entry intent in a single pass of onCreate. It records the daily quote on App,
 * chooses the next screen by whether FirebaseAuth has a current user, forwards at most one link
 * extra, then finishes so that Back does not return here. A static reference to the last created
 * instance gives other code access to shareApp.
 */
package com.brarotra.main.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.user.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The launcher. Opens LoginActivity when nobody is signed in, else MainActivity. A link the app
 * was opened with is handed on: a friend invitation (.../friend?{inviter uid}) as the
 * "invitationId" extra, which MainActivity shows as an invitation, any other (a shared
 * current-affairs post) as the "caUrl" extra, which MainActivity opens in a Custom Tab.
 */
public class SplashActivity extends AppCompatActivity {

    private static SplashActivity instance;

    public static SplashActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        instance = this;

        App app = (App) getApplicationContext();
        app.setDailyQuote("SplashActivity");

        String caUrl = getIntent().getStringExtra("caUrl");
        Uri deepLink = getIntent().getData();
        // An explicit caUrl extra wins over the intent's data URI; the URI is used only when no
        // extra was given.
        if (caUrl == null && deepLink != null) {
            caUrl = deepLink.toString();
        }

        Intent intent;
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // The friend check looks at the raw deep link, not at caUrl, so an invitation is detected
        // even when a caUrl extra was also passed. For example, a link with path /friend and query
        // abc sends invitationId abc and drops caUrl.
        if (deepLink != null && "/friend".equals(deepLink.getPath())) {
            intent.putExtra("invitationId", deepLink.getQuery());
        } else if (caUrl != null) {
            intent.putExtra("caUrl", caUrl);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Shares the given link (or text) through the system chooser.
     */
    public void shareApp(String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
