package com.brarotra.main.ui.coins;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.c_2;

import analytics.AnalyticsLogger;

import app.binding.InviteBinding;

import app.settings.PrefsHelper;

import com.brarotra.main.app.App;

import o8.f_2;
import o8.h_2;

public class InviteActivity extends c_2 {

    private App app;
    private Uri inviteUri;

    private void shareInviteLink(h_2 pendingDynamicLinkData) {

        inviteUri = pendingDynamicLinkData.i1();
        if (inviteUri != null) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String body = "Hey! Install this amazing learning app and start your competitive exam preparation anywhere, anytime! Install app with this link and get coins as reward! " + inviteUri.toString();
            String subject = "Subject";
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(intent, "Share via"));

            Bundle bundle = new Bundle();
            bundle.putBoolean("invite_friend", true);
            AnalyticsLogger.logEvent(this, "invite_friend", bundle);

        }
    }

    private void createInviteLink() {

        String deepLink = "http://www.learnapp.example/invite?" + app.getUserId();
        f_2.c()
                .a()
                .f(Uri.parse(deepLink))
                .d("https://invite.learnapp.example")
                .c(
                        new o8.b_2.a_2("com.example.learnapp")
                                .a()
                )
                .e(
                        new o8.d_2.a_2()
                                .d("app_invite")
                                .c("social_media")
                                .b("app_invite")
                                .a()
                )
                .g(
                        new o8.e_2.a_2()
                                .c(Uri.parse("https://images.learnapp.example/logo_250X250.png"))
                                .d("I Recommended this app")
                                .b("Download this learning app and start your exam preparation anywhere, anytime!")
                                .a()
                )
                .a()
                .j(this::shareInviteLink);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        InviteBinding inviteBinding = InviteBinding.inflate(getLayoutInflater());
        setContentView(inviteBinding.getRoot());

        app = (App) getApplicationContext();

        PrefsHelper.init(getApplicationContext());

        if(!app.isPremium()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        inviteBinding.headlineText.setText("Invite your friend and earn more coins!");

        inviteBinding.descriptionText.setText("Your friend will also get coins as reward when install app from your link!");

        inviteBinding.inviteButton.setOnClickListener(this::onInviteClicked);
        inviteBinding.closeButton.setOnClickListener(this::onCloseClicked);

    }

    private void onInviteClicked(View view) {

        createInviteLink();

    }

    private void onCloseClicked(View view) {

        finish();

    }
}
