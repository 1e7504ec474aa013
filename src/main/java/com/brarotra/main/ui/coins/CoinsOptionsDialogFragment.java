package com.brarotra.main.ui.coins;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.d_2;

import app.binding.EarnCoinBinding;

import com.brarotra.main.app.App;
import com.brarotra.main.ui.quiz.QuizHomeActivity;

import java.util.Objects;

public class CoinsOptionsDialogFragment extends d_2 {

    private EarnCoinBinding binding;
    private App app;

    public void updateCoinsMessage() {

        Bundle args = K();

        if (args != null) {
            long requiredCoins = args.getLong("requiredCoins");
            binding.headText.setText("Oops! You have only "+ app.getCoins() +" Coins! You need more " + requiredCoins + " Coins to buy this item. Here's your options to earn more coins.");
        } else {
            binding.headText.setText("Oops! You have insufficient coins! Here's your options to earn more coins.");
        }

    }

    public void openQuiz() {

        Intent intent = new Intent(M(), QuizHomeActivity.class);
        M1().startActivity(intent);

    }

    public void openRewardAd() {

        Intent intent = new Intent(M(), RewardAdActivity.class);
        M1().startActivity(intent);
        m2();

    }

    public void openInvite() {

        Intent intent = new Intent(M(), InviteActivity.class);
        M1().startActivity(intent);

    }

    @Override
    public View P0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = EarnCoinBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        app = (App) K1().getApplicationContext();
        if(!app.isPremium()) {
            u2().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        updateCoinsMessage();

        binding.playQuizCard.setOnClickListener(this::onQuizClicked);
        binding.shareAppCard.setOnClickListener(this::onInviteClicked);
        binding.rewardVideoCard.setOnClickListener(this::onRewardClicked);
        binding.closeButton.setOnClickListener(this::onCloseClicked);

        return view;

    }

    @Override
    public void g1() {

        super.g1();
        Dialog dialog = o2();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Objects.requireNonNull(Objects.requireNonNull(dialog)
                .getWindow())
                .setLayout(width, height);
    }

    private void onQuizClicked(View view) {

        openQuiz();

    }

    private void onInviteClicked(View view) {

        openInvite();

    }

    private void onRewardClicked(View view) {

        openRewardAd();

    }

    private void onCloseClicked(View view) {

        m2();

    }
}
