/*
 * Runs one timed multiple-choice quiz: it loads the quiz's questions from Firestore, shows them
 * one at a time with four options, and scores each submitted answer. When the last answer is
 * submitted or the timer ends, it saves the result and opens the result screen. onCreate either
 * starts the quiz or first asks the user to spend coins on a premium quiz; the loading animation
 * then resets state, fetches questions and starts the countdown. Progress lives in shared fields:
 * answeredCount indexes the static questions list, score counts correct answers, and
 * questionHistory holds one summary per submitted answer. The end path goes through an
 * interstitial ad when one is loaded, then showResult, checkQuizAttempted, addResultEntry and
 * updateUserHighScore, and each Firestore step starts only from the previous step's success
 * listener.
 */
package com.brarotra.main.ui.quiz;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.binding.ActivityQuizBinding;
import app.settings.PrefsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Question;
import com.brarotra.main.model.Quiz;
import com.brarotra.main.model.QuizSummary;
import com.brarotra.main.ui.coins.CoinsOptionsDialogFragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsLogger;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import wb.ReportDialogFragment;

/**
 * Implements View.OnClickListener so the four option cards share one click handler; the submit and
 * share buttons get method-reference listeners in setUp instead.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One entry per submitted answer, added by recordAnswer. At timer end and after an
     * interstitial closes, its size is compared with questionCount to tell a finished quiz from an
     * unfinished one. The list is saved with the result and handed to the app for the result
     * screen.
     */
    private final List<QuizSummary> questionHistory = new ArrayList<>();
    private static final List<String> answerIds = new ArrayList<>();
    private static final List<String> selectedIds = new ArrayList<>();
    /**
     * Static, so the list outlives a single activity instance and is shared by all of them.
     * resetQuiz empties it before each fetch so fetchQuestions always appends to an empty list. It
     * is indexed by answeredCount.
     */
    private static final List<Question> questions = new ArrayList<>();
    /**
     * Index of the next optionsContainer child that the fade-out cascade in animateOption will
     * animate. handleAnswer resets it to 0 before each transition, and the cascade stops once it
     * reaches 4.
     */
    private int optionAnimIndex = 0;
    // Image View
    private ImageView coinImage;
    // Text Views
    private TextView questionText, timerText, scoreText, progressText, optionTextA, optionTextB, optionLabelA, optionLabelB;
    private TextView optionTextC, optionTextD, optionLabelC, optionLabelD, promoText;
    // Buttons
    private Button submitButton, shareButton;
    // Layouts
    private LinearLayout optionsContainer, shareProgressLayout;
    // Card Views
    private CardView optionCardA, optionCardB, optionCardC, optionCardD;
    private ConstraintLayout optionLayoutB, optionLayoutA, optionLayoutC, optionLayoutD;
    // Interstitial Ad
    private InterstitialAd interstitialAd;
    /**
     * Inflated in onCreate before setUp runs; bindViews copies its views into the role-named
     * fields above.
     */
    private ActivityQuizBinding binding;
    private LottieAnimationView loadingAnimation;
    /**
     * Read from the selectedQuiz intent extra in setUp. It supplies the name used to query
     * questions, the ID used as the score document key, and the subject, cost, premium flag and
     * time limit.
     */
    private Quiz quiz;
    /**
     * Created by startTimer and cancelled by disableOptions, resetQuiz, showResult and onDestroy.
     * It is null until the first startTimer call, which is why each cancel is guarded.
     */
    CountDownTimer countDownTimer;
    /**
     * selectedOption is 0 while nothing is picked and 1 to 4 once a card is tapped; showQuestion
     * sets it back to 0 for each question, and onSubmitClicked refuses to submit while it is 0.
     */
    int selectedOption, skippedCount = 0, wrongCount = 0;
    /**
     * Pairs the request made in onAskFriendClicked with its answer in onRequestPermissionsResult.
     */
    int permissionRequestCode = 1;
    /**
     * Option number, 1 to 4, that holds the right answer for the question on screen. showQuestion
     * takes it from Question.getCorrectAns, and handleAnswer compares it with the user's pick.
     */
    private int correctOption;
    private ImageView shareLoadingImage;
    private FrameLayout adContainer;
    /**
     * Count of correct answers. It is also the number of coins credited and the amount added to
     * the remote totals in updateUserHighScore.
     */
    private int score = 0;
    /**
     * Number of answers submitted so far, which also serves as the zero-based index of the
     * question on screen in the static questions list.
     */
    private int answeredCount = 0;
    /**
     * Set from the size of the fetched result. The quiz ends when the one-based number of the
     * question just answered reaches this value.
     */
    private int questionCount = 0;
    /**
     * One-based number of the question on screen, recomputed as answeredCount + 1 before each use.
     */
    int nextIndex = 0;
    /**
     * Both values are in milliseconds. totalTime is the full duration set by startTimer, and
     * timeLeft is overwritten on every tick, so totalTime - timeLeft is the time spent that the
     * result stores.
     */
    private int timeLeft, totalTime;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    /**
     * FirebaseFirestore.getInstance() returns the default instance, so quizDb and userDb point at
     * the same database; the two names only group which calls use which field.
     */
    private FirebaseFirestore quizDb = FirebaseFirestore.getInstance();
    private FirebaseFirestore userDb = FirebaseFirestore.getInstance();
    private ScrollView questionScroll;
    /**
     * Resolved once, when the class loads. captureScreenshot writes into this folder, and
     * deleteScreenshotByName removes the file from it again.
     */
    static final String screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.examplequiz.main/Screenshots";
    private AdView bannerAd;
    /**
     * currentQuestionId is the Firestore document ID of the question on screen and is sent with a
     * report from the options menu. userId is the signed-in uid read in setUp.
     */
    private String quizName, quizId, currentQuestionId, userId;
    /**
     * Returns true only if every listed permission is granted. A null context or a null array
     * skips the check and returns true; an empty array also returns true, because the loop has
     * nothing to reject.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private App app;
    /**
     * Filled from app.getBookmarks() in onCreate and searched for this quiz's ID to decide whether
     * a premium quiz was already bought. A purchase in showPurchaseDialog appends the ID.
     */
    private List<String> purchasedQuizIds;

    /**
     * Gives the card for option id (1 to 4) the accent background with white text and sets the
     * other three to white with black text, so exactly one option looks chosen. Any other id
     * leaves all colours unchanged.
     */
    private void highlightOption(int id) {

        if (id == 1) {
            optionLayoutA.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionLabelA.setTextColor(getResources().getColor(R.color.colorWhite));
            optionTextA.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionTextA.setTextColor(getResources().getColor(R.color.colorWhite));
            optionLayoutB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelB.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextB.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelC.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextC.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelD.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextD.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (id == 2) {
            optionLayoutA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelA.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextA.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutB.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionLabelB.setTextColor(getResources().getColor(R.color.colorWhite));
            optionTextB.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionTextB.setTextColor(getResources().getColor(R.color.colorWhite));
            optionLayoutC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelC.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextC.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelD.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextD.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (id == 3) {
            optionLayoutA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelA.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextA.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelB.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextB.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutC.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionLabelC.setTextColor(getResources().getColor(R.color.colorWhite));
            optionTextC.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionTextC.setTextColor(getResources().getColor(R.color.colorWhite));
            optionLayoutD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelD.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextD.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (id == 4) {
            optionLayoutA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelA.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextA.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelB.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextB.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionLabelC.setTextColor(getResources().getColor(R.color.colorBlack));
            optionTextC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            optionTextC.setTextColor(getResources().getColor(R.color.colorBlack));
            optionLayoutD.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionLabelD.setTextColor(getResources().getColor(R.color.colorWhite));
            optionTextD.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            optionTextD.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Called after a premium purchase. Unlike startQuiz it skips the loading animation and starts
     * the timer at once, while the questions arrive later from Firestore. The thread only issues
     * the query; the Task listeners inside fetchQuestions, added without an executor, still run on
     * the main thread.
     */
    private void restartQuiz() {
        resetQuiz();
        Thread thread = new Thread() {
            @Override
            public void run() {
                fetchQuestions();
            }
        };
        thread.start();
        startTimer();
    }

    /**
     * Hides the question area and both buttons behind the loading animation and hooks into the
     * animation's lifecycle. Its start triggers the reset and the question fetch; its end reveals
     * the quiz and starts the countdown.
     */
    private void playLoadingAnimation() {
        loadingAnimation.setVisibility(View.VISIBLE);
        questionScroll.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The reset runs before the fetch so that questions and counters from a previous
                // run cannot mix into the new list.
                Log.d("QuizActivity", "TestFunction: onAnimationStart called");
                // restart quiz
                resetQuiz();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        fetchQuestions();
                    }
                };
                thread.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.d("QuizActivity", "TestFunction: onAnimationEnd called");
                // The timer starts only here, after the question area becomes visible, so the
                // countdown does not run while the loading animation still covers the screen.
                binding.quizProgressbar.setVisibility(View.GONE);
                questionScroll.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                loadingAnimation.setVisibility(View.GONE);
                startTimer();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Records the submitted answer and moves the quiz forward. Both branches add 1 to
     * answeredCount, but only a correct pick raises score, spins the coin and refreshes the score
     * text. With questionCount 10, submitting the sixth question (answeredCount 5) gives nextIndex
     * 6, so the next question animates in. Submitting the tenth (answeredCount 9) gives nextIndex
     * 10, which is not below 10, so the quiz ends.
     */
    private void handleAnswer(int optionSelected) {
        if (optionSelected == 1) {
            // The text of the chosen card is stored as the user's answer; recordAnswer finds the
            // correct text on the cards itself.
            recordAnswer(questionText.getText().toString(), correctOption, optionTextA.getText().toString());
        } else if (optionSelected == 2) {
            recordAnswer(questionText.getText().toString(), correctOption, optionTextB.getText().toString());
        } else if (optionSelected == 3) {
            recordAnswer(questionText.getText().toString(), correctOption, optionTextC.getText().toString());
        } else if (optionSelected == 4) {
            recordAnswer(questionText.getText().toString(), correctOption, optionTextD.getText().toString());
        }
        // Computed from answeredCount before the increment below, so it is the one-based number of
        // the question just answered.
        nextIndex = answeredCount + 1;
        if (correctOption == optionSelected) {
            score++;
            animateCoin();
            answeredCount += 1;
            updateScoreText();
            resetColors();
        } else {
            answeredCount += 1;
        }
        // With an ad loaded, the result waits for the ad's dismiss or show-failure callback, which
        // calls showResult. Otherwise the result is shown straight away.
        if (nextIndex >= questionCount) {
            if (interstitialAd != null) {
                showInterstitial();
            } else {
                showResult();
            }
        } else {
            // Starts the transition with the question text. Its fade-out starts the option
            // cascade, and the end callbacks call showQuestion, which now reads the next entry
            // because answeredCount was already raised.
            optionAnimIndex = 0;
            animateOption(questionText, 0);
        }
    }

    /**
     * Locks every input while an answer is being handled, the quiz is reset, or the result is
     * saved. Cancelling the timer here also keeps onFinish from firing later. resetColors is what
     * turns the inputs back on.
     */
    private void disableOptions() {
        submitButton.setEnabled(false);
        optionCardA.setEnabled(false);
        optionCardB.setEnabled(false);
        optionCardC.setEnabled(false);
        optionCardD.setEnabled(false);
        shareButton.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Saves the outcome in four chained Firestore steps, each started only from the previous
     * step's success listener. First it adds the score to totalScore and to the subject field in
     * the language document. Then it adds a credit transaction, then adds the quiz ID to
     * playedQuizzes, and finally opens QuizResultActivity. A failure in the first two steps only
     * shows a toast, and the chain stops there. Without a uid, nothing is written.
     */
    private void updateUserHighScore() {
        Log.d("QuizActivity", "updateUserHighScore: start");
        Map<String, Object> updates = new HashMap<>();
        // FieldValue.increment adds on the server, so concurrent changes to the same fields are
        // not overwritten. A score of 0 leaves them unchanged.
        updates.put("totalScore", FieldValue.increment(score));
        // The field name is the quiz subject, so each subject keeps its own running total next to
        // totalScore.
        updates.put(quiz.getSubject(), FieldValue.increment(score));
        if (userId != null) {
            userDb.collection("users")
                    .document(userId)
                    .collection("userData")
                    .document(app.getLanguage())
                    .update(updates)
                    .addOnSuccessListener(aVoid -> {
                        Log.d("QuizActivity", "updateUserHighScore: score updated");
                        // ----------------------add transaction entry-------------
                        Map<String, Object> data = new HashMap<>();
                        data.put("timestamp", FieldValue.serverTimestamp());
                        data.put("transactionType", "credit");
                        data.put("description", "Quiz attempted - " + quizName);
                        data.put("amount", score);

                        // This path uses app.getUid() rather than userId; setUp fills the app's
                        // uid from FirebaseAuth when it was missing.
                        quizDb.collection("users")
                                .document(app.getUid())
                                .collection("transactions")
                                .add(data)
                                .addOnSuccessListener(documentReference -> {
                                    Log.d("QuizActivity", "updateUserHighScore: transaction added");
                                    // arrayUnion adds the ID only if quizIds does not already hold
                                    // it, so replaying the same quiz never duplicates the entry.
                                    FirebaseFirestore.getInstance().collection("users")
                                            .document(userId)
                                            .collection("userData")
                                            .document("playedQuizzes")
                                            .update("quizIds", FieldValue.arrayUnion(quizId))
                                            .addOnSuccessListener(unused -> {
                                                Log.d("QuizActivity", "updateUserHighScore: event logged");
                                                AnalyticsLogger.logQuizCompleted(QuizActivity.this, quizName, score);
                                                AnalyticsLogger.logQuizScore(QuizActivity.this, quizName, score);
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("challenge_completed", true);
                                                AnalyticsLogger.logEvent(QuizActivity.this, "quiz_completed", bundle);

                                                // ----------------------update coins---------------
                                                int userCoins = app.getCoins();
                                                // Keeps the local coin balance in step with the
                                                // totalScore increment already written on the
                                                // server.
                                                userCoins += score;
                                                app.setCoins(userCoins);
                                                // Integer percentage, rounded down: for 7 correct
                                                // out of 9 it is 700 / 9 = 77.
                                                int accuracy = score * 100 / questionCount;
                                                Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                                                intent.putExtra("selectedQuizName", quiz.getQuizName());
                                                intent.putExtra("selectedQuizId", quiz.getQuizId());
                                                intent.putExtra("selectedQuizAccuracy", accuracy);
                                                // Milliseconds spent. For a 5-minute quiz with
                                                // 120000 ms left, this is 300000 - 120000 = 180000.
                                                intent.putExtra("selectedQuizTimeSpent", (totalTime - timeLeft));
                                                intent.putExtra("selectedQuizScore", score + " / " + questionCount);
                                                intent.putExtra("selectedQuizTotalTime", totalTime);
                                                // The result screen reads the per-question summaries
                                                // from the app object, not from the intent.
                                                app.setQuizSummaries(questionHistory);

                                                // If the app already holds the played list, the ID
                                                // is appended locally. Otherwise the list is loaded
                                                // from playedQuizzes, which already contains this
                                                // quiz because of the arrayUnion above.
                                                List<String> playedTopics = app.getTopics();
                                                if (playedTopics != null) {
                                                    Log.d("QuizActivity", "updateUserHighScore: playedQuiz is NOT null");
                                                    playedTopics.add(quizId);
                                                    app.setTopics(playedTopics);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    quizDb.collection("users")
                                                            .document(userId)
                                                            .collection("userData")
                                                            .document("playedQuizzes")
                                                            .get()
                                                            .addOnSuccessListener(documentSnapshot -> {
                                                                List<String> playedQuizIds = (List<String>) documentSnapshot.get("quizIds");
                                                                app.setTopics(playedQuizIds);
                                                                startActivity(intent);
                                                                finish();
                                                            })
                                                            .addOnFailureListener(e -> {
                                                                Toast.makeText(QuizActivity.this, "Something went wrong. Please retry.", Toast.LENGTH_SHORT).show();
                                                                finish();
                                                            });
                                                    Log.d("QuizActivity", "updateUserHighScore: playedQuiz is null");
                                                }
                                            })
                                            .addOnFailureListener(e -> {
                                                Toast.makeText(QuizActivity.this, "Something went wrong. Please retry.", Toast.LENGTH_SHORT).show();
                                                finish();
                                            });
                                }).addOnFailureListener(e -> Toast.makeText(QuizActivity.this, "Error while adding transaction entry.", Toast.LENGTH_SHORT).show());
                    }).addOnFailureListener((e) -> {
                Toast.makeText(this, "Error while updating high score: " + e.getMessage(), Toast.LENGTH_LONG).show();
            });
        }
    }

    /**
     * Re-enables the four cards and both buttons and returns every option to white with black
     * text. showQuestion calls it for each new question, which makes it the counterpart of
     * disableOptions.
     */
    private void resetColors() {
        optionCardA.setEnabled(true);
        optionCardB.setEnabled(true);
        optionCardC.setEnabled(true);
        optionCardD.setEnabled(true);
        submitButton.setEnabled(true);
        shareButton.setEnabled(true);
        optionLayoutA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionLabelA.setTextColor(getResources().getColor(R.color.colorBlack));
        optionTextA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionTextA.setTextColor(getResources().getColor(R.color.colorBlack));
        optionLayoutB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionLabelB.setTextColor(getResources().getColor(R.color.colorBlack));
        optionTextB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionTextB.setTextColor(getResources().getColor(R.color.colorBlack));
        optionLayoutC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionLabelC.setTextColor(getResources().getColor(R.color.colorBlack));
        optionTextC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionTextC.setTextColor(getResources().getColor(R.color.colorBlack));
        optionLayoutD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionLabelD.setTextColor(getResources().getColor(R.color.colorBlack));
        optionTextD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        optionTextD.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * Converts the container's pixel width into density-independent pixels for an adaptive
     * anchored banner. For example, a 1080-pixel container at density 2.75 gives (int) 392.7 = 392
     * dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads every question whose quizSetName equals this quiz's name and appends it to the static
     * questions list, storing the document ID as the question ID. No orderBy is applied, so
     * questions keep the query's default order. An empty or null result closes the activity; a
     * failed query only shows a toast.
     */
    private void fetchQuestions() {
        Log.d("QuizActivity", "TestFunction: getAllQuestions started");
        quizDb.collection("quizQuestions")
                .whereEqualTo("quizSetName", quizName)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (task.getResult() != null && !task.getResult().isEmpty()) {
                            // One delayed showNextQuestion is posted per document, about a second
                            // later. Each call renders the entry at answeredCount, so while
                            // answeredCount is unchanged, the later calls repeat the same render.
                            // The listener runs on the main thread, so these Handlers post to the
                            // main looper.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Question question = document.toObject(Question.class);
                                questions.add(question);
                                question.setQuestionId(document.getId());
                                // Set inside the loop, to the same total each time. It is in place
                                // before the delayed showQuestion calls read it.
                                questionCount = task.getResult().size();
                                // show the first question
                                new Handler().postDelayed(() -> showNextQuestion(), 1000);
                            }
                        } else {
                            // With no questions there is nothing to play, so the activity closes
                            // after the toast.
                            Toast.makeText(QuizActivity.this, "No questions found", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }).addOnFailureListener(e -> {
                    Toast.makeText(this, "ERROR LOADING QUESTIONS: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
    }

    private void showNextQuestion() {
        if (answeredCount <= 0) {
            answeredCount = 0;
        }
        showQuestion();
    }

    /**
     * One-time setup called from onCreate, where order matters. bindViews must run before any view
     * field is used, and quiz must be read before onCreate checks its premium flag. PrefsHelper
     * must be initialised before loadInterstitialAd reads the ad unit key.
     */
    private void setUp() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        app = ((App) getApplicationContext());
        bindViews();
        userId = FirebaseAuth.getInstance().getUid();
        if (getIntent() != null) {
            quiz = (Quiz) getIntent().getSerializableExtra("selectedQuiz");
            quizName = quiz.getQuizName();
            quizId = quiz.getQuizId();
        }
        // The language string names the userData document that holds scores and totals, so every
        // score read and write in this class goes under this document.
        app.setLanguage("Gujarati");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("MCQ Quiz");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // FLAG_SECURE keeps the system from capturing or recording this window for non-premium
        // users. captureScreenshot is unaffected because it draws the view into a bitmap inside
        // the app.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        PrefsHelper.init(getApplicationContext());
        // ---------- Ad Setting ----------------------
        loadInterstitialAd();
        // Posting defers the banner until after the container's first layout, so getAdSize can use
        // the container's real width instead of falling back to the screen width.
        adContainer.post(this::loadBannerAd);
        optionCardA.setOnClickListener(this);
        optionCardB.setOnClickListener(this);
        optionCardC.setOnClickListener(this);
        optionCardD.setOnClickListener(this);
        quizDb = FirebaseFirestore.getInstance();
        userDb = FirebaseFirestore.getInstance();
        binding.quizNextBtn.setOnClickListener(this::onSubmitButton);
        binding.quizAskFriendBtn.setOnClickListener(this::onShareButton);
        // recordPremiumDebit and the transaction step of updateUserHighScore read app.getUid(), so
        // it is filled here when the app has none.
        if (app.getUid() == null) {
            app.setUserId(FirebaseAuth.getInstance().getUid());
        }
    }

    /**
     * Creates a fresh banner, puts it in the container in place of any earlier view, sizes it
     * adaptively and requests an ad. onPause, onResume and onDestroy forward the lifecycle to it.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        bannerAd.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Loads an interstitial whose ad unit ID comes from the quiz_interstitial preference, with a
     * built-in default. Until onAdLoaded runs, interstitialAd stays null, and the quiz end shows
     * the result directly.
     */
    private void loadInterstitialAd() {
        String id = PrefsHelper.getString("quiz_interstitial", "YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAd.load(this, id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error.
                        Log.i("QuizActivity", adError.getMessage());
                        // Clearing the field makes handleAnswer and the timer end take the no-ad
                        // path.
                        interstitialAd = null;

                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        adError.getDomain(), adError.getCode(), adError.getMessage());
                        Log.d("QuizActivity", "onAdFailedToLoad: " + error);
                        // A quiz that ends with no ad loaded shows its result itself; a failed load ends nothing.
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The full-screen callback is attached as soon as the ad loads, so the
                        // dismiss and failure paths are in place before any show call.
                        interstitialAd = ad;
                        Log.i("QuizActivity", "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Nulling the field after use keeps the same ad from being
                                        // shown a second time.
                                        interstitialAd = null;
                                        Log.d("QuizActivity", "The ad was dismissed.");
                                        // A timed-out quiz with unanswered questions ends with the Timeout dialog, unsaved.
                                        if (questionHistory.size() == questionCount) showResult();
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("quiz_int_ad_watched", true);
                                        AnalyticsLogger.logEvent(QuizActivity.this, "interstitial_ad_watched", bundle);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A failed show ends the quiz the same way a dismissal
                                        // does, so the result still gets saved when the ad cannot
                                        // appear.
                                        interstitialAd = null;
                                        Log.d("QuizActivity", "The ad failed to show.");
                                        if (questionHistory.size() == questionCount) showResult();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("QuizActivity", "The ad was shown.");
                                    }
                                });
                    }
                });
    }


    /**
     * Entry point for saving the result. It locks the inputs, shows the progress bar, and checks
     * whether this quiz already has a stored score before anything is written.
     */
    private void showResult() {
        disableOptions();
        progressBar.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // --------------- check user has already attempted this quiz or not --------------------
        checkQuizAttempted(userId, quizId);
    }

    /**
     * Copies the binding's views into fields so the rest of the class can reach them by role. It
     * must run after binding is inflated in onCreate.
     */
    private void bindViews() {
        ActivityQuizBinding b = binding;
        progressBar = b.quizProgressbar;
        toolbar = b.quizPageToolbar.toolbar;
        timerText = b.quizTimer;
        questionText = b.quizQuestionText;
        optionCardA = b.quizCardviewOption1;
        optionCardB = b.quizCardviewOption2;
        optionCardC = b.quizCardviewOption3;
        optionCardD = b.quizCardviewOption4;
        optionTextA = b.quizAnswerTextA;
        optionTextB = b.quizAnswerTextB;
        optionTextC = b.quizAnswerTextC;
        optionTextD = b.quizAnswerTextD;
        submitButton = b.quizNextBtn;
        optionLayoutA = b.quizCl1;
        optionLayoutB = b.quizCl2;
        optionLayoutC = b.quizCl3;
        optionLayoutD = b.quizCl4;
        optionLabelA = b.quizAnswerA;
        optionLabelB = b.quizAnswerB;
        optionLabelC = b.quizAnswerC;
        optionLabelD = b.quizAnswerD;
        coinImage = b.quizIconCoin;
        scoreText = b.quizScore;
        progressText = b.quizQuestionNumber;
        questionScroll = b.quizScrollLayout;
        optionsContainer = b.quizOptionsLayout;
        shareButton = b.quizAskFriendBtn;
        shareProgressLayout = b.quizPromoLayout;
        shareLoadingImage = b.quizWatermark;
        promoText = b.quizPromoText;
        loadingAnimation = b.quizCountdown;
        adContainer = b.adContainerQuiz;
    }

    /**
     * Fades and scales v to out (0 hides, 1 shows) over 500 ms after a 100 ms delay. When a
     * fade-out starts, it starts the next optionsContainer child's fade-out, so the question text
     * and the first four children leave in a staggered chain. Each fade-out reverses into a
     * fade-in when it ends. showQuestion runs at every end; the first, from the question text's
     * fade-out, swaps in the next question while that text is invisible.
     */
    private void animateOption(final View v, final int out) {
        v.animate().alpha(out).scaleX(out).scaleY(out).setDuration(500)
                .setStartDelay(100).setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (out == 0 && optionAnimIndex < 4) {
                            View child = optionsContainer.getChildAt(optionAnimIndex);
                            animateOption(child, 0);
                            optionAnimIndex++;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (out == 0) {
                            animateOption(v, 1);
                        }
                        // ----- show the question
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

    /**
     * Asks before charging for a premium quiz, and the dialog cannot be dismissed without a
     * choice. Yes with too few coins opens the earn-coins dialog for the shortfall. Yes with
     * enough coins charges the cost on the server, records the purchase and restarts the quiz. No,
     * or a failed charge, returns to the quiz list for this subject.
     */
    private void showPurchaseDialog() {
        Log.d("QuizActivity", "TestFunction: purchaseQuiz started");
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Premium quiz")
                .setMessage("This quiz is premium! You can play this quiz with " + quiz.getCost() + " Coins. Do you want to play?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    long userCoins = app.getCoins();
                    if (userCoins < quiz.getCost()) {
                        // Shortfall passed to the earn-coins dialog: with a cost of 50 and 20
                        // coins, it asks for 30.
                        long coinsToEarn = quiz.getCost() - userCoins;
                        Bundle b = new Bundle();
                        b.putLong("requiredCoins", coinsToEarn);
                        CoinsOptionsDialogFragment fragment = new CoinsOptionsDialogFragment();
                        fragment.setArguments(b);
                        fragment.show(getSupportFragmentManager(), "EarnCoinFragment");
                    } else {
                        // decrement totalScore and increment item_purchased by quiz cost
                        Map<String, Object> updates = new HashMap<>();
                        // totalScore acts as the remote coin balance, since each quiz score is
                        // added to it. A purchase therefore subtracts the cost from it and records
                        // the amount spent in item_purchased.
                        updates.put("totalScore", FieldValue.increment(-quiz.getCost()));
                        updates.put("item_purchased", FieldValue.increment(quiz.getCost()));
                        quizDb.collection("users")
                                .document(userId)
                                .collection("userData")
                                .document(app.getLanguage())
                                .update(updates)
                                .addOnSuccessListener(task1 -> {
                                    // The local balance changes only after the server update
                                    // succeeds, so a failed charge leaves both sides unchanged.
                                    app.setCoins(app.getCoins() - quiz.getCost());
                                    Log.d("QuizActivity", "MyTotalCoins: " + app.getCoins());
                                    Log.d("QuizActivity", "TestFunction: item purchased in purchaseQuiz");
                                    // update quiz id to user's collection---------------------------------
                                    quizDb.collection("users")
                                            .document(userId)
                                            .collection("userData")
                                            .document("purchasedItems")
                                            .update("itemIds", FieldValue.arrayUnion(quiz.getQuizId()))
                                            .addOnCompleteListener(task11 -> {
                                                // The debit transaction is written on its own, and
                                                // its outcome does not hold up the restart.
                                                recordPremiumDebit(quiz.getCost(), quiz.getQuizName(), QuizActivity.this);
                                                // Appending locally lets a later check in this
                                                // process see the quiz as bought without reloading
                                                // the list.
                                                purchasedQuizIds.add(quiz.getQuizId());
                                                // ----------- analytics event log
                                                AnalyticsLogger.logPurchase(QuizActivity.this, quiz.getQuizId(), quiz.getQuizName(), quiz.getCost());
                                                Log.d("QuizActivity", "TestFunction: item added to user collection in purchaseQuiz");
                                                Toast.makeText(QuizActivity.this, "Quiz purchased, starting quiz...", Toast.LENGTH_SHORT).show();
                                                restartQuiz();
                                            })
                                            .addOnFailureListener((e) -> {
                                                Toast.makeText(QuizActivity.this, "Error while buying content. Please retry.", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(QuizActivity.this, QuizListActivity.class);
                                                intent.putExtra("quizSubject", quiz.getSubject());
                                                startActivity(intent);
                                                finish();
                                            });
                                })
                                .addOnFailureListener((e) -> {
                                    Toast.makeText(QuizActivity.this, "Error while buying content. Please retry.", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(QuizActivity.this, QuizListActivity.class);
                                    intent.putExtra("quizSubject", quiz.getSubject());
                                    startActivity(intent);
                                    finish();
                                });
                    }

                }).setNegativeButton("No", (dialog, which) -> {
                    Intent intent = new Intent(QuizActivity.this, QuizListActivity.class);
                    intent.putExtra("quizSubject", quiz.getSubject());
                    startActivity(intent);
                    finish();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Looks for a score document for this quiz under the user's language document. If one exists,
     * a result was already saved, so a dialog appears and the activity closes without saving. Only
     * a missing document leads to addResultEntry; a failed read closes the activity after a toast.
     */
    private void checkQuizAttempted(String userId, String quizId) {
        Log.d("QuizActivity", "quizAlreadyAttempted: start");
        FirebaseFirestore.getInstance().collection("users")
                .document(userId)
                .collection("userData")
                .document(app.getLanguage())
                .collection("score")
                .document(quizId)
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot != null) {
                        if (documentSnapshot.exists()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                            builder.setTitle(getResources().getString(R.string.quiz_already_attempted_title))
                                    .setMessage(getResources().getString(R.string.quiz_already_attempted_desc))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", (dialog, which) -> {
                                        finish();
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            addResultEntry();
                        }
                    }
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(QuizActivity.this, "Something went wrong. Please retry.", Toast.LENGTH_SHORT).show();
                    finish();
                });
    }

    /**
     * Returns the quiz to its starting state before new questions are fetched: inputs locked,
     * timer stopped, static lists emptied and every counter zeroed. Inputs stay locked until
     * showQuestion calls resetColors for the first question.
     */
    private void resetQuiz() {
        Log.d("QuizActivity", "TestFunction: reset quiz started");
        disableOptions();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (questions.size() != 0) {
            questions.clear();
        }
        if (answerIds.size() != 0) {
            answerIds.clear();
        }
        if (selectedIds.size() != 0) {
            selectedIds.clear();
        }
        score = 0;
        questionCount = 0;
        answeredCount = 0;
        nextIndex = 0;
        skippedCount = 0;
        wrongCount = 0;
    }

    /**
     * Renders the question at index answeredCount and resets the selection and card colours. With
     * questionCount 10 and answeredCount 9, nextIndex is 10, so the button reads Submit, the
     * progress shows 10/10, and the text starts with "10 -". Once answeredCount equals
     * questionCount nothing is rendered, which keeps the list lookups from running past the end.
     */
    private void showQuestion() {
        nextIndex = answeredCount + 1;
        if (answeredCount <= 0) {
            answeredCount = 0;
        }
        if (nextIndex >= questionCount) {
            submitButton.setText("Submit");
        }
        if (answeredCount != questionCount) {
            progressText.setText(nextIndex + "/" + questionCount);
            currentQuestionId = questions.get(answeredCount).getQuestionId();
            questionText.setText((answeredCount + 1) + " - " + questions.get(answeredCount).getQuestionText());
            optionTextA.setText(questions.get(answeredCount).getOptionA());
            optionTextB.setText(questions.get(answeredCount).getOptionB());
            optionTextC.setText(questions.get(answeredCount).getOptionC());
            optionTextD.setText(questions.get(answeredCount).getOptionD());
            // handleAnswer and recordAnswer use this 1-to-4 number to compare the pick and to look
            // up the correct option's text.
            correctOption = questions.get(answeredCount).getCorrectAns();
            selectedOption = 0;
            resetColors();
        }
    }

    /**
     * Switches the screen into share mode by hiding the buttons and showing the promo layout and
     * watermark. It then waits one second so these views are laid out and drawn before the
     * question area is captured.
     */
    private void showShareOptions() {
        shareButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        shareProgressLayout.setVisibility(View.VISIBLE);
        shareLoadingImage.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> captureScreenshot(questionScroll), 1000);
    }

    /**
     * Writes the full attempt, including timing, score and the per-question history, to the score
     * document named by the quiz ID. This is the same document checkQuizAttempted looks for, so a
     * saved attempt blocks later saves. Only after this write succeeds does updateUserHighScore
     * credit the score.
     */
    private void addResultEntry() {
        Log.d("QuizActivity", "addResultEntry: start");
        disableOptions();
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> qDetails = new HashMap<>();
        qDetails.put("timestamp", FieldValue.serverTimestamp());
        qDetails.put("standard", app.getLanguage());
        qDetails.put("quizSubject", quiz.getSubject());
        qDetails.put("quizSetId", quiz.getQuizId());
        qDetails.put("quizSetName", quizName);
        // The userName field is filled from app.getEmail().
        qDetails.put("userName", app.getEmail());
        qDetails.put("userId", userId);
        qDetails.put("totalTime", totalTime);
        qDetails.put("timeSpent", (totalTime - timeLeft));
        qDetails.put("totalQuestions", questionCount);
        qDetails.put("score", score);
        qDetails.put("questionHistory", questionHistory);
        // update in Firestore
        if (quizId != null) {
            userDb.collection("users")
                    .document(userId)
                    .collection("userData")
                    .document(app.getLanguage())
                    .collection("score")
                    .document(quizId)
                    .set(qDetails)
                    .addOnSuccessListener((v) -> {
                        updateUserHighScore();
                        // A true flag stored under the quiz ID marks the quiz as played in local
                        // preferences.
                        PrefsHelper.putBoolean(quizId, true);
                    })
                    .addOnFailureListener(e -> Toast.makeText(QuizActivity.this, "Error while saving result", Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 in memory, writes it to a fixed temporary file,
     * and offers it through an ACTION_SEND chooser as a file Uri. The same file name is reused for
     * every share, so an existing file is deleted and created again first. The log line fires
     * whenever either step did not happen, including the first share, when no file exists yet.
     */
    private void shareImage(Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File file = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/com.examplequiz.main/examplequiz_tmp.jpg");
        try {
            boolean fileCreated = false;
            boolean fileDeleted = false;
            if (file.exists()) {
                fileDeleted = file.delete();
            }
            if (fileDeleted) {
                fileCreated = file.createNewFile();
            }
            if (!fileDeleted || !fileCreated) {
                Log.d("QuizActivity", "shareImage: Error");
            }
            // FileOutputStream creates the file if it is missing, so the write goes ahead even
            // when the create step above was skipped.
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes.toByteArray());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.examplequiz.main/examplequiz_tmp.jpg";
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + path));
        startActivity(Intent.createChooser(intent, "Ask friends"));
    }

    /**
     * Entry point for the share button. It sets the promo text from the promo_mcq preference, with
     * a built-in default. Without storage access it requests permission, and the answer arrives in
     * onRequestPermissionsResult; with access it goes straight to share mode and logs the shown
     * question as an mcq_shared event.
     */
    public void onAskFriendClicked() {
        promoText.setText(PrefsHelper.getString("promo_mcq", "Hey! I'm playing quiz at examplequiz.example learning app and stuck at this question \uD83D\uDE14. Please help me."));
        String[] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, permissionRequestCode);
        } else {
            Log.d("QuizActivity", "onAskFriendClicked: has permission");
            showShareOptions();
            Bundle bundle = new Bundle();
            //put string
            bundle.putString("mcq_question", questionText.getText().toString());
            AnalyticsLogger.logEvent(this, "mcq_shared", bundle);
        }
    }

    /**
     * Builds a QuizSummary from the question text, the correct option's text and the chosen text,
     * then appends it to questionHistory. The correct text is read from the cards on screen, so
     * this must run before the next question replaces them. A correctId outside 1 to 4 adds
     * nothing, which leaves questionHistory shorter than questionCount.
     */
    private void recordAnswer(String question, int correctId, String selectedText) {
        String correctText = null;
        if (correctId == 1) {
            correctText = optionTextA.getText().toString();
        } else if (correctId == 2) {
            correctText = optionTextB.getText().toString();
        } else if (correctId == 3) {
            correctText = optionTextC.getText().toString();
        } else if (correctId == 4) {
            correctText = optionTextD.getText().toString();
        }
        if (correctText != null) {
            QuizSummary qSum = new QuizSummary();
            qSum.setQuestionTitle(question);
            qSum.setAnswer(correctText);
            qSum.setUserAnswer(selectedText);
            questionHistory.add(qSum);
        }
    }

    /**
     * Handles taps on the four option cards only: it highlights the tapped card and keeps its
     * number until submit. Tapping another card replaces the choice.
     */
    @Override
    public void onClick(View view) {
        if (view == optionCardA) {
            highlightOption(1);
            selectedOption = 1;
        } else if (view == optionCardB) {
            highlightOption(2);
            selectedOption = 2;
        } else if (view == optionCardC) {
            highlightOption(3);
            selectedOption = 3;
        } else if (view == optionCardD) {
            highlightOption(4);
            selectedOption = 4;
        }
    }

    /**
     * Builds the screen and runs setUp, then decides how the quiz begins. A free quiz, or a
     * premium quiz found in purchasedQuizIds, starts at once; any other premium quiz first shows
     * the purchase dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQuizBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUp();
        // -----------------------------------------------------------------------------
        boolean isQuizPremium = quiz.isPremium();
        purchasedQuizIds = app.getBookmarks();
        if (isQuizPremium) {
            // check if this quiz is purchased or not
            Log.d("QuizActivity", "TestFunction: quiz is premium");
            //--------------------- get purchased items -----------------------
            Log.d("QuizActivity", "TestFunction: purchasedQuizzes: " + purchasedQuizIds);
            Log.d("QuizActivity", "TestFunction: quizId: " + quiz.getQuizId());
            // -----------------check if this quiz is purchased or not---------------------------
            if (purchasedQuizIds.contains(quiz.getQuizId())) {
                //--------------start quiz
                Log.d("QuizActivity", "TestFunction: already purchased, starting quiz");
                startQuiz();
            } else {
                Log.d("QuizActivity", "TestFunction: quiz not purchased, starting purchaseQuiz");
                showPurchaseDialog();
            }
        } else {
            Log.d("QuizActivity", "TestFunction: quiz NOT premium");
            // -------- do nothing, start quiz
            startQuiz();
        }
    }

    /**
     * Inflates the menu that holds the report action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stops the countdown so onFinish cannot show dialogs or ads for a closed activity, and
     * releases the banner.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the report dialog for the question on screen only while submit is enabled and a
     * question ID is known. Submit is disabled while an answer is handled or the result is saved.
     * Other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_quiz_report && submitButton.isEnabled() && currentQuestionId != null) {
            Bundle bundle = new Bundle();
            //put string
            bundle.putString("documentId", currentQuestionId);
            bundle.putString("section", "MCQ Quiz");
            ReportDialogFragment dialogFragment = new ReportDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "ReportDialog");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    /**
     * Only the first result, for write access, is checked. A grant continues into share mode; a
     * denial shows a toast and leaves the screen as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We can now safely use the API we requested access to
                showShareOptions();
            } else {
                // Permission was denied or request was cancelled
                Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Disabling submit before handling the answer keeps a second tap from submitting the same
     * question twice. The button comes back through resetColors, either at once after a correct
     * answer or when the next question is shown.
     */
    public void onSubmitClicked() {
        if (selectedOption == 0) {
            Toast.makeText(QuizActivity.this, "Select answer", Toast.LENGTH_SHORT).show();
        } else {
            submitButton.setEnabled(false);
            handleAnswer(selectedOption);
        }
    }

    private void updateScoreText() {
        scoreText.setText(String.valueOf(score));
    }

    /**
     * Target of the submit button's method-reference listener set in setUp.
     */
    private void onSubmitButton(View v) {
        onSubmitClicked();
    }

    private void onShareButton(View v) {
        onAskFriendClicked();
    }

    /**
     * Locks the inputs and stops the timer before the ad covers the screen, so onFinish cannot
     * fire underneath it. The ad's callback then decides whether to show the result.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            disableOptions();
            interstitialAd.show(QuizActivity.this);
        }
    }

    /**
     * Adds a debit entry for a premium purchase to the user's transactions. It hides the progress
     * bar whether the write succeeds or fails, and ctx is used only for the failure toast.
     */
    private void recordPremiumDebit(int debitAmount, String purchasedItem, Context ctx) {
        Map<String, Object> data = new HashMap<>();
        data.put("timestamp", FieldValue.serverTimestamp());
        data.put("transactionType", "debit");
        data.put("description", "Premium quiz played: " + purchasedItem);
        data.put("amount", debitAmount);

        quizDb.collection("users")
                .document(app.getUid())
                .collection("transactions")
                .add(data)
                .addOnSuccessListener(documentReference -> {
                    progressBar.setVisibility(View.GONE);
                }).addOnFailureListener(e -> {
                    Toast.makeText(ctx, "Error while adding transaction entry", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                });
    }

    /**
     * Converts the quiz time from minutes to milliseconds and starts a countdown that ticks every
     * second. For example, 5 minutes gives 5 * 1000 * 60 = 300000 ms. A time of 0 or less falls
     * back to 3 minutes, which is 180000 ms.
     */
    private void startTimer() {
        long totalMillis = quiz.getQuizTime() * 1000L * 60L;
        timeLeft = (int) totalMillis;
        totalTime = (int) totalMillis;
        if (totalTime <= 0) {
            timeLeft = 3 * 60000;
            totalTime = 3 * 60000;
        }
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole minutes and leftover seconds. For example,
                // 185000 ms shows "3 min, 5 sec", since 185 seconds minus 3 * 60 leaves 5.
                timerText.setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
                // Keeps timeLeft current to the last tick, so the time spent stored with the
                // result is accurate to about a second.
                timeLeft = (int) millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Zero left means the whole of totalTime counts as spent.
                timeLeft = 0;
                // A loaded ad is shown here whatever the outcome; with no ad ready, a new load is
                // started instead.
                if (interstitialAd != null) {
                    interstitialAd.show(QuizActivity.this);
                } else {
                    loadInterstitialAd();
                    Log.d("QuizActivity", "The interstitial wasn't loaded yet.");
                }
                // Fewer summaries than questions means the time ran out before the last answer.
                if (questionHistory.size() != questionCount) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                    builder.setTitle("Timeout").setMessage("You missed the chance. Please retry.")
                            .setCancelable(false)
                            .setPositiveButton("OK", (dialog, which) -> {
                                // --------------finish quiz here---------------
                                finish();
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // An ad shown above shows the result when it is dismissed.
                    if (interstitialAd == null) {
                        showResult();
                    }
                }
            }
        }.start();
    }

    /**
     * Plays the rotate_coin animation on the coin icon as feedback for a correct answer.
     */
    private void animateCoin() {
        // load rotate anim
        Animation rotAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_coin);
        // start animation
        coinImage.startAnimation(rotAnim);
    }

    /**
     * Shared start for free and already-bought quizzes; the loading animation's callbacks do the
     * reset, the fetch and the timer start.
     */
    private void startQuiz() {
        Log.d("QuizActivity", "TestFunction: startQuiz started");
        playLoadingAnimation();
    }

    /**
     * Renders v into a bitmap and saves it as a timestamped file in screenshotDir. It then
     * schedules the share for one second later and the file's deletion for half a second later.
     * The share uses the in-memory bitmap, and shareImage writes its own file, so deleting this
     * one first does not affect it; the deletion is what takes the screen out of share mode. Any
     * write error restores the buttons at once.
     */
    private void captureScreenshot(View v) {
        // create bitmap screen capture
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        v.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // The copy is needed because turning the drawing cache off releases the cache's bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        Log.d("QuizActivity", "shareAsImage: reached 1");
        // The quoted .jpg is literal text in the pattern, so the formatted time already carries
        // the file extension.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss'.jpg'", Locale.getDefault()).format(new Date());
        File dir = new File(screenshotDir);
        if (!dir.exists()) {
            Log.d("QuizActivity", "shareAsImage: reached 2");
            dir.mkdirs();
        }
        if (dir.exists()) {
            File imageFile = new File(screenshotDir, timeStamp);
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                new Handler().postDelayed(() -> shareBitmap(bitmap), 1000);
                Toast.makeText(QuizActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();
                fos.flush();
                fos.close();
                // delete after 500ms
                new Handler().postDelayed(() -> deleteScreenshotByName(timeStamp), 500);
            } catch (Exception e1) {
                shareButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                shareProgressLayout.setVisibility(View.GONE);
                shareLoadingImage.setVisibility(View.GONE);
                e1.printStackTrace();
            }
        } else {
            Log.d("QuizActivity", "shareAsImage: reached 3: dir not created");
        }
    }

    private void shareBitmap(Bitmap bitmap) {
        shareImage(bitmap);
    }

    /**
     * Deletes the file at the given path. Only when that succeeds does it leave share mode,
     * showing the buttons again and hiding the promo layout and watermark. A missing file changes
     * nothing.
     */
    public void deleteScreenshot(String uriOfFile) {
        File file = new File(uriOfFile);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                shareButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                shareProgressLayout.setVisibility(View.GONE);
                shareLoadingImage.setVisibility(View.GONE);
            } else {
                System.out.println("file not Deleted :" + uriOfFile);
            }
        }
    }

    /**
     * Joins the screenshot folder and the file name into the path that deleteScreenshot expects.
     */
    private void deleteScreenshotByName(String imgName) {
        String uri = screenshotDir + "/" + imgName;
        deleteScreenshot(uri);
    }

}
