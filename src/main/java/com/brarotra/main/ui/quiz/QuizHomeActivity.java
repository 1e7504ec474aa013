package com.brarotra.main.ui.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityQuizHomeBinding;
import app.settings.PrefsHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.challenge.ChallengeActivity;
import com.brarotra.main.ui.challenge.ChallengeHomeActivity;
import com.brarotra.main.ui.challenge.ChallengeTutorialActivity;
import com.brarotra.main.ui.coins.InviteActivity;
import com.brarotra.main.ui.coins.RewardAdActivity;
import com.brarotra.main.ui.truefalsequiz.TrueFalseQuizActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Entry screen for the quiz section. Most cards stay disabled until the user's per-language data
 * document has been read or created, because the coin total comes from that document.
 */
public class QuizHomeActivity extends AppCompatActivity {
    
    private ActivityQuizHomeBinding binding;
    App app;
    private AdView adView;
    FirebaseUser user;

    /**
     * Creates users/{userId}/userData/{language} with every counter at zero and the account email
     * as the name. It runs only when the read in fetchUserScore finds no document.
     */
    private void initUserData() {
        Map<String, Object> data = new HashMap<>();
        data.put("totalScore", 0);
        data.put("item_purchased", 0);
        data.put("reward_ad", 0);
        data.put("invite_friend", 0);
        data.put("name", app.getEmail());

        // The complete listener fires on success and on failure, so the buttons are re-enabled
        // even if this write fails. The failure listener also shows the error.
        FirebaseFirestore.getInstance()
                .collection("users").document(app.getUid())
                .collection("userData").document(app.getLanguage())
                .set(data)
                .addOnCompleteListener(this::onUserDataSaved)
                .addOnFailureListener(this::showError);
    }

    /**
     * Locks the screen while user data loads. randomQuizCard, rewardCard and inviteCard are not
     * touched here and stay clickable throughout.
     */
    private void disableButtons() {
        binding.currentAffairsCard.setEnabled(false);
        binding.challengeCard.setEnabled(false);
        binding.subjectWiseCard.setEnabled(false);
        binding.trueFalseCard.setEnabled(false);
        binding.dashboardButton.setEnabled(false);
        binding.leaderboardButton.setEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    private void enableButtons() {
        binding.currentAffairsCard.setEnabled(true);
        binding.challengeCard.setEnabled(true);
        binding.subjectWiseCard.setEnabled(true);
        binding.trueFalseCard.setEnabled(true);
        binding.dashboardButton.setEnabled(true);
        binding.leaderboardButton.setEnabled(true);
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Adaptive banner width in dp is the container width in px divided by density. For example,
     * 1080 px at density 2.75 gives 392 dp. Before layout the container reports 0, so the full
     * screen width is used instead.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Defaults to true when the key has never been written, so a fresh install goes to the
     * tutorial. This class only reads the flag.
     */
    private boolean isFirstTimeChallengeHome() {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("first_time_challenge_home", true);
    }

    private void showError(Exception e) {
        Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void showUserDataError(Exception e) {
        Toast.makeText(this, "Error while getting user data. Please retry.", Toast.LENGTH_SHORT).show();
    }

    /**
     * An existing document must hold a numeric totalScore, or requireNonNull throws. A missing
     * document leads to initUserData, and onUserDataSaved enables the buttons after that write.
     */
    private void onUserDataLoaded(DocumentSnapshot documentSnapshot) {
        if (documentSnapshot.exists()) {
            int totalScore = Objects.requireNonNull( documentSnapshot.getLong("totalScore")).intValue();
            app.setCoins(totalScore);
            enableButtons();
        } else {
            initUserData();
        }
    }

    private void openChallenge(View view) {
        if (isFirstTimeChallengeHome()) {
            startActivity(new Intent(this, ChallengeTutorialActivity.class));
        } else {
            startActivity(new Intent(this, ChallengeHomeActivity.class));
        }
    }

    private void openCurrentAffairsQuiz(View view) {
        Intent quizListIntent = new Intent(this, QuizListActivity.class);
        quizListIntent.putExtra("quizSubject", getString(R.string.quiz_subject_current_affairs));
        startActivity(quizListIntent);
    }

    private void openRandomQuiz(View view) {
        app.setNotificationsEnabled(true);

        Intent challengeIntent = new Intent(this, ChallengeActivity.class);
        // "Random Quiz" is the same literal that QuizResultActivity compares against to pick the
        // random-quiz leaderboard.
        challengeIntent.putExtra("subjectTitle", "Random Quiz");
        startActivity(challengeIntent);
    }

    private void openQuizSubjects(View view) {
        startActivity(new Intent(this, QuizSubjectsActivity.class));
    }

    private void openTrueFalseQuiz(View view) {
        startActivity(new Intent(this, TrueFalseQuizActivity.class));
    }

    private void openDashboard(View view) {
        startActivity(new Intent(this, DashboardActivity.class));
    }

    private void openLeaderboard(View view) {
        startActivity(new Intent(this, LeaderboardActivity.class));
    }

    private void openRewardAd(View view) { startActivity(new Intent(this, RewardAdActivity.class)); }

    private void openInvite(View view) {
        startActivity(new Intent(this, InviteActivity.class));
    }

    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * The stored userId takes precedence. If neither source yields an id, no read is made and the
     * buttons stay disabled. They also stay disabled when the read fails.
     */
    private void fetchUserScore() {
        String userId = PrefsHelper.getString("userId", null);
        if (userId == null) {
            userId = FirebaseAuth.getInstance().getUid();
        }
        if (userId != null) {
            FirebaseFirestore.getInstance()
                    .collection("users").document(userId)
                    .collection("userData").document(app.getLanguage())
                    .get()
                    .addOnSuccessListener(this::onUserDataLoaded)
                    .addOnFailureListener(this::showUserDataError);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQuizHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = (App) getApplicationContext();
        // Must run before fetchUserScore, which reads the stored userId through PrefsHelper.
        PrefsHelper.init(getApplicationContext());
        user = FirebaseAuth.getInstance().getCurrentUser();
        // The language names the userData document, so it must be set before the fetch and before
        // any initUserData write.
        app.setLanguage("Gujarati");
        disableButtons();

        // FLAG_SECURE blocks screenshots and screen recording of this window and hides it in the
        // recent-apps preview. Premium users are exempt.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(binding.quizHomeToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select Quiz");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Posted so the ad is built after the first layout pass, when adContainer has a measured
        // width.
        binding.adContainer.post(this::loadAd);
        binding.challengeCard.setOnClickListener(this::openChallenge);
        binding.currentAffairsCard.setOnClickListener(this::openCurrentAffairsQuiz);
        binding.quizHomeCardRandomQuiz.setOnClickListener(this::openRandomQuiz);
        binding.subjectWiseCard.setOnClickListener(this::openQuizSubjects);
        binding.trueFalseCard.setOnClickListener(this::openTrueFalseQuiz);
        binding.dashboardButton.setOnClickListener(this::openDashboard);
        binding.leaderboardButton.setOnClickListener(this::openLeaderboard);
        binding.quizHomeCardRewardVideoAd.setOnClickListener(this::openRewardAd);
        binding.quizHomeCardInvite.setOnClickListener(this::openInvite);

        fetchUserScore();
    }

    @Override
    public void onDestroy() {
        // The ad view follows the activity lifecycle. It is paused before super.onPause, resumed
        // after super.onResume and destroyed before super.onDestroy. adView stays null until the
        // posted loadAd has run.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    private void onUserDataSaved(Task<Void> result) {
        enableButtons();
    }
}
