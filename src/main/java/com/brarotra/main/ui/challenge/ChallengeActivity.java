/*
 * Runs a timed multiple-choice quiz in one of two modes: a head-to-head challenge whose questions
 * come from the app's current challenge, or a random quiz whose questions are fetched from
 * Firestore by random serial numbers. A Lottie countdown drives start-up: when it starts, state is
 * reset and questions are loaded, and when it ends, the question view appears and the timer
 * starts. Each submit records a QuizSummary, advances questionIndex and plays a fade-out/fade-in
 * animation that calls showQuestion. After the last answer, or when time runs out, a loaded
 * interstitial is shown and its dismissal calls finishQuiz; without one, finishQuiz runs directly.
 * finishQuiz then chains Firestore writes: the challenge document, score totals and a transaction
 * for a challenge, or a score record, subject totals, a transaction and the result screen for a
 * random quiz.
 */
package com.brarotra.main.ui.challenge;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.PrefsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Question;
import com.brarotra.main.model.QuizSummary;
import com.brarotra.main.ui.quiz.QuizResultActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.binding.ActivityQuizBinding;

import analytics.AnalyticsLogger;

import wb.ReportDialogFragment;

/**
 * Handles clicks on the four option cards itself. The submit button, the menu and the countdown
 * animation use their own listeners.
 */
public class ChallengeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the list outlives any one activity instance. loadChallengeQuestions points it at
     * the challenge's own list, while loadRandomQuestions clears it and refills it from the fetch.
     */
    private static List<Question> questions = new ArrayList<>();
    Toolbar toolbar;
    private InterstitialAd interstitialAd;
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Transaction entries are written through this field, while score records and totals go
     * through firestore.
     */
    private final FirebaseFirestore secondaryFirestore = FirebaseFirestore.getInstance();
    ProgressBar progressBar;
    TextView timerText;
    TextView questionText;
    CardView optionACard;
    CardView optionBCard;
    CardView optionCCard;
    CardView optionDCard;
    TextView optionAText;
    TextView optionBText;
    TextView optionCText;
    TextView optionDText;
    Button submitButton;
    ConstraintLayout optionALayout;
    ConstraintLayout optionBLayout;
    ConstraintLayout optionCLayout;
    ConstraintLayout optionDLayout;
    TextView optionALabel;
    TextView optionBLabel;
    TextView optionCLabel;
    TextView optionDLabel;
    ImageView coinImage;
    TextView scoreText;
    TextView progressText;
    ScrollView scrollView;
    LinearLayout optionsLayout;
    Button askFriendButton;
    LinearLayout promoLayout;
    ImageView watermarkImage;
    TextView promoText;
    LottieAnimationView loadingAnimation;
    FrameLayout adContainer;
    CountDownTimer timer;
    /**
     * Option the user has picked, 1 to 4 for A to D. A value of 0 means nothing is picked, and the
     * submit handler answers that with a toast instead of checking. showQuestion sets it back to 0
     * for every new question.
     */
    int selectedOption;
    /**
     * One-based number of the right option for the question on screen, set by showQuestion.
     * checkAnswer compares selectedOption with it, and addQuizSummary uses it to look up the right
     * answer's text.
     */
    int correctAnswer;
    /**
     * Set only in the timer's onFinish. The ad-load callbacks test it for non-null to tell whether
     * a quiz whose time ran out is waiting to be submitted.
     */
    Date timeUpAt;
    private AdView bannerAd;
    int tempCountA = 0;
    int tempCountB = 0;
    private ActivityQuizBinding binding;
    private App app;
    /**
     * Count of correct answers. Challenge results store and credit twice this value, while random
     * quizzes store and credit it as is.
     */
    private int score = 0;
    /**
     * Zero-based position of the question to show next. checkAnswer increments it after every
     * submit, right or wrong.
     */
    private int questionIndex = 0;
    /**
     * Set from the size of the loaded question list, not from questionCount. It decides when the
     * quiz ends and is the divisor for accuracy.
     */
    private int totalQuestions = 0;
    /**
     * Requested number of questions, read from prefs in onCreate. In random mode it is also the
     * number of serial numbers drawn and the query limit.
     */
    private int questionCount;
    private String currentQuestionId;
    /**
     * Milliseconds left on the timer, refreshed every tick. The time spent is totalTime minus this
     * value: for a 120000 ms quiz ended with 45000 ms left, that is 75000.
     */
    private int timeLeft;
    private int totalTime;
    /**
     * Chooses the random-quiz path over the challenge path in every mode-dependent step. It is
     * taken from app.isNotificationsEnabled() in onCreate.
     */
    private boolean isRandomQuiz;
    // index of the next option row to animate in
    private int animationIndex = 0;

    /**
     * One entry per submitted answer, in order. It is stored with the result in Firestore and, for
     * random quizzes, handed to the app for the result screen.
     */
    private final List<QuizSummary> questionHistory = new ArrayList<>();
    /**
     * Serial numbers matched against the srNo field of quizQuestions when random questions are
     * fetched.
     */
    private final List<Integer> randomQuestionNumbers = new ArrayList<>();

    /**
     * One-based number of the question in play. It drives the "n/total" progress text and the test
     * for the last question.
     */
    int answeredCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQuizBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Installs a VM policy built with no detections or penalties, which replaces any policy
        // set earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        app = (App) getApplicationContext();

        // Must run before any prefs read, including the ad unit lookup in loadInterstitialAd just
        // below.
        PrefsHelper.init(getApplicationContext());

        if (!app.isPremium()) {
            // block screenshots and screen recording
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Starts the ad load early so an interstitial is more likely to be ready when the quiz
        // ends.
        loadInterstitialAd();

        // Assigns every view field; each later step that touches a view depends on it.
        bindViews();

        // Posted so the banner is built after layout, when adContainer.getWidth() in
        // getBannerAdSize returns a measured width instead of 0.
        adContainer.post(this::loadBannerAd);

        app.setLanguage("Gujarati");

        isRandomQuiz = app.isNotificationsEnabled();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            if (isRandomQuiz) {
                getSupportActionBar().setTitle("Random Quiz");
                // The prefs value falls back to 10 when it is zero or negative. The numbers are
                // drawn here, so they exist before loadRandomQuestions runs when the countdown
                // starts.
                questionCount = PrefsHelper.getInt("no_of_questions_random", 10);
                if (questionCount <= 0) {
                    questionCount = 10;
                }

                generateRandomQuestionNumbers();
            } else {
                if (questionCount <= 0) {
                    questionCount = 5;
                }
                // In challenge mode this count does not affect how many questions are shown;
                // totalQuestions comes from the challenge's own list.
                questionCount = PrefsHelper.getInt("no_of_questions_challenge", 5);
                getSupportActionBar().setTitle("You V/s " + app.getGender());
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Points firestore at the default instance again before any Firestore call in this class.
        firestore = FirebaseFirestore.getInstance();
        // Hides the question view and submit button until the countdown animation ends.
        showLoadingState();

        optionACard.setOnClickListener(this);
        optionBCard.setOnClickListener(this);
        optionCCard.setOnClickListener(this);
        optionDCard.setOnClickListener(this);

        submitButton.setOnClickListener(view -> {
            if (selectedOption == 0) {
                Toast.makeText(ChallengeActivity.this, "Select answer", Toast.LENGTH_SHORT).show();
            } else {
                // if answer is selected then disable submit button to ensure single answer is selected
                submitButton.setEnabled(false);
                checkAnswer(selectedOption);
            }
        });

        // Questions load while the countdown plays, and the quiz timer starts only after it ends,
        // so the countdown is never charged against quiz time.
        loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // resetQuiz both clears counters and starts the question load, so the fetch
                // overlaps the countdown.
                resetQuiz();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                loadingAnimation.setVisibility(View.GONE);
                // The only place the timer starts, so the clock runs from the moment the first
                // question becomes visible.
                startTimer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Fills in the user id from FirebaseAuth when the app has none, since every Firestore path
        // below is keyed by app.getUid().
        if (app.getUid() == null) {
            app.setUserId(FirebaseAuth.getInstance().getUid());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_quiz_report) {
            // A report is allowed only while a question is live and unanswered, meaning submit is
            // enabled and an id is set. The countdown is cancelled before the dialog opens.
            if (submitButton.isEnabled() && currentQuestionId != null) {
                if (timer != null) {
                    timer.cancel();
                }
                Bundle bundle = new Bundle();
                // Passes the on-screen question's document id and a fixed section label to the
                // dialog.
                bundle.putString("documentId", currentQuestionId);
                bundle.putString("section", "Challenge Quiz");

                ReportDialogFragment reportDialog = new ReportDialogFragment();
                reportDialog.setArguments(bundle);
                reportDialog.show(getSupportFragmentManager(), "ReportDialog");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateScoreText() {
        scoreText.setText(String.valueOf(score));
    }

    /**
     * Copies the generated binding fields into the named fields used throughout the class, and
     * hides the ask-friend button in both modes.
     */
    private void bindViews() {
        progressBar = binding.quizProgressbar;
        toolbar = binding.quizPageToolbar.toolbar;
        timerText = binding.quizTimer;
        questionText = binding.quizQuestionText;
        optionACard = binding.quizCardviewOption1;
        optionBCard = binding.quizCardviewOption2;
        optionCCard = binding.quizCardviewOption3;
        optionDCard = binding.quizCardviewOption4;
        optionAText = binding.quizAnswerTextA;
        optionBText = binding.quizAnswerTextB;
        optionCText = binding.quizAnswerTextC;
        optionDText = binding.quizAnswerTextD;
        submitButton = binding.quizNextBtn;
        optionALayout = binding.quizCl1;
        optionBLayout = binding.quizCl2;
        optionCLayout = binding.quizCl3;
        optionDLayout = binding.quizCl4;
        optionALabel = binding.quizAnswerA;
        optionBLabel = binding.quizAnswerB;
        optionCLabel = binding.quizAnswerC;
        optionDLabel = binding.quizAnswerD;
        coinImage = binding.quizIconCoin;
        scoreText = binding.quizScore;
        progressText = binding.quizQuestionNumber;
        scrollView = binding.quizScrollLayout;
        optionsLayout = binding.quizOptionsLayout;
        askFriendButton = binding.quizAskFriendBtn;
        promoLayout = binding.quizPromoLayout;
        watermarkImage = binding.quizWatermark;
        promoText = binding.quizPromoText;
        loadingAnimation = binding.quizCountdown;
        adContainer = binding.adContainerQuiz;

        askFriendButton.setVisibility(View.GONE);
    }

    /**
     * Writes a credit entry under users/{uid}/transactions for the amount passed in, which is
     * twice the correct-answer count. The description names the opponent: player 2 when the
     * current user is player 1, otherwise player 1. Its wording depends on whether
     * app.getCurrentQuizId() is "random" or "friend"; any other value adds no description. On
     * success the activity closes, which ends the challenge path.
     */
    private void addAttemptTransaction(int score) {
        Map<String, Object> transactionData = new HashMap<>();

        // Firestore fills this timestamp in on the server when the write is applied.
        transactionData.put("timestamp", FieldValue.serverTimestamp());
        transactionData.put("transactionType", "credit");

        String challengerId = app.getCurrentChallenge().getPlayer1Id();
        String challengeMode = app.getCurrentQuizId();

        if (challengerId.equals(app.getUid())) {
            if (challengeMode.equals("random")) {
                transactionData.put("description", "Challenge attempted with random user " + app.getCurrentChallenge().getPlayer2Name());
            } else if (challengeMode.equals("friend")) {
                transactionData.put("description", "Challenge attempted with " + app.getCurrentChallenge().getPlayer2Name());
            }
        } else {
            if (challengeMode.equals("random")) {
                transactionData.put("description", "Challenge attempted with random user " + app.getCurrentChallenge().getPlayer1Name());
            } else if (challengeMode.equals("friend")) {
                transactionData.put("description", "Challenge attempted with " + app.getCurrentChallenge().getPlayer1Name());
            }
        }
        transactionData.put("amount", score);

        secondaryFirestore.collection("users").document(app.getUid()).collection("transactions")
                .add(transactionData)
                .addOnSuccessListener(this::onAttemptTransactionSaved)
                .addOnFailureListener(this::onAttemptTransactionFailed);
    }

    /**
     * Spins the coin icon with the rotate_coin animation; it is played once per correct answer.
     */
    private void playCoinAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_coin);
        coinImage.startAnimation(anim);
    }

    /**
     * Paints the chosen option, numbered 1 to 4, with the accent colour and white text, and resets
     * the other three to white with black text. Any other value leaves every option unchanged.
     */
    private void highlightOption(int option) {
        if (option == 1) {
            optionALayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionALabel.setTextColor(getResources().getColor(R.color.colorWhite));
            optionAText.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionAText.setTextColor(getResources().getColor(R.color.colorWhite));

            optionBLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionBLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionBText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionBText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionCLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionCLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionCText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionCText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionDLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionDLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionDText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionDText.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (option == 2) {
            optionALayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionALabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionAText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionAText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionBLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionBLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            optionBText.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionBText.setTextColor(getResources().getColor(R.color.colorWhite));

            optionCLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionCLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionCText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionCText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionDLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionDLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionDText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionDText.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (option == 3) {
            optionALayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionALabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionAText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionAText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionBLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionBLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionBText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionBText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionCLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionCLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            optionCText.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionCText.setTextColor(getResources().getColor(R.color.colorWhite));

            optionDLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionDLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionDText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionDText.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (option == 4) {
            optionALayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionALabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionAText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionAText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionBLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionBLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionBText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionBText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionCLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionCLabel.setTextColor(getResources().getColor(R.color.colorBlack));
            optionCText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionCText.setTextColor(getResources().getColor(R.color.colorBlack));

            optionDLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionDLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            optionDText.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionDText.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    private void showLoadingState() {
        loadingAnimation.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Disables the four cards and submit and also cancels the timer, so each caller stops the
     * countdown too.
     */
    private void disableOptions() {
        submitButton.setEnabled(false);
        optionACard.setEnabled(false);
        optionBCard.setEnabled(false);
        optionCCard.setEnabled(false);
        optionDCard.setEnabled(false);

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Re-enables the cards and submit and clears every highlight back to white with black text.
     * showQuestion uses it to present each question fresh.
     */
    private void enableOptions() {
        optionACard.setEnabled(true);
        optionBCard.setEnabled(true);
        optionCCard.setEnabled(true);
        optionDCard.setEnabled(true);

        submitButton.setEnabled(true);

        optionALayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionALabel.setTextColor(getResources().getColor(R.color.colorBlack));
        optionAText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionAText.setTextColor(getResources().getColor(R.color.colorBlack));

        optionBLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionBLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        optionBText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionBText.setTextColor(getResources().getColor(R.color.colorBlack));

        optionCLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionCLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        optionCText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionCText.setTextColor(getResources().getColor(R.color.colorBlack));

        optionDLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionDLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        optionDText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionDText.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    private void resetQuiz() {
        // Keeps the cards and submit inert until showQuestion enables them for the first question.
        disableOptions();

        if (timer != null) timer.cancel();
        score = 0;
        totalQuestions = 0;
        questionIndex = 0;
        answeredCount = 0;
        tempCountA = 0;
        tempCountB = 0;

        // Each loader posts a short delayed start that shows the first question once
        // totalQuestions is known.
        if (isRandomQuiz) {
            loadRandomQuestions();
        } else {
            loadChallengeQuestions();
        }
    }

    /**
     * Fills the screen from questions[questionIndex]. With questionIndex 2 of 5, the progress
     * reads "3/5" and the heading starts "3 - ".
     */
    private void showQuestion() {
        answeredCount = questionIndex + 1;
        if (questionIndex <= 0) questionIndex = 0;

        if (answeredCount >= totalQuestions) {
            // On the last question the button label becomes "Submit".
            submitButton.setText("Submit");
        }

        // When questionIndex equals totalQuestions nothing is shown. For an empty load, where both
        // are 0, the options stay disabled.
        if (questionIndex != totalQuestions) {
            progressText.setText(answeredCount + "/" + totalQuestions);

            // Kept for the report menu, which sends this id with the report.
            currentQuestionId = questions.get(questionIndex).getQuestionId();
            questionText.setText(
                    (questionIndex + 1) + " - " + questions.get(questionIndex).getQuestionText()
            );
            optionAText.setText(questions.get(questionIndex).getOptionA());
            optionBText.setText(questions.get(questionIndex).getOptionB());
            optionCText.setText(questions.get(questionIndex).getOptionC());
            optionDText.setText(questions.get(questionIndex).getOptionD());
            correctAnswer = questions.get(questionIndex).getCorrectAns();

            selectedOption = 0;

            enableOptions();
        }
    }

    /**
     * Does nothing when no ad is loaded. When an ad is shown, its dismiss or failure callback
     * calls finishQuiz.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            // Show the ad.
            interstitialAd.show(ChallengeActivity.this);
        }
    }

    /**
     * Turns the minutes from prefs into milliseconds. The default 2 minutes gives 120000 ms, and a
     * zero or negative setting falls back to 180000 ms.
     */
    private void startTimer() {
        int quizTime;
        if (isRandomQuiz) {
            quizTime = PrefsHelper.getInt("quiz_time_random", 2) * 1000 * 60;
        } else {
            quizTime = PrefsHelper.getInt("no_of_minute_challenge", 2) * 1000 * 60;
        }

        timeLeft = quizTime;
        totalTime = quizTime;

        if (quizTime <= 0) {
            timeLeft = 180000;
            totalTime = 180000;
        }

        timer = new CountDownTimer(timeLeft, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole minutes and leftover seconds: 75000 ms
                // gives 1 min and 75 - 60 = 15 sec.
                timerText.setText(String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
                // Refreshed on every tick, so the time spent recorded later is accurate to about
                // one second.
                timeLeft = (int) millisUntilFinished;
            }

            public void onFinish() {
                // Set to 0 so the recorded time spent equals totalTime.
                timeLeft = 0;
                timeUpAt = Calendar.getInstance().getTime();
                if (interstitialAd != null) {
                    // The ad's dismiss or failure callback submits the quiz.
                    interstitialAd.show(ChallengeActivity.this);
                } else {
                    // Time is up: no more answers; the quiz is submitted once this load shows its
                    // ad or fails.
                    disableOptions();
                    loadInterstitialAd();
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }.start();
    }

    /**
     * Records the answer, scores it, moves to the next index, and then either ends the quiz or
     * animates to the next question.
     */
    private void checkAnswer(int selectedOption) {
        if (selectedOption == 1) {
            // The title stored is the on-screen heading, including the "n - " prefix added by
            // showQuestion.
            addQuizSummary(questionText.getText().toString(), correctAnswer, optionAText.getText().toString());
        } else if (selectedOption == 2) {
            addQuizSummary(questionText.getText().toString(), correctAnswer, optionBText.getText().toString());
        } else if (selectedOption == 3) {
            addQuizSummary(questionText.getText().toString(), correctAnswer, optionCText.getText().toString());
        } else if (selectedOption == 4) {
            addQuizSummary(questionText.getText().toString(), correctAnswer, optionDText.getText().toString());
        }

        // Computed before questionIndex is incremented. On the third of three questions, index 2
        // gives 3, which ends the quiz below.
        answeredCount = questionIndex + 1;

        if (correctAnswer == selectedOption) {
            score++;

            playCoinAnimation();

            questionIndex++;

            updateScoreText();

            // After a correct answer the highlight is cleared at once. After a wrong one it stays
            // until showQuestion calls enableOptions.
            enableOptions();
            // Submit stays off until showQuestion brings up the next question.
            submitButton.setEnabled(false);
        } else {
            questionIndex++;
        }

        // Without a loaded interstitial the quiz is submitted straight away.
        if (answeredCount >= totalQuestions) {
            // quiz over
            if (interstitialAd != null) {
                showInterstitial();
            } else {
                finishQuiz();
            }
        } else {
            // Reset so the fade-out cascade starts again from the first option row.
            animationIndex = 0;
            animateOption(questionText, 0);
        }
    }

    /**
     * A targetValue of 0 shrinks and fades a view out, and 1 restores it. When the question's
     * fade-out starts, it starts the fade-out of option row 0; each row's start then starts the
     * next, up to four rows. When a fade-out ends, the same view fades back in. showQuestion runs
     * at the end of every one of these animations, fade-outs and fade-ins alike, so it runs
     * several times per question change.
     */
    private void animateOption(View view, int targetValue) {
        // animate Questions
        view.animate().alpha(targetValue).scaleX(targetValue).scaleY(targetValue).setDuration(500)
                .setStartDelay(100).setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (targetValue == 0 && animationIndex < 4) {
                            animateOption(optionsLayout.getChildAt(animationIndex), 0);
                            animationIndex++;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (targetValue == 0) {
                            animateOption(view, 1);
                        }
                        showQuestion();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    private void loadChallengeQuestions() {
        // totalQuestions is the challenge list's size, whatever questionCount says.
        questions = app.getCurrentChallenge().getQuestionList();
        totalQuestions = app.getCurrentChallenge().getQuestionList().size();

        // The first question appears after a 100 ms delay on this thread's looper.
        new Handler().postDelayed(this::onChallengeQuizStarted, 100);
    }

    // random number in [low, high), moved up by one when it equals low
    public static int randomInRange(int low, int high) {
        Random r = new Random();
        // With low 1 and high 3735, nextInt(3734) gives 0 to 3733, so the sum is 1 to 3734; a
        // result of 1 becomes 2, making the final range 2 to 3734. Equal bounds make nextInt(0)
        // throw IllegalArgumentException.
        int result = r.nextInt(Math.abs(high - low)) + low;

        if (result == low) {
            result = low + 1;
        }
        return result;
    }

    /**
     * Appends questionCount draws; each draw is independent, so a number can appear more than
     * once. The upper bound comes from the total_mcqs pref, with 3735 when the pref is absent.
     */
    private void generateRandomQuestionNumbers() {
        int totalQuestionCount = PrefsHelper.getInt("total_mcqs", 3735);

        for (int i = 0; i < questionCount; i++) {
            int questionNumber = randomInRange(1, totalQuestionCount);
            randomQuestionNumbers.add(questionNumber);
        }
    }

    private void loadRandomQuestions() {
        // Emptied first because the static list may still hold questions from an earlier load.
        if (questions.size() != 0) {
            questions.clear();
        }

        if (randomQuestionNumbers.size() < 1) {
            generateRandomQuestionNumbers();
        } else {
            // Matches documents whose srNo is one of the drawn numbers, capped at questionCount
            // results; the results go to onQuestionsFetched.
            FirebaseFirestore.getInstance().collection("quizQuestions")
                    .whereIn("srNo", randomQuestionNumbers)
                    .limit(questionCount)
                    .get()
                    .addOnCompleteListener(this::onQuestionsFetched);
        }
    }

    private void loadInterstitialAd() {
        // The ad unit id is read from the quiz_interstitial pref.
        InterstitialAd.load(
                this,
                PrefsHelper.getString("quiz_interstitial", "INTERSTITIAL_AD_UNIT_ID"),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        Log.i("ChallengeActivity", loadAdError.getMessage());
                        // Cleared so checkAnswer and the timer fall back to calling finishQuiz
                        // directly.
                        ChallengeActivity.this.interstitialAd = null;

                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.d("ChallengeActivity", "onAdFailedToLoad: " + error);

                        // Only the load that a run-out timer started has a quiz waiting on it.
                        if (timeUpAt != null) {
                            finishQuiz();
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Stored so the end of the quiz can show it. The callbacks below make sure
                        // finishQuiz runs whether the ad is dismissed or fails to show.
                        ChallengeActivity.this.interstitialAd = interstitialAd;
                        Log.i("ChallengeActivity", "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when the ad is dismissed.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        ChallengeActivity.this.interstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");

                                        // The quiz is submitted first, and the ad view is logged
                                        // to analytics afterwards.
                                        finishQuiz();

                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("quiz_int_ad_watched", true);
                                        AnalyticsLogger.logEvent(ChallengeActivity.this,
                                                "interstitial_ad_watched",
                                                bundle);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError error) {
                                        // Called when the ad failed to show full screen content.
                                        // Don't forget to set the ad reference to null so you
                                        // don't show the ad a second time.
                                        ChallengeActivity.this.interstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        // A failed show still submits the quiz, so the user is
                                        // never left on a finished quiz.
                                        finishQuiz();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                        // A quiz whose timer ran out before any ad had loaded shows this one now.
                        if (timeUpAt != null) {
                            interstitialAd.show(ChallengeActivity.this);
                        }
                    }
                });
    }

    /**
     * Common end point of both modes: it locks the options, shows the spinner, stops the timer and
     * starts the mode's chain of writes.
     */
    private void finishQuiz() {
        disableOptions();
        progressBar.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
        }

        if (isRandomQuiz) {
            saveQuizResult();
        } else {
            updateChallengeScore();
        }
    }

    /**
     * Reads the challenge document first to learn whether the opponent has already played. It then
     * writes this player's doubled score, answer list, played flag and server timestamp, for
     * example 8 for 4 correct answers. challengeActive is set to false only when the opponent has
     * already played, so the second player to finish closes the challenge.
     */
    private void updateChallengeScore() {
        DocumentReference challengeRef = FirebaseFirestore.getInstance().collection("challenges").document(app.getCurrentChallenge().getChallengeId());
        Map<String, Object> updateMap = new HashMap<>();

        String player1Id = app.getCurrentChallenge().getPlayer1Id();

        challengeRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult().exists()) {
                        boolean player1Played = task.getResult().getBoolean("player1Played");
                        boolean player2Played = task.getResult().getBoolean("player2Played");

                        // The current user's id decides whether the player1 or player2 fields are
                        // written.
                        if (player1Id.equals(app.getUid())) {
                            updateMap.put("player1Timestamp", FieldValue.serverTimestamp());
                            updateMap.put("player1Score", score * 2);
                            updateMap.put("player1Answers", questionHistory);
                            updateMap.put("player1Played", true);

                            if (player2Played) updateMap.put("challengeActive", false);
                        } else {
                            updateMap.put("player2Timestamp", FieldValue.serverTimestamp());
                            updateMap.put("player2Score", score * 2);
                            updateMap.put("player2Answers", questionHistory);
                            updateMap.put("player2Played", true);

                            if (player1Played) updateMap.put("challengeActive", false);
                        }

                        // A failed update reaches onSubmitFailed, and onChallengeCompleted returns
                        // early on the same failure.
                        challengeRef.update(updateMap)
                                .addOnCompleteListener(this::onChallengeCompleted)
                                .addOnFailureListener(this::onSubmitFailed);
                    } else {
                        // A failed read or a missing document is reported and closes the screen
                        // without saving.
                        onSubmitFailed(task.getException());
                    }
                });
    }

    /**
     * Builds a new score record for the random quiz, including totals and time spent in
     * milliseconds, then hands off to saveSubjectScore once it is saved.
     */
    private void saveQuizResult() {
        String userId = app.getUid();
        disableOptions();
        progressBar.setVisibility(View.VISIBLE);

        // The subject comes from the launching intent; saveSubjectScore uses it as a field name.
        String subjectTitle = getIntent().getStringExtra("subjectTitle");

        Map<String, Object> quizResult = new HashMap<>();

        quizResult.put("timestamp", FieldValue.serverTimestamp());
        quizResult.put("standard", app.getLanguage());
        quizResult.put("quizSubject", subjectTitle);
        quizResult.put("quizSetName", "Random Quiz");
        quizResult.put("userName", app.getEmail());
        quizResult.put("userId", userId); // Identify user

        quizResult.put("totalTime", totalTime);
        quizResult.put("timeSpent", totalTime - timeLeft);
        quizResult.put("totalQuestions", totalQuestions);
        quizResult.put("score", score);

        quizResult.put("questionHistory", questionHistory);

        // document() with no id makes a new auto-id document, so each quiz gets its own record.
        firestore.collection("users").document(userId).collection("userData")
                .document(app.getLanguage()).collection("score").document()
                .set(quizResult)
                .addOnSuccessListener(this::onQuizResultSaved)
                .addOnFailureListener(this::onSaveResultFailed);
    }

    private void onSaveResultFailed(@NonNull Exception e) {
        Toast.makeText(ChallengeActivity.this, "Error while saving result", Toast.LENGTH_LONG).show();
    }

    /**
     * The next step in the random-quiz chain; totals are updated only after the record is saved.
     */
    private void onQuizResultSaved(Void unused) {
        saveSubjectScore(score);
    }

    private void onAttemptTransactionFailed(@NonNull Exception e) {
        Toast.makeText(this, "Error while adding transaction entry.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Closing the activity here ends the challenge path, which opens no result screen.
     */
    private void onAttemptTransactionSaved(DocumentReference reference) {
        Toast.makeText(this, "Challenge attempted successfully.", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Looks up the right answer's text from the option views by number, so it must run while the
     * answered question is still on screen, as checkAnswer makes sure. A correctOption outside 1
     * to 4 records nothing.
     */
    private void addQuizSummary(String questionText, int correctOption, String userAnswer) {
        String correctAnswer = null;

        if (correctOption == 1) {
            correctAnswer = optionAText.getText().toString();
        } else if (correctOption == 2) {
            correctAnswer = optionBText.getText().toString();
        } else if (correctOption == 3) {
            correctAnswer = optionCText.getText().toString();
        } else if (correctOption == 4) {
            correctAnswer = optionDText.getText().toString();
        }

        if (correctAnswer != null) {
            QuizSummary summary = new QuizSummary();
            summary.setQuestionTitle(questionText);
            summary.setAnswer(correctAnswer);
            summary.setUserAnswer(userAnswer);

            questionHistory.add(summary);
        }
    }

    private void onRandomQuizStarted() {
        // Clamps the index and shows the first question once the loaded list is in place.
        if (questionIndex <= 0) questionIndex = 0;

        showQuestion();
    }

    private void onChallengeQuizStarted() {
        if (questionIndex <= 0) questionIndex = 0;

        showQuestion();
    }

    /**
     * Maps each returned document to a Question and uses the document id as its question id, which
     * the report menu relies on. totalQuestions becomes the number actually mapped. A failed task
     * stops the chain, so no question is shown and the options stay disabled.
     */
    private void onQuestionsFetched(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            for (DocumentSnapshot documentSnapshot : task.getResult()) {
                Question question = documentSnapshot.toObject(Question.class);

                if (question != null) {
                    question.setQuestionId(documentSnapshot.getId());
                    questions.add(question);
                }
            }

            totalQuestions = questions.size();

            new Handler().postDelayed(this::onRandomQuizStarted, 100);
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in front; onResume resumes it.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onFinish from firing and showing ads after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }

        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each card maps to its option number, which is highlighted and stored for the submit
        // handler.
        if (v == optionACard) {
            highlightOption(1);
            selectedOption = 1;
        } else if (v == optionBCard) {
            highlightOption(2);
            selectedOption = 2;
        } else if (v == optionCCard) {
            highlightOption(3);
            selectedOption = 3;
        } else if (v == optionDCard) {
            highlightOption(4);
            selectedOption = 4;
        }
    }

    /**
     * Shows an error toast and closes the screen, so a failed challenge submit does not credit any
     * score.
     */
    private void onSubmitFailed(@NonNull Exception e) {
        Toast.makeText(this, "Error while submitting answer. Please retry.", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Logs the doubled score as both the score and the coins earned, then updates the user's
     * totals.
     */
    private void onChallengeCompleted(Task<Void> task) {
        if (!task.isSuccessful()) return; // onSubmitFailed reports the failed update
        AnalyticsLogger.logScore(this, "challenge", score * 2);
        AnalyticsLogger.logCoinsEarned(this, "challenge", score * 2);

        Bundle bundle = new Bundle();
        bundle.putBoolean("challenge_completed", true);
        AnalyticsLogger.logEvent(this, "challenge_completed", bundle);

        saveChallengeScore(score * 2);
    }

    /**
     * FieldValue.increment adds to totalScore and challenge_score on the server, so concurrent
     * writers do not overwrite each other. update fails when the user's language document does not
     * exist.
     */
    private void saveChallengeScore(int finalScore) {
        String userId = app.getUid();

        Map<String, Object> scoreData = new HashMap<>();
        scoreData.put("totalScore", FieldValue.increment(finalScore));
        scoreData.put("challenge_score", FieldValue.increment(finalScore));

        firestore.collection("users").document(userId).collection("userData").document(app.getLanguage()).update(scoreData)
                .addOnSuccessListener(aVoid -> onScoreSaved(finalScore, aVoid))
                .addOnFailureListener(this::onScoreSaveFailed);
    }

    private void onScoreSaveFailed(@NonNull Exception e) {
        Toast.makeText(this, "Error while updating score.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the same amount to the app's local coin count before the transaction entry is written.
     */
    private void onScoreSaved(int finalScore, Void aVoid) {
        app.setCoins(app.getCoins() + finalScore);

        addAttemptTransaction(finalScore);
    }

    /**
     * Increments totalScore and a field named after the subjectTitle intent extra in the user's
     * language document.
     */
    private void saveSubjectScore(int finalScore) {
        String userId = app.getUid();

        Map<String, Object> subjectScoreData = new HashMap<>();
        subjectScoreData.put("totalScore", FieldValue.increment(finalScore));
        subjectScoreData.put(getIntent().getStringExtra("subjectTitle"), FieldValue.increment(finalScore));

        firestore.collection("users").document(userId).collection("userData").document(app.getLanguage()).update(subjectScoreData)
                .addOnSuccessListener(aVoid -> onUserScoreUpdated(finalScore, aVoid))
                .addOnFailureListener(this::onHighScoreUpdateFailed);
    }

    private void onHighScoreUpdateFailed(@NonNull Exception e) {
        Toast.makeText(this, "Error while updating high score: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Records the random-quiz credit. Its amount is score, the same value passed in as finalScore,
     * and success leads to the result screen.
     */
    private void onUserScoreUpdated(int finalScore, Void aVoid) {
        Map<String, Object> transactionData = new HashMap<>();
        transactionData.put("timestamp", FieldValue.serverTimestamp());
        transactionData.put("transactionType", "credit");
        transactionData.put("description", "Played random quiz");
        transactionData.put("amount", score);

        secondaryFirestore.collection("users").document(app.getUid()).collection("transactions")
                .add(transactionData)
                .addOnSuccessListener(documentReference -> finishRandomQuiz(finalScore, documentReference))
                .addOnFailureListener(this::onCreditTransactionFailed);
    }

    private void onCreditTransactionFailed(@NonNull Exception e) {
        Toast.makeText(ChallengeActivity.this, "Error while adding transaction entry.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs analytics, credits the local coin count, and opens the result screen with the figures
     * of this quiz.
     */
    private void finishRandomQuiz(int finalScore, DocumentReference documentReference) {
        AnalyticsLogger.logScore(this, "random_quiz", score);
        AnalyticsLogger.logCoinsEarned(this, "random_quiz", score);

        Bundle bundle = new Bundle();
        bundle.putBoolean("quiz_completed", true);
        AnalyticsLogger.logEvent(this, "random_quiz_completed", bundle);

        app.setCoins(app.getCoins() + finalScore);

        // Integer percentage: 7 of 10 gives 70, and 2 of 3 gives 66. With no questions it is 0,
        // which avoids dividing by zero.
        int accuracy = totalQuestions == 0 ? 0 : (score * 100) / totalQuestions;

        Intent intent = new Intent(this, QuizResultActivity.class);

        intent.putExtra("selectedQuizName", "Random Quiz");
        intent.putExtra("selectedQuizAccuracy", accuracy);
        intent.putExtra("selectedQuizTimeSpent", totalTime - timeLeft);
        intent.putExtra("selectedQuizScore", score + " / " + totalQuestions);
        intent.putExtra("selectedQuizTotalTime", totalTime);
        // Stored before the result screen starts so that screen can read the answer list.
        app.setQuizSummaries(questionHistory);

        startActivity(intent);

        // Finishing removes the quiz from the back stack, so Back from the results does not return
        // to it.
        finish();
    }

    /**
     * Builds a new banner and replaces whatever the container held, sizes it to the container's
     * width, then loads it.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(ChallengeActivity.this);
        bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        AdSize adSize = getBannerAdSize();
        bannerAd.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for an adaptive anchored banner. For example,
     * 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // An unmeasured container reports 0, so the full screen width is used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;

        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
