/*
 * Robolectric tests of the quiz entry screens: the home screen, the subject picker, the subject
 * quiz list, buying a premium quiz from the list, and sharing one. Each test signs in a distinct
 * user and seeds documents through the QuizTestSupport helpers (signIn, put, map), then builds the
 * activity. Results are checked in three places: the activity intents started next, the stored
 * documents read back with doc and docs, and the App object's coins and lists. Unique user ids and
 * quiz subjects keep the data of one test out of another's queries.
 */
package com.brarotra.main.quiz;

import static com.brarotra.main.quiz.QuizTestSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Quiz;
import com.brarotra.main.ui.quiz.QuizActivity;
import com.brarotra.main.ui.quiz.QuizHomeActivity;
import com.brarotra.main.ui.quiz.QuizListActivity;
import com.brarotra.main.ui.quiz.QuizSubjectsActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J1 quiz home, J2 subject picker, J3 quiz list, J4 buying a premium quiz, J5 sharing a quiz. */
@RunWith(RobolectricTestRunner.class)
public class QuizHomeAndListTest {

    /**
     * Every seeded quiz has 10 questions and a time of 5; only subject, name, premium flag, cost
     * and timestamp vary, and the timestamp decides list order.
     */
    private static void putQuiz(String id, String subject, String name, boolean premium, int cost, long time) {
        put("quizList/" + id, map("subject", subject, "quizName", name, "totalQuestions", 10,
                "quizTime", 5, "premium", premium, "cost", cost, "timestamp", new Date(time)));
    }

    private static QuizListActivity openList(String subject) {
        // The list screen reads its subject from the quizSubject extra, so the Intent needs no
        // target component of its own.
        Intent intent = new Intent().putExtra("quizSubject", subject);
        return Robolectric.buildActivity(QuizListActivity.class, intent).setup().get();
    }

    @Test
    public void homeLoadsCoinsAndOpensCurrentAffairsList() {
        App app = signIn("quizhome-u1", "Home One");
        // Seeds a stored score of 42, which the home screen is expected to load into the App as
        // coins.
        put("users/quizhome-u1/userData/Gujarati", map("totalScore", 42, "name", "Home One"));
        QuizHomeActivity home = Robolectric.buildActivity(QuizHomeActivity.class).setup().get();
        // The dashboard button is enabled only once loading is done, so waiting for it means the
        // user data has been read.
        waitFor(() -> home.findViewById(R.id.quiz_home_btn_dashboard).isEnabled());
        assertEquals(42, app.getCoins());

        // The Current Affairs card must start the list with the current affairs subject string as
        // the quizSubject extra.
        home.findViewById(R.id.quiz_home_card_current_affairs).performClick();
        Intent next = started(QuizListActivity.class);
        assertEquals(home.getString(R.string.quiz_subject_current_affairs), next.getStringExtra("quizSubject"));
    }

    @Test
    public void homeCreatesMissingUserDataAndEnablesCards() {
        // No userData document is seeded here, so the home screen has to create it.
        signIn("quizhome-u2", "Home Two");
        QuizHomeActivity home = Robolectric.buildActivity(QuizHomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.quiz_home_card_subject_wise).isEnabled());
        Map<String, Object> data = doc("users/quizhome-u2/userData/Gujarati");
        // Stored whole numbers are read back as Long, so the expected value is 0L and not 0.
        assertEquals(0L, data.get("totalScore"));
        assertEquals("Home Two", data.get("name"));
    }

    @Test
    public void subjectCardOpensListOfThatSubject() {
        signIn("quizsubj-u1", "Subj");
        QuizSubjectsActivity subjects = Robolectric.buildActivity(QuizSubjectsActivity.class).setup().get();
        // Clicking the Gujarati history card must open the list with the history subject string.
        subjects.findViewById(R.id.quiz_category_gujarati_history).performClick();
        assertEquals(subjects.getString(R.string.quiz_subject_history),
                started(QuizListActivity.class).getStringExtra("quizSubject"));
    }

    @Test
    public void listShowsSubjectQuizzesNewestFirstWithPlayedMarkAndOpensQuiz() {
        App app = signIn("quizlist-u1", "List");
        // Timestamps 1000 and 2000 decide the order: the newer quiz, at 2000, must come first.
        // ql-other has a different subject and must not appear.
        putQuiz("ql-old", "ListSubjectA", "Old quiz", false, 0, 1000L);
        putQuiz("ql-new", "ListSubjectA", "New quiz", false, 0, 2000L);
        putQuiz("ql-other", "ListSubjectB", "Other subject", false, 0, 3000L);
        // Only ql-old is marked as played; "init" occupies the list without naming a real quiz.
        put("users/quizlist-u1/userData/playedQuizzes", map("quizIds", Arrays.asList("init", "ql-old")));
        put("users/quizlist-u1/userData/purchasedItems", map("itemIds", Arrays.asList("init")));

        QuizListActivity list = openList("ListSubjectA");
        // Waits for the two rows of subject A; a third row would mean the other subject leaked in.
        RecyclerView rv = rows(list.findViewById(R.id.quiz_list_recyclerview), 2);
        assertEquals("New quiz", ((TextView) row(rv, 0).findViewById(R.id.item_quiz_title)).getText().toString());
        // A quiz that was not played hides its attempted mark with INVISIBLE, and a played quiz
        // shows it.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.item_quiz_attempted).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.item_quiz_attempted).getVisibility());
        // After the list loads, the App's bookmarks hold just the seeded "init" entry.
        assertEquals(Arrays.asList("init"), app.getBookmarks());

        row(rv, 0).performClick();
        // Clicking a free quiz starts QuizActivity directly, with the Quiz object as the
        // selectedQuiz extra.
        Quiz quiz = (Quiz) started(QuizActivity.class).getSerializableExtra("selectedQuiz");
        assertEquals("ql-new", quiz.getQuizId());
        assertEquals("New quiz", quiz.getQuizName());
    }

    @Test
    public void buyingPremiumQuizMovesCoinsOnceAndRecordsPurchase() {
        App app = signIn("quizbuy-u1", "Buyer");
        putQuiz("qb-prem", "BuySubject", "Premium quiz", true, 20, 1000L);
        // Coins 50 and cost 20 give the expected numbers: totalScore 50 - 20 = 30 and
        // item_purchased 0 + 20 = 20.
        put("users/quizbuy-u1/userData/Gujarati", map("totalScore", 50, "item_purchased", 0));
        put("users/quizbuy-u1/userData/playedQuizzes", map("quizIds", Arrays.asList("init")));
        put("users/quizbuy-u1/userData/purchasedItems", map("itemIds", Arrays.asList("init")));
        // The App's coin count is set to the same value as the stored totalScore, so both start at
        // 50.
        app.setCoins(50);

        QuizListActivity list = openList("BuySubject");
        RecyclerView rv = rows(list.findViewById(R.id.quiz_list_recyclerview), 1);
        row(rv, 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the purchase dialog begins the debit; exactly one transaction document is
        // waited for, so a second debit would fail the test.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> docs("users/quizbuy-u1/transactions").size() == 1);

        Map<String, Object> data = doc("users/quizbuy-u1/userData/Gujarati");
        assertEquals(30L, data.get("totalScore"));
        assertEquals(20L, data.get("item_purchased"));
        // The bought quiz id is added to purchasedItems, which is what lets it open later without
        // asking again.
        assertTrue(((List<?>) doc("users/quizbuy-u1/userData/purchasedItems").get("itemIds")).contains("qb-prem"));
        Map<String, Object> debit = docs("users/quizbuy-u1/transactions").getDocuments().get(0).getData();
        assertEquals("debit", debit.get("transactionType"));
        assertEquals(20L, debit.get("amount"));
        assertEquals(30, app.getCoins());

        // Takes the QuizActivity start made after the purchase, so the next check refers only to
        // the second click.
        started(QuizActivity.class);
        row(rv, 0).performClick();
        // The second click opens the quiz straight away; there is no dialog to confirm, so it must
        // not charge again.
        assertEquals("qb-prem", ((Quiz) started(QuizActivity.class).getSerializableExtra("selectedQuiz")).getQuizId());
    }

    @Test
    public void buyingWithTooFewCoinsOffersWaysToEarnTheRest() {
        App app = signIn("quizbuy-u2", "Poor");
        // Cost 50 against 30 coins leaves 20 missing, the value expected in requiredCoins.
        putQuiz("qb2-prem", "BuySubject2", "Dear quiz", true, 50, 1000L);
        put("users/quizbuy-u2/userData/Gujarati", map("totalScore", 30));
        put("users/quizbuy-u2/userData/playedQuizzes", map("quizIds", Arrays.asList("init")));
        put("users/quizbuy-u2/userData/purchasedItems", map("itemIds", Arrays.asList("init")));
        app.setCoins(30);

        QuizListActivity list = openList("BuySubject2");
        RecyclerView rv = rows(list.findViewById(R.id.quiz_list_recyclerview), 1);
        row(rv, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the fragment transaction that adds the earn-coins dialog run.
        step(100);

        DialogFragment earn = (DialogFragment) ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag("EarnCoinFragment");
        assertNotNull(earn);
        assertEquals(20L, earn.getArguments().getLong("requiredCoins"));
        // totalScore stays at 30, so nothing is debited when coins are short.
        assertEquals(30L, doc("users/quizbuy-u2/userData/Gujarati").get("totalScore"));
        // No quiz is opened when coins are short.
        assertNull(started(QuizActivity.class));
    }

    @Test
    public void shareIconSendsLinkToTheQuiz() {
        signIn("quizshare-u1", "Sharer");
        putQuiz("qs-1", "ShareSubject", "Shared quiz", false, 0, 1000L);
        QuizListActivity list = openList("ShareSubject");
        RecyclerView rv = rows(list.findViewById(R.id.quiz_list_recyclerview), 1);
        row(rv, 0).findViewById(R.id.item_quiz_share).performClick();
        // Lets the share link be built and the chooser start.
        step(100);
        Intent send = chooser();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Shared quiz"));
        // Accepts the link to the quiz with the question mark either raw or URL-encoded as %3F.
        assertTrue(text, text.contains("quiz?qs-1") || text.contains("quiz%3Fqs-1"));
    }
}
