/*
 * Lets the user invite others. A button builds a short Firebase Dynamic Link that carries the
 * current user's uid, and once the service returns it, the link is shared through the system
 * chooser and an analytics event is logged. onCreate sets up the layout, the App reference and the
 * preferences helper, and marks the window secure for non-premium users. createInviteLink reads
 * app, so it can only work after onCreate has run. The close button just finishes the activity.
 */
package com.brarotra.main.ui.coins;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsLogger;

import app.binding.InviteBinding;

import app.settings.PrefsHelper;

import com.brarotra.main.app.App;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class InviteActivity extends AppCompatActivity {

    private App app;
    private Uri inviteUri;

    private void shareInviteLink(ShortDynamicLink shortDynamicLink) {

        // The short link arrives asynchronously and is kept in inviteUri. If it is null, nothing
        // is shared and no event is logged.
        inviteUri = shortDynamicLink.getShortLink();
        if (inviteUri != null) {

            // The ACTION_SEND intent with text/plain is wrapped in a chooser, so the user picks
            // the target app each time instead of a saved default.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String body = "Hey! Install this amazing learning app and start your competitive exam preparation anywhere, anytime! Install app with this link and get coins as reward! " + inviteUri.toString();
            String subject = "Subject";
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(intent, "Share via"));

            // The event is logged when the chooser opens, not when sharing completes, so it counts
            // share attempts.
            Bundle bundle = new Bundle();
            bundle.putBoolean("invite_friend", true);
            AnalyticsLogger.logEvent(this, "invite_friend", bundle);

        }
    }

    private void createInviteLink() {

        // The uid is appended directly after the question mark as the whole query string, not as a
        // named parameter, so whatever reads the link must take the raw query.
        String deepLink = "http://www.learnapp.example/invite?" + app.getUid();
        // Each tap sends a new request to the Dynamic Links service, and the chooser appears only
        // after the service answers with a success.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(deepLink))
                .setDomainUriPrefix("https://invite.learnapp.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.example.learnapp")
                                .build()
                )
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource("app_invite")
                                .setMedium("social_media")
                                .setCampaign("app_invite")
                                .build()
                )
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setImageUrl(Uri.parse("https://images.learnapp.example/logo_250X250.png"))
                                .setTitle("I Recommended this app")
                                .setDescription("Download this learning app and start your exam preparation anywhere, anytime!")
                                .build()
                )
                .buildShortDynamicLink()
                .addOnSuccessListener(this::shareInviteLink);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        InviteBinding inviteBinding = InviteBinding.inflate(getLayoutInflater());
        setContentView(inviteBinding.getRoot());

        app = (App) getApplicationContext();

        // Initialises the shared preferences helper with the application context before any screen
        // code reads from it.
        PrefsHelper.init(getApplicationContext());

        if(!app.isPremium()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        inviteBinding.inviteHead.setText("Invite your friend and earn more coins!");

        inviteBinding.inviteDesc.setText("Your friend will also get coins as reward when install app from your link!");

        inviteBinding.inviteButton.setOnClickListener(this::onInviteClicked);
        inviteBinding.inviteClose.setOnClickListener(this::onCloseClicked);

    }

    private void onInviteClicked(View view) {

        createInviteLink();

    }

    private void onCloseClicked(View view) {

        finish();

    }
}
