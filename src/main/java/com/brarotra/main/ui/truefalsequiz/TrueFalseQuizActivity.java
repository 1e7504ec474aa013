/*
 * Runs a timed true/false quiz: each question is drawn by a random numeric id from the
 * TrueFalseQuiz collection in Firestore, shown with a countdown, and answered with two buttons
 * that score a point when the choice matches the stored answer. Control loops through
 * loadNextQuestion, onQuestionsLoaded and startTimer, then either an answer click, whose correct
 * or wrong animation ends by loading the next question, or a timeout. When the count of loaded
 * questions reaches totalQuestions, a loaded interstitial is shown and its dismissal calls
 * finishQuiz; without one, finishQuiz runs at once. finishQuiz saves the game, then chains a score
 * increment, a transaction record and a local coin credit, each step running only when the
 * previous one succeeds, and opens the summary screen. Alongside the quiz, a share path captures
 * the main layout with a promo line and sends it through a chooser, and an adaptive banner fills
 * the ad container.
 */
package com.brarotra.main.ui.truefalsequiz;

import android.Manifest;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.settings.PrefsHelper;
import app.binding.TrueFalseQuizBinding;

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
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.TrueFalse;

import analytics.AnalyticsLogger;

import wb.ReportDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TrueFalseQuizActivity extends AppCompatActivity {
    private static final String TAG = "TrueFalseQuizActivity: ";
    /**
     * Time allowed per question in milliseconds, read from preferences in onCreate; startTimer
     * divides it by 1000, so it must be at least 1000.
     */
    public static int questionTimeMs;
    /**
     * Directory for the temporary capture written by captureScreenshot; onShareImageSaved deletes
     * the file again.
     */
    static final String screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.quizapp.main/Screenshots";
    /**
     * The questions of this game, handed to the summary through App at the end.
     */
    private final List<TrueFalse> questionHistory = new ArrayList<>();
    Animation slideUpAnimation;
    TextView timerText, questionText, scoreText, progressText, promoText;
    Button trueButton, falseButton;
    ImageView coinImage;
    ProgressBar timerProgress, loadingBar;
    CountDownTimer timer;
    LottieAnimationView correctAnimation, wrongAnimation, loadingAnimation;
    /**
     * Last random id drawn by loadNextQuestion, matched as a string against each document's id
     * field.
     */
    int questionId;
    int loadCount;
    /**
     * Upper bound passed to randomInt; under randomInt's rules the drawn ids run from 2 to
     * poolSize - 1.
     */
    int poolSize;
    /**
     * Stored answer of the current question; boxed, so it is null until the first question loads.
     */
    Boolean correctAnswer;
    Toolbar toolbar;
    FrameLayout adContainer;
    LinearLayout shareBar;
    RelativeLayout questionLayout, screenshotView;
    /**
     * Both fields receive the same FirebaseFirestore.getInstance() in onCreate, so quiz reads,
     * score writes and transactions share one client.
     */
    private FirebaseFirestore firestore, userFirestore;
    private InterstitialAd interstitialAd;
    /**
     * Correct answers in this game; wrong answers and timeouts leave it unchanged.
     */
    private int score = 0;
    /**
     * Counts questions loaded so far, not answers given: onQuestionsLoaded raises it as each
     * question appears, so equality with totalQuestions after an answer or timeout means the last
     * question has been handled.
     */
    private int answeredCount = 0;
    /**
     * Time left on the current question; reset to questionTimeMs on each load, and read by onTick
     * one tick late.
     */
    private long remainingMillis;
    private AdView adView;
    /**
     * Firestore id of the last loaded question, sent with a report; null before any question
     * loads.
     */
    private String documentId;
    private App app;
    /**
     * Questions per game; compared with answeredCount at every end-of-question point.
     */
    private long totalQuestions;

    /**
     * Only shows the ad. When an ad is shown, the quiz ends from its dismiss (or failed-to-show) callback.
     */
    private void showInterstitial() {
        // With no ad loaded this does nothing, so every caller checks interstitialAd first and
        // calls finishQuiz itself otherwise.
        if (interstitialAd != null) {
            interstitialAd.show(TrueFalseQuizActivity.this);
        }
    }

    /**
     * Starts a one-second countdown from remainingMillis, so a caller must set remainingMillis
     * first (onQuestionsLoaded sets it to questionTimeMs) and cancel any earlier timer.
     */
    private void startTimer() {
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // seconds comes from the value stored by the previous tick, before the update
                // below; with questionTimeMs 15000 the first tick shows 15 and full progress, the
                // next tick 14.
                long seconds = remainingMillis / 1000;
                int maxProgress = 100;
                // Percentage of the question time left: with 15 s allowed and 9 s left, 100 * 9 /
                // 15 = 60.
                int progress = (int) (maxProgress * seconds / (questionTimeMs / 1000));
                timerProgress.setProgress(progress);
                // Only two digits are shown; seconds % 60 wraps times of a minute or more, so 75 s
                // would show as 15.
                timerText.setText(String.format("%02d", seconds % 60));
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: Called on finish");
                remainingMillis = 0;
                // A timeout on the last question ends the game the same way an answer would.
                if (answeredCount == totalQuestions) {
                    if (interstitialAd != null) {
                        showInterstitial();
                    } else {
                        finishQuiz();
                    }
                } else {
                    // The completion listener in loadNextQuestion is added without an executor, so
                    // Tasks delivers onQuestionsLoaded on the main thread. A timeout leaves score
                    // unchanged; the answers stay disabled until the next question arrives.
                    resetQuestionState();
                    new Thread(this::loadNext).start();
                }
            }

            private void loadNext() {
                loadNextQuestion();
            }
        }.start();
    }

    /**
     * Second step of the save chain, run from onResultSaved. FieldValue.increment adds score on
     * the server to both counters without reading them first; update fails when the Gujarati
     * document does not exist, and then only onHighScoreFailed runs and no transaction or coins
     * follow.
     */
    private void saveHighScore() {
        String userId = FirebaseAuth.getInstance().getUid();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("totalScore", FieldValue.increment(score));
        data.put("true_false_score", FieldValue.increment(score));

        // Without a signed-in user nothing is written and the chain stops here.
        if (userId != null) {
            userFirestore.collection("users").document(userId).collection("userData")
                    .document("Gujarati").update(data).addOnSuccessListener(TrueFalseQuizActivity.this::recordTransaction).addOnFailureListener(TrueFalseQuizActivity.this::onHighScoreFailed);
        }
    }

    /**
     * First step of the save chain, called from finishQuiz: stores one new auto-id document per
     * game with the score, the settings and the full question history, which Firestore serializes
     * from the TrueFalse objects.
     */
    private void saveResult() {
        String userId = FirebaseAuth.getInstance().getUid();
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("timestamp", date);
        data.put("language", "Gujarati");
        data.put("score", score);
        // The document path uses the FirebaseAuth id, while the stored userId and userName come
        // from App.
        data.put("userId", app.getUid());
        data.put("userName", app.getEmail());
        data.put("totalQuestions", totalQuestions);
        data.put("quizSubject", "TrueFalseQuiz");
        data.put("tfQuestionHistory", questionHistory);

        // No user means no record and none of the later steps.
        if (userId != null) {
            userFirestore.collection("users").document(userId)
                    .collection("userData")
                    .document("Gujarati")
                    .collection("score")
                    .document()
                    .set(data)
                    .addOnSuccessListener(TrueFalseQuizActivity.this::onResultSaved).addOnFailureListener(TrueFalseQuizActivity.this::onResultSaveFailed);
        }
    }

    private void animateCoin() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_coin);
        coinImage.startAnimation(anim);
    }

    /**
     * Puts the screen into the between-questions state: answers disabled, timer text cleared,
     * title text shown. Cancelling the timer here is what stops an answered question from also
     * timing out; onCreate calls it once so the buttons stay disabled until the first question
     * loads.
     */
    private void resetQuestionState() {
        trueButton.setEnabled(false);
        falseButton.setEnabled(false);
        timerText.setText("-");
        questionText.setText(TrueFalseQuizActivity.this.getResources().getString(R.string.str_true_false_question_title));
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Counterpart of resetQuestionState for the buttons, called only once a question and its
     * answer are in place; it also hides the loading bar.
     */
    private void enableAnswers() {
        trueButton.setEnabled(true);
        falseButton.setEnabled(true);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Returns an adaptive anchored banner size for the container width in dp: a 1080 px container
     * at density 2.75 gives 392 dp. The width is real because loadBannerAd is posted to
     * adContainer, which runs after layout.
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
     * nextInt gives 0 to |max - min| - 1, so the sum runs from min to max - 1, and a draw of min
     * is replaced by min + 1. With (1, 700) the result is 2 to 699, and 2 comes up twice as often
     * as any other id. max equal to min makes nextInt(0) throw IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();

        int randomNum = rand.nextInt(Math.abs(max - min)) + min;
        if (randomNum == min) {
            return min + 1;
        } else {
            return randomNum;
        }
    }

    /**
     * Returns false at the first permission not granted; a null context, a null array or an empty
     * array all give true.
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

    /**
     * Wires the three Lottie views into the question loop; called once from onCreate, since every
     * call adds another listener of each kind and would load questions twice.
     */
    private void setupAnimationListeners() {
        loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The question area stays hidden while this animation plays and reappears at its
                // end together with a new question request.
                questionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The query is asynchronous, so the layout becomes visible before the question
                // text arrives and still shows the title set by resetQuestionState.
                loadNextQuestion();
                questionLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        wrongAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the last question's answer, end through the interstitial if one is loaded,
                // else directly.
                if (answeredCount == totalQuestions) {
                    if (interstitialAd != null) {
                        showInterstitial();
                    } else {
                        finishQuiz();
                    }
                } else {
                    TrueFalseQuizActivity.this.loadNextQuestion();
                    // answeredCount is not raised until the pending load completes, so this still
                    // shows the number of the question just answered.
                    progressText.setText(answeredCount + "/" + totalQuestions);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        correctAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same end-or-continue step as after a wrong answer.
                if (answeredCount == totalQuestions) {
                    if (interstitialAd != null) {
                        showInterstitial();
                    } else {
                        finishQuiz();
                    }
                } else {
                    TrueFalseQuizActivity.this.loadNextQuestion();
                    progressText.setText(answeredCount + "/" + totalQuestions);
                }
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
     * Failure of the first save step; none of the later steps run.
     */
    private void onResultSaveFailed(Exception e) {
        Toast.makeText(this, "Error while saving result", Toast.LENGTH_LONG).show();
    }

    /**
     * Completion handler of each question query, run on the main thread. A successful non-empty
     * result shows the question, restarts the timer and enables the answers; a failed query closes
     * the activity without saving anything.
     */
    private void onQuestionsLoaded(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            // Counts successful queries, empty ones included.
            loadCount++;
            if (task.getResult() != null) {
                // limit(1) means the loop runs at most once. If no document has the random id with
                // status "ok", another id is drawn.
                if (task.getResult().isEmpty()) loadNextQuestion();
                for (QueryDocumentSnapshot document : task.getResult()) {
                    documentId = document.getId();
                    questionText.setText(document.getString("tfQText"));
                    // Both branches add one; the first one also lifts a negative count to 1.
                    if (answeredCount <= 0) {
                        answeredCount = 1;
                    } else {
                        answeredCount = answeredCount + 1;
                    }
                    // Each question gets the full time; the old timer is cancelled before a new
                    // one starts so two timers never tick at once.
                    remainingMillis = questionTimeMs;
                    if (timer != null) {
                        timer.cancel();
                    }
                    startTimer();
                    progressText.setText(answeredCount + "/" + totalQuestions);
                    String answer = document.getString("tfQAns");

                    // An answer other than "true" or "false" (case ignored) leaves correctAnswer
                    // at the previous question's value. Before any load it is null, and the click
                    // handlers unbox it.
                    if (answer != null) {
                        if (answer.equalsIgnoreCase("true")) {
                            correctAnswer = true;
                        } else if (answer.equalsIgnoreCase("false")) {
                            correctAnswer = false;
                        }
                    }

                    // The question is appended to this game's history.
                    TrueFalse tfQuestion = document.toObject(TrueFalse.class);
                    questionHistory.add(tfQuestion);
                    enableAnswers();
                    // Hides the animation left over from the previous answer.
                    wrongAnimation.setVisibility(View.GONE);
                    correctAnimation.setVisibility(View.GONE);
                }
            }
        } else {
            // A failed query ends the activity with no result saved and no summary shown.
            Toast.makeText(this, "Something went wrong. Please retry.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Copies the view's drawing cache into a bitmap and writes it to a timestamped file in
     * screenshotDir, then posts two steps to the main thread: deleting that file after 500 ms and
     * sharing the in-memory bitmap after 1000 ms, so the share does not read the file. The bitmap
     * is copied before the cache is disabled because disabling it releases the cached bitmap.
     */
    private void captureScreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        // The quoted '.jpg' is copied into the name as literal text, giving fourteen digits
        // followed by .jpg; hh is the 12-hour clock.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss'.jpg'", Locale.getDefault()).format(new Date());

        File dir = new File(screenshotDir);
        boolean success = dir.exists();
        // If the directory can't be created, nothing is written and the share bar stays visible.
        if (!success) {
            success = dir.mkdirs();
        }

        if (success) {
            File imageFile = new File(screenshotDir, timeStamp);

            try {
                FileOutputStream outputStream = new FileOutputStream(imageFile);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                new Handler().postDelayed(() -> onScreenshotReady(bitmap), 1000);

                Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();

                outputStream.flush();
                outputStream.close();

                new Handler().postDelayed(() -> onShareImageSaved(timeStamp), 500);
            } catch (Exception e) {
                // A failure hides the share bar; steps already posted before the failure still
                // run.
                shareBar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Last step of the save chain, run once the transaction document is added. Analytics receive
     * twice the score as both score and coins, while App's local balance grows by score itself: 7
     * correct answers log 14 and add 7.
     */
    private void awardCoins(DocumentReference documentReference) {
        AnalyticsLogger.logScore(this, "TrueFalse", score * 2);
        AnalyticsLogger.logCoins(this, "TrueFalse", score * 2);
        Bundle bundle = new Bundle();
        bundle.putBoolean("challenge_completed", true);
        AnalyticsLogger.logEvent(this, "true_false_completed", bundle);
        int userCoins = app.getCoins();
        app.setCoins(userCoins + score);
    }

    private void onTransactionFailed(Exception e) {
        Toast.makeText(this, "Error while adding transaction entry", Toast.LENGTH_SHORT).show();
    }

    /**
     * Third step of the save chain, run after the counters are incremented: adds a credit entry of
     * score coins under the user's transactions with a server timestamp, and on success continues
     * to awardCoins.
     */
    private void recordTransaction(Void aVoid) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("timestamp", FieldValue.serverTimestamp());
        data.put("transactionType", "credit");
        data.put("description", "True False Quiz attempted");
        data.put("amount", score);
        // This path uses App's uid rather than the FirebaseAuth id used by the earlier steps.
        firestore.collection("users").document(app.getUid()).collection("transactions").add(data).addOnSuccessListener(TrueFalseQuizActivity.this::awardCoins).addOnFailureListener(TrueFalseQuizActivity.this::onTransactionFailed);
    }

    private void onHighScoreFailed(Exception e) {
        Toast.makeText(this, "Error while updating high score: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Creates a fresh AdView on each call and replaces whatever the container held; adView keeps
     * it for the pause, resume and destroy calls in the lifecycle methods.
     */
    private void loadBannerAd() {
        adView = new AdView(TrueFalseQuizActivity.this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Requests one interstitial at start-up. Until it arrives interstitialAd stays null and the
     * game ends without an ad; once loaded, its dismiss and show-failure callbacks clear the field
     * and call finishQuiz.
     */
    private void loadInterstitialAd() {
        // Request a new interstitial ad
        InterstitialAd.load(TrueFalseQuizActivity.this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                interstitialAd = null;
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                Log.d(TAG, "onAdFailedToLoad: " + error);
                // The quiz ends at its last question, with or without an ad; a failed load ends nothing.
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(TAG, "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        // Dismissal is the normal end of a game that had an ad.
                        finishQuiz();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        // A failed show still ends the game, so the player is not left on the last
                        // question.
                        finishQuiz();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Draws a random id and asks for at most one document whose id field equals it as a string and
     * whose tfQStatus is ok; onQuestionsLoaded draws again on an empty result, so this repeats
     * until a matching id is found.
     */
    private void loadNextQuestion() {
        questionId = randomInt(1, poolSize);
        firestore.collection("TrueFalseQuiz").whereEqualTo("tfQStatus", "ok").whereEqualTo("id", String.valueOf(questionId)).limit(1).get().addOnCompleteListener(TrueFalseQuizActivity.this::onQuestionsLoaded);
    }

    /**
     * Ends the game: starts the save chain, stops the timer, hands the history to App for the
     * summary and replaces this activity with TrueFalseSummaryActivity.
     */
    private void finishQuiz() {
        saveResult();
        if (timer != null) {
            timer.cancel();
        }
        app.setTrueFalseList(questionHistory);
        Intent intent = new Intent(TrueFalseQuizActivity.this, TrueFalseSummaryActivity.class);
        // Sent as a long under mScore, so the receiver has to read it as a long.
        intent.putExtra("mScore", (long) score);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the promo bar first and captures one second later, so the promo text set by
     * shareResult is laid out and appears in the image.
     */
    private void prepareShare() {
        shareBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(() -> captureScreenshot(screenshotView), 1000);
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 into one fixed temp file and sends it as a file
     * Uri through a chooser. An existing file is deleted and recreated; when none existed,
     * isDeleted is false and the error line is logged, yet the FileOutputStream below creates the
     * file anyway.
     */
    private void shareBitmap(Bitmap bitmap) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.quizapp.main/" + "quizapp_tmp" + ".jpg");
        try {
            boolean isDeleted = false;
            boolean isCreated = false;
            if (file.exists()) {
                isDeleted = file.delete();
            }

            if (isDeleted) {
                isCreated = file.createNewFile();
            }
            if (!isDeleted || !isCreated) {
                Log.d(TAG, "shareImage: Error");
            }
            new FileOutputStream(file).write(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.quizapp.main/" + "quizapp_tmp.jpg";
        // The StrictMode VM policy set in onCreate detects nothing, so handing this file Uri to
        // another app raises no FileUriExposedException.
        Uri uri = Uri.parse("file:///" + path);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Ask friends"));
    }

    /**
     * Hides the share bar only when the delete succeeds; if the file is absent, nothing changes.
     */
    public void deleteScreenshot(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                shareBar.setVisibility(View.GONE);
                Log.d(TAG, "deleted image: " + filePath);
            } else {
                System.out.println("file not Deleted :" + filePath);
            }
        }
    }

    /**
     * Builds the screen, reads the quiz settings, starts both ad loads and wires the buttons. No
     * question is requested here; the first request comes from loadingAnimation's end listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TrueFalseQuizBinding binding = TrueFalseQuizBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // An empty VmPolicy detects nothing and replaces the process-wide VM checks.
        final StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);

        app = (App) getApplicationContext();

        // FLAG_SECURE blocks system screenshots and screen recording for non-premium players;
        // captureScreenshot draws the view itself and is not affected.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        toolbar = binding.trueFalseQuizPageToolbar.toolbar;
        timerText = binding.trueFalseTimer;
        questionText = binding.trueFalseQuestion;
        scoreText = binding.trueFalseScore;
        progressText = binding.trueFalseQuestionNumber;
        promoText = binding.trueFalsePromoText;
        timerProgress = binding.trueFalseProgress;
        trueButton = binding.trueFalseBtnTrue;
        falseButton = binding.trueFalseBtnFalse;
        coinImage = binding.trueFalseIconCoin;
        loadingBar = binding.trueFalseLoading;
        correctAnimation = binding.animateTrue;
        wrongAnimation = binding.animateFalse;
        loadingAnimation = binding.trueFalseQuizCountdown;
        questionLayout = binding.trueFalseQuestionLayout;
        screenshotView = binding.trueFalseMainLayout;
        shareBar = binding.trueFalsePromoLayout;
        adContainer = binding.adContainerTrueFalse;

        // PrefsHelper has to be initialized before the settings reads below.
        PrefsHelper.init(getApplicationContext());

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.str_true_false));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Quiz settings
        poolSize = PrefsHelper.getInt("total_true_false", 700);
        // Defaults: 700 ids in the pool, 15 questions a game, 15000 ms a question.
        totalQuestions = PrefsHelper.getInt("no_of_questions_true_false", 15).intValue();
        questionTimeMs = PrefsHelper.getInt("no_of_milliseconds_true_false", 15000);

        // Initialize adView
        adContainer.post(TrueFalseQuizActivity.this::loadBannerAd);

        // Buttons start disabled; the first loaded question enables them.
        resetQuestionState();

        // Animation
        slideUpAnimation = AnimationUtils.loadAnimation(TrueFalseQuizActivity.this, R.anim.frombottom);

        firestore = FirebaseFirestore.getInstance();
        userFirestore = FirebaseFirestore.getInstance();

        setupAnimationListeners();

        loadInterstitialAd();

        binding.trueFalseAskFriend.setOnClickListener(TrueFalseQuizActivity.this::onShareClick);

        binding.trueFalseBtnTrue.setOnClickListener(TrueFalseQuizActivity.this::onTrueButtonClick);

        binding.trueFalseBtnFalse.setOnClickListener(TrueFalseQuizActivity.this::onFalseButtonClick);
    }

    /**
     * Success of saveResult leads on to saveHighScore.
     */
    private void onResultSaved(Void aVoid) {
        saveHighScore();
    }

    private void onShareClick(View v) {
        shareResult();
    }

    private void onTrueButtonClick(View v) {
        onTrueClicked();
    }

    private void onFalseButtonClick(View v) {
        onFalseClicked();
    }

    private void onScreenshotReady(Bitmap bitmap) {
        shareBitmap(bitmap);
    }

    /**
     * Rebuilds the same path captureScreenshot wrote to.
     */
    private void onShareImageSaved(String timeStamp) {
        deleteScreenshot(screenshotDir + "/" + timeStamp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Cancelling the timer keeps ticks and onFinish from touching views or loading questions
        // after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reporting works only while the answer buttons are disabled, that is after an answer or
        // timeout and before the next question shows; it reports the last loaded question.
        if (item.getItemId() == R.id.menu_quiz_report && !trueButton.isEnabled()) {
            if (timer != null) {
                timer.cancel();
            }
            Bundle bundle = new Bundle();
            bundle.putString("documentId", documentId);
            bundle.putString("section", "True False");
            ReportDialogFragment dialogFragment = new ReportDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "ReportDialog");
        }
        return super.onOptionsItemSelected(item);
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

    /**
     * Needs both storage permissions; without them it only requests them with code 1, and this
     * class handles no permission result, so sharing starts on a later tap once they are granted.
     */
    public void shareResult() {
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!TrueFalseQuizActivity.hasPermissions(this, permission)) {  // Checking runtime permissions
            int PERMISSION_ALL = 1;
            ActivityCompat.requestPermissions(this, permission, PERMISSION_ALL);
        } else {
            // The promo line comes from preferences, with a built-in default.
            promoText.setText(PrefsHelper.getString("promo_true_false", "Hey friend, I'm playing true false quiz at QUIZAPP.example app and stuck at this question. Please Help me \ud83d\ude14"));
            prepareShare();
        }
    }

    /**
     * resetQuestionState cancels the timer first so the question cannot also time out, then the
     * stored answer decides which animation plays, and that animation's end listener moves on.
     * correctAnswer is unboxed here, which is why the buttons stay disabled until a question sets
     * it.
     */
    public void onFalseClicked() {
        resetQuestionState();
        if (!correctAnswer) {
            score++;
            animateCoin();
            updateScoreText();
            correctAnimation.setVisibility(View.VISIBLE);
            correctAnimation.playAnimation();
        } else {
            wrongAnimation.setVisibility(View.VISIBLE);
            wrongAnimation.playAnimation();
            // The end of the wrong-answer animation moves on (or ends the quiz on the last question).
            progressText.setText(answeredCount + "/" + totalQuestions);
        }
    }

    /**
     * Mirror of onFalseClicked for the True button: a stored true scores a point.
     */
    public void onTrueClicked() {
        resetQuestionState();
        if (correctAnswer) {
            score++;
            animateCoin();
            correctAnimation.setVisibility(View.VISIBLE);
            correctAnimation.playAnimation();
            updateScoreText();
        } else {
            wrongAnimation.setVisibility(View.VISIBLE);
            wrongAnimation.playAnimation();
            progressText.setText(answeredCount + "/" + totalQuestions);
        }
    }
    private void updateScoreText() {
        scoreText.setText(String.valueOf(score));
    }

}
