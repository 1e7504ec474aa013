/*
 * Plays the true/false quiz screen under Robolectric and checks the score it passes on, the
 * documents it writes and App's question list. player sets up a signed-in user with 5 coins, one
 * playable question document and the pref settings the game reads. show starts the game with
 * Lottie autoplay running, and answer waits for the right question number and enabled buttons
 * before it taps. Questions appear after timers and animations, so every step is driven through
 * waitFor, which moves the looper clock forward.
 */
package com.brarotra.main.quiz;

import static com.brarotra.main.quiz.QuizTestSupport.*;
import static org.junit.Assert.*;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.TrueFalse;
import com.brarotra.main.ui.truefalsequiz.TrueFalseQuizActivity;
import com.brarotra.main.ui.truefalsequiz.TrueFalseSummaryActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.settings.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** J14 true/false quiz and J15 its summary. */
@RunWith(RobolectricTestRunner.class)
public class TrueFalseQuizTest {

    /** Every drawn question id is 2 (pool of 3), so each question is the one document below. */
    private static App player(String uid, int questions) {
        App app = signIn(uid, "TF " + uid);
        // The starting totalScore of 5 matches setCoins(5) below; one right answer is expected to
        // raise both to 6.
        put("users/" + uid + "/userData/Gujarati", map("totalScore", 5));
        // tfQStatus "ok" marks the question as playable; the last test shows the "review" status
        // being passed over.
        put("TrueFalseQuiz/tf-2", map("id", "2", "tfQStatus", "ok", "tfQText", "Sky is blue", "tfQAns", "true"));
        PrefsHelper.init(app);
        // Sets the pool size, the questions per game and 15000 ms per question; PrefsHelper.init
        // must run first.
        PrefsHelper.putInt("total_true_false", 3);
        PrefsHelper.putInt("no_of_questions_true_false", questions);
        PrefsHelper.putInt("no_of_milliseconds_true_false", 15000);
        app.setCoins(5);
        return app;
    }

    private static String progress(TrueFalseQuizActivity game) {
        return ((TextView) game.findViewById(R.id.true_false_question_number)).getText().toString();
    }

    private static void answer(TrueFalseQuizActivity game, int n, int button) {
        // The counter must read "n/…" and the true button must be enabled. Waiting for both keeps
        // the tap out of the previous answer's animation, when the button is disabled.
        waitFor(() -> progress(game).startsWith(n + "/") && game.findViewById(R.id.true_false_btn_true).isEnabled());
        game.findViewById(button).performClick();
    }

    private static List<DocumentSnapshot> tfScores(String uid) {
        // Only true/false games write to this user's score collection here, so every document in
        // it belongs to these games.
        QuerySnapshot all = docs("users/" + uid + "/userData/Gujarati/score");
        return all.getDocuments();
    }

    @Test
    public void gameScoresRightAnswersOnceAndOpensSummary() {
        App app = player("quiztf-u1", 2);
        TrueFalseQuizActivity game = show(TrueFalseQuizActivity.class, new Intent());
        // The same question is played twice; "true" is right and "false" wrong, so the score is 1.
        answer(game, 1, R.id.true_false_btn_true);
        answer(game, 2, R.id.true_false_btn_false);
        waitFor(game::isFinishing);
        // Runs 3 s more of posted work after finishing, before the stored results are read.
        step(3000);

        Intent summary = started(TrueFalseSummaryActivity.class);
        assertEquals(1L, summary.getLongExtra("mScore", -1));
        assertEquals(2, app.getTrueFalseList().size());
        List<DocumentSnapshot> scores = tfScores("quiztf-u1");
        assertEquals(1, scores.size());
        assertEquals(1L, scores.get(0).get("score"));
        assertEquals("TrueFalseQuiz", scores.get(0).get("quizSubject"));
        Map<String, Object> userData = doc("users/quiztf-u1/userData/Gujarati");
        // totalScore becomes 5 + 1 = 6 and true_false_score 1, with one transaction document and 6
        // coins in App.
        assertEquals(6L, userData.get("totalScore"));
        assertEquals(1L, userData.get("true_false_score"));
        assertEquals(1, docs("users/quiztf-u1/transactions").size());
        assertEquals(6, app.getCoins());
    }

    @Test
    public void secondGameShowsOnlyItsOwnQuestions() {
        App app = player("quiztf-u2", 1);
        // Two games run on the same App; the second must start from an empty question list, so App
        // ends with one question and each saved history holds one.
        for (int round = 0; round < 2; round++) {
            TrueFalseQuizActivity game = show(TrueFalseQuizActivity.class, new Intent());
            answer(game, 1, R.id.true_false_btn_true);
            waitFor(game::isFinishing);
            step(3000);
        }
        assertEquals(1, app.getTrueFalseList().size());
        for (DocumentSnapshot score : tfScores("quiztf-u2")) {
            assertEquals(1, ((List<?>) score.get("tfQuestionHistory")).size());
        }
    }

    @Test
    public void summaryListsQuestionsWithRightAnswers() {
        App app = signIn("quiztf-u4", "Summary");
        TrueFalse q1 = new TrueFalse();
        q1.setTfQText("Sun is cold");
        q1.setTfQAns("false");
        TrueFalse q2 = new TrueFalse();
        q2.setTfQText("Water is wet");
        q2.setTfQAns("true");
        // Two questions make the score text "Score: 1 / 2"; the total comes from the list size.
        app.setTrueFalseList(Arrays.asList(q1, q2));
        TrueFalseSummaryActivity summary = Robolectric.buildActivity(TrueFalseSummaryActivity.class,
                new Intent().putExtra("mScore", 1L)).setup().get();
        assertEquals("Score: 1 / 2", ((TextView) summary.findViewById(R.id.tf_summary_score)).getText().toString());
        RecyclerView rv = rows(summary.findViewById(R.id.tf_summary_recyclerview), 2);
        assertEquals("True Answer: false",
                ((TextView) row(rv, 0).findViewById(R.id.item_true_false_summary_answer)).getText().toString());
        summary.findViewById(R.id.tf_summary_ok).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void adThatFailsToLoadOrShowNeitherEndsNorStallsTheGame() {
        for (int mode = 0; mode < 2; mode++) {
            String uid = "quiztf-ad" + mode;
            player(uid, 1);
            // Mode 0 makes the ad fail to load and mode 1 makes it fail to show. These flags are
            // static, so finally clears them for later tests.
            InterstitialAd.failToLoad = mode == 0;
            InterstitialAd.failToShow = mode == 1;
            try {
                TrueFalseQuizActivity game = show(TrueFalseQuizActivity.class, new Intent());
                // A failed ad must not end the screen before play starts.
                assertFalse(game.isFinishing());
                answer(game, 1, R.id.true_false_btn_true);
                waitFor(game::isFinishing);
                step(3000);
                assertEquals(1L, started(TrueFalseSummaryActivity.class).getLongExtra("mScore", -1));
                assertEquals(1, tfScores(uid).size());
                assertEquals(1L, tfScores(uid).get(0).get("score"));
            } finally {
                InterstitialAd.failToLoad = false;
                InterstitialAd.failToShow = false;
            }
        }
    }

    @Test
    public void idWithoutQuestionDrawsAnotherAndATapBeforeTheNextQuestionCountsNothing() {
        player("quiztf-u5", 4);
        // ids 2 and 3 are drawn; only 3 has a question that may be played
        put("TrueFalseQuiz/tf-2", map("id", "2", "tfQStatus", "review", "tfQText", "Draft", "tfQAns", "true"));
        put("TrueFalseQuiz/tf-3", map("id", "3", "tfQStatus", "ok", "tfQText", "Water is wet", "tfQAns", "true"));
        // Raises the pool that player set to 3, before the game reads it.
        PrefsHelper.putInt("total_true_false", 4);
        TrueFalseQuizActivity game = show(TrueFalseQuizActivity.class, new Intent());
        // the user taps again as soon as the right-answer animation ends
        ((LottieAnimationView) game.findViewById(R.id.animate_true)).addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (game.findViewById(R.id.true_false_btn_true).isEnabled()) {
                    game.findViewById(R.id.true_false_btn_true).performClick();
                }
            }
        });
        for (int n = 1; n <= 4; n++) {
            answer(game, n, R.id.true_false_btn_true);
        }
        waitFor(game::isFinishing);
        assertEquals(4L, started(TrueFalseSummaryActivity.class).getLongExtra("mScore", -1));
    }
}
