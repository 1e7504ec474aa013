/*
 * Plays challenges and the random quiz through ChallengeActivity under Robolectric, then checks
 * Firestore writes, coin credits and the started result screens. answer waits until question n is
 * up with Next enabled, then taps an option and Next; playFromDashboard and playNew reach the
 * activity through the dashboard's PLAY button. InterstitialAd's static failToShow and failToLoad
 * switches are reset in finally, so a failing assertion cannot leak them into other tests.
 */
package com.brarotra.main.challenge;

import static com.brarotra.main.challenge.ChallengeSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.challenge.ChallengeActivity;
import com.brarotra.main.ui.challenge.ChallengeDetailActivity;
import com.brarotra.main.ui.challenge.ChallengeHomeActivity;
import com.brarotra.main.ui.quiz.QuizResultActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J16 random quiz, J20 playing a challenge, J22 challenge summary. */
@RunWith(RobolectricTestRunner.class)
public class ChallengePlayTest {

    /** Waits for question n, taps the option and Next. */
    private static void answer(ChallengeActivity a, int n, int option) {
        // The n - prefix match stops the wait from passing on the previous question while its Next
        // button is still up.
        TextView question = a.findViewById(R.id.quiz_QuestionText);
        Button next = a.findViewById(R.id.quiz_next_btn);
        waitFor(() -> next.getVisibility() == View.VISIBLE && next.isEnabled()
                && question.getText().toString().startsWith(n + " - "));
        // The progress bar must already be gone once the question is ready.
        assertEquals(View.GONE, a.findViewById(R.id.quiz_progressbar).getVisibility());
        // Any option value but 1 taps the second card.
        a.findViewById(option == 1 ? R.id.quiz_cardview_option1 : R.id.quiz_cardview_option2).performClick();
        next.performClick();
    }

    /** Opens the dashboard, taps PLAY on its only row and opens the challenge screen it starts. */
    private static ChallengeActivity playFromDashboard() {
        ChallengeHomeActivity home = Robolectric.buildActivity(ChallengeHomeActivity.class).setup().get();
        RecyclerView list = rows(home.findViewById(R.id.challenge_home_pending_recyclerview), 1);
        View button = row(list, 0).findViewById(R.id.item_challenge_play);
        assertTrue(button.isShown());
        button.performClick();
        // show builds ChallengeActivity from the exact Intent PLAY queued, so the activity gets
        // its extras.
        Intent play = started(ChallengeActivity.class);
        assertNotNull(play);
        return show(ChallengeActivity.class, play);
    }

    private static List<DocumentSnapshot> transactions(String uid) {
        return docs("users/" + uid + "/transactions");
    }

    @Test
    public void randomQuizSavesScoreCreditsCoinsAndOpensResult() {
        App app = signIn("chplay-u1", "Play One");
        clear(q("quizQuestions").whereEqualTo("srNo", 2));
        putQuestion("chplay-qa", "Question A");
        putQuestion("chplay-qb", "Question B");
        // One right answer out of two credits one coin: totalScore and coins go 10 + 1 = 11, the
        // score reads 1 / 2, and accuracy is 1 * 100 / 2 = 50.
        put("users/chplay-u1/userData/Gujarati", map("totalScore", 10, "name", "Play One"));
        app.setCoins(10);
        app.setNotificationsEnabled(true); // the random card's hand-over
        // Only the subjectTitle extra is given; it becomes the action-bar title and the quiz name
        // sent to the result screen.
        ChallengeActivity a = show(ChallengeActivity.class, new Intent().putExtra("subjectTitle", "Random Quiz"));
        assertEquals("Random Quiz", a.getSupportActionBar().getTitle());

        // Judging by the scores these tests expect, option 1 is the right answer and option 2 the
        // wrong one for every seeded question.
        answer(a, 1, 1);
        answer(a, 2, 2);
        waitFor(a::isFinishing);

        Intent result = started(QuizResultActivity.class);
        assertEquals("Random Quiz", result.getStringExtra("selectedQuizName"));
        assertEquals("1 / 2", result.getStringExtra("selectedQuizScore"));
        assertEquals(50, result.getIntExtra("selectedQuizAccuracy", -1));
        Map<String, Object> data = doc("users/chplay-u1/userData/Gujarati");
        assertEquals(11L, data.get("totalScore"));
        // The quiz name also serves as a field key in userData, holding the score 1.
        assertEquals(1L, data.get("Random Quiz"));
        // One score document is added under userData/Gujarati/score for the set.
        List<DocumentSnapshot> scores = docs("users/chplay-u1/userData/Gujarati/score");
        assertEquals(1, scores.size());
        assertEquals("Random Quiz", scores.get(0).getString("quizSetName"));
        assertEquals(1L, scores.get(0).get("score"));
        DocumentSnapshot t = transactions("chplay-u1").get(0);
        assertEquals("Played random quiz", t.getString("description"));
        assertEquals(1L, t.get("amount"));
        assertEquals(11, app.getCoins());
    }

    @Test
    public void challengeFromDashboardWritesScoreAndCreditsTwoCoinsPerAnswer() {
        App app = signIn("chplay-u3", "Play Three");
        // Two right answers at 2 each make player1Score 4, challenge_score 0 + 4 = 4, totalScore
        // 10 + 4 = 14 and coins 14.
        put("users/chplay-u3/userData/Gujarati", map("totalScore", 10, "challenge_score", 0));
        app.setCoins(10);
        put("challenges/chplay-c3", challenge("chplay-u3", "Play Three", 0, false,
                "chplay-o3", "Opp Three", 0, false, "random", 0));
        ChallengeActivity a = playFromDashboard();
        // This user is player1, so the title names the opponent.
        assertEquals("You V/s Opp Three", a.getSupportActionBar().getTitle());

        answer(a, 1, 1);
        answer(a, 2, 1);
        waitFor(a::isFinishing);

        Map<String, Object> c = doc("challenges/chplay-c3");
        assertEquals(4L, c.get("player1Score"));
        assertEquals(true, c.get("player1Played"));
        assertEquals(2, ((List<?>) c.get("player1Answers")).size());
        Map<String, Object> data = doc("users/chplay-u3/userData/Gujarati");
        assertEquals(14L, data.get("totalScore"));
        assertEquals(4L, data.get("challenge_score"));
        DocumentSnapshot t = transactions("chplay-u3").get(0);
        assertEquals("Challenge attempted with random user Opp Three", t.getString("description"));
        assertEquals(4L, t.get("amount"));
        assertEquals(14, app.getCoins());
    }

    @Test
    public void secondPlayerClosesFriendChallenge() {
        signIn("chplay-u4", "Play Four");
        put("users/chplay-u4/userData/Gujarati", map("totalScore", 0));
        // This user is player2 of a friend challenge that player1 has already played; two wrong
        // answers store player2Score 0 and set challengeActive to false.
        put("challenges/chplay-c4", challenge("chplay-o4", "Opp Four", 2, true,
                "chplay-u4", "Play Four", 0, false, "friend", 0));
        ChallengeActivity a = playFromDashboard();

        answer(a, 1, 2);
        answer(a, 2, 2);
        waitFor(a::isFinishing);

        Map<String, Object> c = doc("challenges/chplay-c4");
        assertEquals(0L, c.get("player2Score"));
        assertEquals(true, c.get("player2Played"));
        assertEquals(false, c.get("challengeActive"));
    }

    @Test
    public void randomQuizWithoutQuestionsEndsAtTimeout() {
        App app = signIn("chplay-u2", "Play Two");
        clear(q("quizQuestions").whereEqualTo("srNo", 2));
        put("users/chplay-u2/userData/Gujarati", map("totalScore", 10));
        app.setNotificationsEnabled(true);
        ChallengeActivity a = show(ChallengeActivity.class, new Intent().putExtra("subjectTitle", "Random Quiz"));
        // Steps one second past the limit; with no questions loaded, the quiz ends on time-out
        // with 0 / 0 and accuracy 0.
        step(121000); // quiz_time_random: 2 minutes
        waitFor(a::isFinishing);
        Intent result = started(QuizResultActivity.class);
        assertEquals("0 / 0", result.getStringExtra("selectedQuizScore"));
        assertEquals(0, result.getIntExtra("selectedQuizAccuracy", -1));
    }

    /** Starts uid's fresh challenge from the dashboard. */
    private static ChallengeActivity playNew(String uid, String path) {
        // uid is player1 against uid + "-o", starting from totalScore 10 and challenge_score 0, so
        // each right answer shows as +2.
        signIn(uid, "Player");
        put("users/" + uid + "/userData/Gujarati", map("totalScore", 10, "challenge_score", 0));
        put(path, challenge(uid, "Player", 0, false, uid + "-o", "Opp", 0, false, "random", 0));
        return playFromDashboard();
    }

    @Test
    public void correctAnswerKeepsSubmitOffAndAFailedAdShowStillSubmits() {
        ChallengeActivity a = playNew("chplay-u7", "challenges/chplay-c7");
        // Option 1 is right, worth 2.
        answer(a, 1, 1);
        assertFalse(a.findViewById(R.id.quiz_next_btn).isEnabled()); // until question 2 is up
        // With the interstitial failing to show, the answers must still be submitted: one right
        // and one wrong answer give 2.
        InterstitialAd.failToShow = true;
        try {
            answer(a, 2, 2);
            waitFor(a::isFinishing);
        } finally {
            InterstitialAd.failToShow = false;
        }
        assertEquals(2L, doc("challenges/chplay-c7").get("player1Score"));
    }

    @Test
    public void timeRunningOutBeforeAnyAdLoadedSubmitsOnceOneLoads() {
        // failToLoad covers only the start and the first answer, so no ad has loaded when time
        // runs out; it is reset before the step so that a later load can succeed.
        InterstitialAd.failToLoad = true;
        ChallengeActivity a;
        try {
            a = playNew("chplay-u8", "challenges/chplay-c8");
            answer(a, 1, 1);
        } finally {
            InterstitialAd.failToLoad = false;
        }
        // The submit waits for an ad to load, then stores 2 for the single right answer;
        // totalScore becomes 10 + 2 = 12.
        step(121000); // no_of_minute_challenge: 2 minutes
        waitFor(a::isFinishing);
        assertEquals(2L, doc("challenges/chplay-c8").get("player1Score"));
        assertEquals(12L, doc("users/chplay-u8/userData/Gujarati").get("totalScore"));
    }

    /** The challenge is deleted before the last answer or, midway, between reading it and updating it. */
    private static void playDeletedChallenge(String uid, boolean midway) {
        // Either deletion makes the submit fail: the retry toast shows, totalScore stays at 10 and
        // no transaction is written.
        String path = "challenges/" + uid + "-c";
        ChallengeActivity a = playNew(uid, path);
        answer(a, 1, 1);
        Runnable delete = () -> FirebaseFirestore.getInstance().document(path).delete();
        // When not midway, the challenge is already gone before the last answer is given.
        if (!midway) {
            delete.run();
        }
        answer(a, 2, 1);
        if (midway) {
            new Handler(Looper.getMainLooper()).post(delete); // runs after the ad's callbacks start the read
        }
        waitFor(a::isFinishing);
        assertEquals("Error while submitting answer. Please retry.", ShadowToast.getTextOfLatestToast());
        assertEquals(10L, doc("users/" + uid + "/userData/Gujarati").get("totalScore"));
        assertTrue(transactions(uid).isEmpty());
    }

    @Test
    public void challengeDeletedBeforeSubmittingIsReported() {
        playDeletedChallenge("chplay-u9", false);
    }

    @Test
    public void failedChallengeUpdateCreditsNothing() {
        playDeletedChallenge("chplay-u10", true);
    }

    @Test
    public void summaryFromDashboardShowsResultAndOwnAnswers() {
        signIn("chplay-u6", "Play Six");
        // This user, as player1, has 4 against 2 with both played, so the result is You Won!; the
        // second answer's third value, Mars, is the one shown as Your Answer.
        Map<String, Object> c = challenge("chplay-u6", "Play Six", 4, true, "chplay-o6", "Opp Six", 2, true, "random", 0);
        c.put("player1Answers", Arrays.asList(summary("1 - Capital of Gujarat?", "Gandhinagar", "Gandhinagar"),
                summary("2 - Largest planet?", "Jupiter", "Mars")));
        put("challenges/chplay-c6", c);
        ChallengeHomeActivity home = Robolectric.buildActivity(ChallengeHomeActivity.class).setup().get();
        RecyclerView list = rows(home.findViewById(R.id.challenge_home_pending_recyclerview), 1);
        View summary = row(list, 0).findViewById(R.id.item_challenge_view_summary);
        // View summary is visible on this row; tapping it starts the detail screen, which is then
        // built from the same Intent.
        assertTrue(summary.isShown());
        summary.performClick();
        Intent detail = started(ChallengeDetailActivity.class);

        ChallengeDetailActivity a = Robolectric.buildActivity(ChallengeDetailActivity.class, detail).setup().get();
        assertEquals("You Won!", ((TextView) a.findViewById(R.id.challenge_detail_result)).getText().toString());
        // The two stored answers give two rows; row 1 is the second answer.
        RecyclerView answers = rows(a.findViewById(R.id.challenge_detail_recyclerview), 2);
        TextView yours = row(answers, 1).findViewById(R.id.item_quiz_summary_your_answer);
        assertEquals("Your Answer: Mars", yours.getText().toString());
        assertEquals(View.VISIBLE, yours.getVisibility());
    }

}
