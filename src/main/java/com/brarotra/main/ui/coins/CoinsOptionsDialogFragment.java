/*
 * Shows a dialog that offers three ways to earn coins when the user lacks enough: a quiz, an
 * invite screen and a rewarded video, each launched as its own activity. onCreateView inflates the
 * layout, reads the App instance, fills the headline from the fragment arguments and wires the
 * card clicks. onResume then stretches the dialog window to full width. The headline uses the
 * optional requiredCoins argument, and a generic text is shown when there are no arguments.
 */
package com.brarotra.main.ui.coins;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.binding.EarnCoinBinding;

import com.brarotra.main.app.App;
import com.brarotra.main.ui.quiz.QuizHomeActivity;

import java.util.Objects;

public class CoinsOptionsDialogFragment extends DialogFragment {

    private EarnCoinBinding binding;
    private App app;

    public void updateCoinsMessage() {

        // This needs app to be set first, which onCreateView does before calling it. If arguments
        // exist but the requiredCoins key is missing, getLong yields 0. The number is shown as
        // passed, not as a difference: with 30 coins held and requiredCoins 50, the text reads
        // "only 30 Coins! You need more 50 Coins".
        Bundle args = getArguments();

        if (args != null) {
            long requiredCoins = args.getLong("requiredCoins");
            binding.headText.setText("Oops! You have only "+ app.getCoins() +" Coins! You need more " + requiredCoins + " Coins to buy this item. Here's your options to earn more coins.");
        } else {
            binding.headText.setText("Oops! You have insufficient coins! Here's your options to earn more coins.");
        }

    }

    public void openQuiz() {

        Intent intent = new Intent(getContext(), QuizHomeActivity.class);
        requireContext().startActivity(intent);

    }

    public void openRewardAd() {

        Intent intent = new Intent(getContext(), RewardAdActivity.class);
        requireContext().startActivity(intent);
        // Only the reward-ad path closes the dialog; the quiz and invite paths leave it open
        // behind the new activity.
        dismiss();

    }

    public void openInvite() {

        Intent intent = new Intent(getContext(), InviteActivity.class);
        requireContext().startActivity(intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = EarnCoinBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        app = (App) requireActivity().getApplicationContext();
        if(!app.isPremium()) {
            // Non-premium users get FLAG_SECURE, which blocks screenshots and screen recording of
            // the dialog window. requireDialog works here because a DialogFragment creates its
            // dialog before onCreateView runs.
            requireDialog().getWindow().setFlags(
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
    public void onResume() {

        super.onResume();
        Dialog dialog = getDialog();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // This runs in onResume, once the dialog window exists, so the width fills the screen and
        // the height follows the content. Either requireNonNull throws if the fragment runs
        // without a dialog or window.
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

        dismiss();

    }
}
