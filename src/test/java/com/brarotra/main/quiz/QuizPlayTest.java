/*
 * Robolectric tests of playing an MCQ quiz: scoring, saved results, coins, the result screen, the
 * premium gate, timeouts, ad failures, asking a friend and reporting a question. Each test writes
 * the question documents and user data through QuizTestSupport, builds a Quiz in memory and opens
 * QuizActivity with it as the selectedQuiz extra. The answer helper drives each question by
 * clicking an option card and the next button. Outcomes are read from the activity started next,
 * the stored documents, dialogs and toasts, and the shared App object. Static failure flags on
 * InterstitialAd are set inside try and reset in finally, so they cannot leak into other tests.
 */
package com.brarotra.main.quiz;

import static com.brarotra.main.quiz.QuizTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Quiz;
import com.brarotra.main.ui.quiz.QuizActivity;
import com.brarotra.main.ui.quiz.QuizListActivity;
import com.brarotra.main.ui.quiz.QuizResultActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6 playing an MCQ quiz (score, coins, result screen, premium gate), J7 ask a friend, J8 report. */
@RunWith(RobolectricTestRunner.class)
public class QuizPlayTest {

    /** A quiz whose questions all have option A right. */
    private static Quiz quiz(String id, String name, int questions, boolean premium, int cost) {
        // Question documents are named id-qN and carry the quiz name as quizSetName; with
        // questions = 0 none are written, which gives the empty-quiz case.
        for (int i = 1; i <= questions; i++) {
            put("quizQuestions/" + id + "-q" + i, map("quizSetName", name, "questionText", "Question " + i,
                    "optionA", "right " + i, "optionB", "wrong " + i, "optionC", "c", "optionD", "d", "correctAns", 1));
        }
        Quiz quiz = new Quiz();
        quiz.setQuizId(id);
        quiz.setQuizName(name);
        quiz.setSubject("PlaySubject");
        // A quiz time of 5 gives the 5 * 60000 ms total time expected in the result, and the
        // length of the timeout steps.
        quiz.setQuizTime(5);
        quiz.setTotalQuestions(questions);
        quiz.setPremium(premium);
        quiz.setCost(cost);
        return quiz;
    }

    private static App player(String uid, int coins) {
        App app = signIn(uid, "Player " + uid);
        // The stored totalScore and App coins start equal, so later checks can compare both
        // against the same number.
        put("users/" + uid + "/userData/Gujarati", map("totalScore", coins));
        put("users/" + uid + "/userData/playedQuizzes", map("quizIds", Arrays.asList("init")));
        put("users/" + uid + "/userData/purchasedItems", map("itemIds", Arrays.asList("init")));
        app.setCoins(coins);
        // Mutable ArrayList copies, because the fixed-size list from Arrays.asList would throw if
        // the activity added a quiz id to it.
        app.setTopics(new ArrayList<>(Arrays.asList("init")));
        app.setBookmarks(new ArrayList<>(Arrays.asList("init")));
        return app;
    }

    private static QuizActivity open(Quiz quiz) {
        return show(QuizActivity.class, new Intent().putExtra("selectedQuiz", quiz));
    }

    private static String question(QuizActivity activity) {
        return ((TextView) activity.findViewById(R.id.quiz_QuestionText)).getText().toString();
    }

    /** Waits for question n to show and its animations to settle, then picks option (1-4) and submits. */
    private static void answer(QuizActivity activity, int n, int option) {
        // Each question's text starts with its number and " - ", so matching the prefix tells the
        // questions apart.
        waitFor(() -> question(activity).startsWith(n + " - "));
        // Three seconds let the question's animations finish before the cards accept clicks.
        step(3000);
        // Option numbers 1 to 4 map to these cards: option 1 is cards[0].
        int[] cards = {R.id.quiz_cardview_option1, R.id.quiz_cardview_option2,
                R.id.quiz_cardview_option3, R.id.quiz_cardview_option4};
        activity.findViewById(cards[option - 1]).performClick();
        activity.findViewById(R.id.quiz_next_btn).performClick();
    }

    @Test
    public void playingQuizSavesScoreCreditsCoinsAndOpensResult() {
        App app = player("quizplay-u1", 10);
        // Two questions, the first answered right and the second wrong, give a score of 1 / 2 and
        // accuracy 1 * 100 / 2 = 50.
        QuizActivity activity = open(quiz("qp-1", "Play quiz one", 2, false, 0));
        answer(activity, 1, 1);
        answer(activity, 2, 2);
        // The activity finishes after the last answer, and the result screen is started at that
        // point.
        waitFor(activity::isFinishing);

        Intent result = started(QuizResultActivity.class);
        assertEquals("1 / 2", result.getStringExtra("selectedQuizScore"));
        assertEquals(50, result.getIntExtra("selectedQuizAccuracy", -1));
        assertEquals("qp-1", result.getStringExtra("selectedQuizId"));
        // The full quiz time is passed on in milliseconds: 5 minutes is 300000.
        assertEquals(5 * 60000, result.getIntExtra("selectedQuizTotalTime", -1));
        Map<String, Object> score = doc("users/quizplay-u1/userData/Gujarati/score/qp-1");
        assertEquals(1L, score.get("score"));
        assertEquals(2L, score.get("totalQuestions"));
        // The question history holds one entry per question answered, both right and wrong.
        assertEquals(2, ((List<?>) score.get("questionHistory")).size());
        Map<String, Object> userData = doc("users/quizplay-u1/userData/Gujarati");
        // One right answer adds one coin: 10 + 1 = 11. The subject counter PlaySubject also goes
        // to 1, and a transaction of 1 is recorded.
        assertEquals(11L, userData.get("totalScore"));
        assertEquals(1L, userData.get("PlaySubject"));
        assertEquals(1L, docs("users/quizplay-u1/transactions").getDocuments().get(0).get("amount"));
        assertTrue(((List<?>) doc("users/quizplay-u1/userData/playedQuizzes").get("quizIds")).contains("qp-1"));
        assertEquals(11, app.getCoins());
        // The App keeps one summary per question, which is 2 here.
        assertEquals(2, app.getQuizSummaries().size());
        // The played quiz id is added to the App's topics, which is why player gives it a mutable
        // list.
        assertTrue(app.getTopics().contains("qp-1"));
    }

    @Test
    public void replayingAnAttemptedQuizGivesNoCoins() {
        App app = player("quizplay-u3", 10);
        // An existing score document for qp-3 marks the quiz as already attempted.
        put("users/quizplay-u3/userData/Gujarati/score/qp-3", map("score", 1, "quizSetId", "qp-3"));
        QuizActivity activity = open(quiz("qp-3", "Play quiz three", 1, false, 0));
        answer(activity, 1, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quiz_already_attempted_title),
                title(dialog));
        // Confirming the already-attempted dialog closes the quiz and leaves totalScore,
        // transactions and coins unchanged.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(100);
        assertTrue(activity.isFinishing());
        assertEquals(10L, doc("users/quizplay-u3/userData/Gujarati").get("totalScore"));
        assertEquals(0, docs("users/quizplay-u3/transactions").size());
        assertEquals(10, app.getCoins());
    }

    @Test
    public void timeoutBeforeLastAnswerSavesNothing() {
        player("quizplay-u4", 0);
        QuizActivity activity = open(quiz("qp-4", "Play quiz four", 2, false, 0));
        waitFor(() -> question(activity).startsWith("1 - "));
        // Runs one second past the 5-minute quiz time, with only the first of two questions shown.
        step(5 * 60000 + 1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Timeout", title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(100);
        assertTrue(activity.isFinishing());
        // A timeout writes no score document.
        assertNull(doc("users/quizplay-u4/userData/Gujarati/score/qp-4"));
    }

    @Test
    public void quizWithoutQuestionsSaysSoAndCloses() {
        player("quizplay-u5", 0);
        Quiz empty = quiz("qp-5", "Play quiz without questions", 0, false, 0);
        QuizActivity activity = open(empty);
        // With no question documents the activity finishes by itself and says so in a toast.
        waitFor(activity::isFinishing);
        assertEquals("No questions found", ShadowToast.getTextOfLatestToast());
        assertNull(doc("users/quizplay-u5/userData/Gujarati/score/qp-5"));
    }

    @Test
    public void buyingPremiumQuizOnOpenMovesCoinsOnceAndStartsIt() {
        App app = player("quizplay-u6", 50);
        // A premium quiz opened directly asks before it starts: with 50 coins and cost 20,
        // confirming leaves 30.
        QuizActivity activity = open(quiz("qp-6", "Play quiz six", 1, true, 20));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Premium quiz", title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first question appears only after the purchase is confirmed.
        waitFor(() -> question(activity).startsWith("1 - "));

        assertEquals(30L, doc("users/quizplay-u6/userData/Gujarati").get("totalScore"));
        assertTrue(((List<?>) doc("users/quizplay-u6/userData/purchasedItems").get("itemIds")).contains("qp-6"));
        assertEquals("debit", docs("users/quizplay-u6/transactions").getDocuments().get(0).get("transactionType"));
        assertEquals(30, app.getCoins());
    }

    @Test
    public void failedPremiumDebitRecordsNoPurchaseAndGoesBackToList() {
        // Unlike player, no Gujarati userData document is seeded, so the debit cannot update it
        // and the purchase fails.
        App app = signIn("quizplay-u7", "Player seven");
        put("users/quizplay-u7/userData/purchasedItems", map("itemIds", Arrays.asList("init")));
        app.setCoins(50);
        app.setBookmarks(new ArrayList<>(Arrays.asList("init")));
        QuizActivity activity = open(quiz("qp-7", "Play quiz seven", 1, true, 20));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        // Lets the start of the list screen, which follows the finish, run.
        step(500);

        // On failure the quiz returns to the list of its own subject.
        assertEquals("PlaySubject", started(QuizListActivity.class).getStringExtra("quizSubject"));
        assertFalse(((List<?>) doc("users/quizplay-u7/userData/purchasedItems").get("itemIds")).contains("qp-7"));
        assertEquals(0, docs("users/quizplay-u7/transactions").size());
        // On failure the App's coins stay at 50, with no purchase or transaction recorded.
        assertEquals(50, app.getCoins());
    }

    @Test
    public void askFriendSharesScreenshotOfQuestion() {
        player("quizplay-u8", 0);
        QuizActivity activity = open(quiz("qp-8", "Play quiz eight", 1, false, 0));
        waitFor(() -> question(activity).startsWith("1 - "));
        step(3000);
        activity.findViewById(R.id.quiz_ask_friend_btn).performClick();
        // the user allows storage in the permission dialog
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        // Granting the permissions in the shadow application makes later permission checks
        // succeed, matching the grant results passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The callback is called directly with both permissions granted, as the user's answer in
        // the permission dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Gives the screenshot time to be written and the share chooser time to start.
        step(2500);
        Intent send = chooser();
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void reportMenuOpensReportForShownQuestion() {
        player("quizplay-u9", 0);
        QuizActivity activity = open(quiz("qp-9", "Play quiz nine", 1, false, 0));
        waitFor(() -> question(activity).startsWith("1 - "));
        step(3000);
        shadowOf(activity).clickMenuItem(R.id.menu_quiz_report);
        step(100);
        DialogFragment report = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        // The report names the document of the question shown, which is the first question,
        // qp-9-q1.
        assertEquals("qp-9-q1", report.getArguments().getString("documentId"));
        assertEquals("MCQ Quiz", report.getArguments().getString("section"));
    }

    @Test
    public void timeoutWithNoAdLoadedSavesNothing() {
        player("quizplay-u10", 0);
        // Makes the interstitial ad fail to load. The flag is static, so the finally block must
        // clear it for later tests.
        InterstitialAd.failToLoad = true;
        try {
            QuizActivity activity = open(quiz("qp-10", "Play quiz ten", 2, false, 0));
            // Only question 1 of 2 is answered before the time runs out.
            answer(activity, 1, 1);
            step(5 * 60000 + 1000);
            // The extra 500 ms lets the timeout dialog appear after the ad has failed.
            step(500);
            assertEquals("Timeout", title(ShadowDialog.getLatestDialog()));
            assertNull(doc("users/quizplay-u10/userData/Gujarati/score/qp-10"));
        } finally {
            InterstitialAd.failToLoad = false;
        }
    }

    @Test
    public void lastAnswerOpensResultWhenTheAdFailsToShow() {
        player("quizplay-u11", 0);
        // The ad loads but fails to show; the result screen must still open after the last answer.
        InterstitialAd.failToShow = true;
        try {
            QuizActivity activity = open(quiz("qp-11", "Play quiz eleven", 1, false, 0));
            answer(activity, 1, 1);
            waitFor(activity::isFinishing);
            assertEquals("1 / 1", started(QuizResultActivity.class).getStringExtra("selectedQuizScore"));
        } finally {
            InterstitialAd.failToShow = false;
        }
    }

    @Test
    public void playedListIsReadBackOrItsFailureClosesTheQuiz() {
        App app = player("quizplay-u12", 0);
        // With null topics, the activity has to read the played list back from the stored
        // document.
        app.setTopics(null);
        QuizActivity first = open(quiz("qp-12", "Play quiz twelve", 1, false, 0));
        answer(first, 1, 1);
        waitFor(first::isFinishing);
        assertTrue(app.getTopics().contains("qp-12"));

        // without the playedQuizzes document its update fails: the quiz closes instead of hanging
        FirebaseFirestore.getInstance().document("users/quizplay-u12/userData/playedQuizzes").delete();
        QuizActivity second = open(quiz("qp-13", "Play quiz thirteen", 1, false, 0));
        answer(second, 1, 1);
        waitFor(second::isFinishing);
        // Even when the played-list update fails, the score for qp-13 is still saved.
        assertEquals(1L, doc("users/quizplay-u12/userData/Gujarati/score/qp-13").get("score"));
    }
}
