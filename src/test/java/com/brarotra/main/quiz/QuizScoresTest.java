/*
 * Robolectric tests that seed Firestore documents, sign a user in and start a quiz screen, then
 * read what its views show. Each test writes its documents with put and sets the App state that a
 * screen reads during setup (quiz summaries, the state string) before building that screen. rows
 * waits until the adapter holds the expected count and lays the list out, so row can reach bound
 * views. Taps are checked through started, which drains the recorded launches, so each call sees
 * only the launches made since the previous call.
 */
package com.brarotra.main.quiz;

import static com.brarotra.main.quiz.QuizTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.QuizSummary;
import com.brarotra.main.ui.quiz.DashboardActivity;
import com.brarotra.main.ui.quiz.LeaderboardActivity;
import com.brarotra.main.ui.quiz.QuizResultActivity;
import com.brarotra.main.ui.quiz.QuizSummaryActivity;
import com.brarotra.main.ui.quiz.ScoreListActivity;
import com.brarotra.main.ui.truefalsequiz.TrueFalseSummaryActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** J9 result, J10 answer review, J11 dashboard, J12 score history, J13 leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class QuizScoresTest {

    /**
     * Finds the view under parent and returns its current text; it throws if the id is missing or
     * does not belong to a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds one answered question in the shape the result and summary screens read from App; the
     * screen decides right or wrong by comparing answer with userAnswer.
     */
    private static QuizSummary summary(String question, String answer, String userAnswer) {
        QuizSummary s = new QuizSummary();
        s.setQuestionTitle(question);
        s.setAnswer(answer);
        s.setUserAnswer(userAnswer);
        return s;
    }

    private static QuizResultActivity openResult(String quizId, String quizName) {
        // The extras carry figures that are already worked out: 65000 ms spent of 300000 ms total
        // is shown as "01:05 / 05:00" (65 s is 1 min 5 s, 300 s is 5 min), and accuracy 60 and
        // score "3 / 5" are shown as given.
        Intent intent = new Intent().putExtra("selectedQuizId", quizId).putExtra("selectedQuizName", quizName)
                .putExtra("selectedQuizTimeSpent", 65000).putExtra("selectedQuizTotalTime", 300000)
                .putExtra("selectedQuizAccuracy", 60).putExtra("selectedQuizScore", "3 / 5");
        // setup() runs create, start and resume, so the screen's queries have begun when it
        // returns; rows then waits for their results.
        return Robolectric.buildActivity(QuizResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultShowsFiguresAndBestScoresOfThatQuiz() {
        App app = signIn("quizres-u1", "Result");
        // Three score documents: two for quiz qr-1 by different users and one for qr-2, so the
        // board for qr-1 must hold exactly 2 rows.
        put("users/quizres-a/userData/Gujarati/score/qr-1", map("quizSetId", "qr-1", "userName", "Alpha",
                "score", 3, "totalQuestions", 5, "quizSubject", "History", "totalTime", 300000, "timeSpent", 65000));
        put("users/quizres-b/userData/Gujarati/score/qr-1", map("quizSetId", "qr-1", "userName", "Beta",
                "score", 4, "totalQuestions", 5, "quizSubject", "History", "totalTime", 300000, "timeSpent", 1000));
        put("users/quizres-b/userData/Gujarati/score/qr-2", map("quizSetId", "qr-2", "userName", "Beta",
                "score", 5, "totalQuestions", 5, "quizSubject", "History", "totalTime", 300000, "timeSpent", 1000));
        // The result screen's summary button opens App's quiz summaries, so one entry is set for
        // it to show.
        app.setQuizSummaries(Collections.singletonList(summary("Q", "A", "A")));
        QuizResultActivity result = openResult("qr-1", "Result quiz");
        View root = result.getWindow().getDecorView();
        assertEquals("Result quiz", text(root, R.id.quiz_result_title));
        assertEquals("3 / 5", text(root, R.id.quiz_result_score));
        assertEquals("01:05 / 05:00", text(root, R.id.quiz_result_time_spent));
        assertEquals("60%", text(root, R.id.quiz_result_accuracy));

        // The second user scored 4 of 5 and the first 3 of 5, so the 4 ranks first; row 1 is the
        // 3-of-5 attempt, whose 65000 of 300000 ms reads "01:05 / 05:00".
        RecyclerView rv = rows(result.findViewById(R.id.quiz_result_recyclerview), 2);
        assertEquals("Beta", text(row(rv, 0), R.id.item_score_name));
        assertEquals("Time: 01:05 / 05:00", text(row(rv, 1), R.id.item_score_time));

        // started drains every launch recorded so far, so the summary intent from this click is
        // found even if other launches came before it.
        result.findViewById(R.id.quiz_result_view_summary).performClick();
        assertNotNull(started(QuizSummaryActivity.class));
    }

    @Test
    public void summaryListsEachAnswerMarkingWrongOnes() {
        App app = signIn("quizsum-u1", "Summary");
        // Q1's user answer matches the true answer, while Q2's "5" does not match "4"; only the
        // wrong row should show the user's answer.
        app.setQuizSummaries(Arrays.asList(summary("Q1", "Delhi", "Delhi"), summary("Q2", "4", "5")));
        QuizSummaryActivity activity = Robolectric.buildActivity(QuizSummaryActivity.class).setup().get();
        RecyclerView rv = rows(activity.findViewById(R.id.quiz_summary_recyclerview), 2);
        assertEquals("Q1", text(row(rv, 0), R.id.item_quiz_summary_question));
        assertEquals("True Answer: Delhi", text(row(rv, 0), R.id.item_quiz_summary_answer));
        // INVISIBLE rather than GONE: the right row hides the user's answer but keeps its space.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.item_quiz_summary_your_answer).getVisibility());
        assertEquals("Your Answer: 5", text(row(rv, 1), R.id.item_quiz_summary_your_answer));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.item_quiz_summary_your_answer).getVisibility());
    }

    @Test
    public void dashboardShowsScoresAndCreditsAndOpensSubjectHistory() {
        App app = signIn("quizdash-u1", "Dash");
        // Subject scores are fields of the user's language document, next to the totals. The three
        // score fields give three rows: History is first and the true/false score third. No
        // welcome-bonus field is written, and its layout is expected GONE.
        put("users/quizdash-u1/userData/Gujarati", map("name", "Dash", "totalScore", 12, "reward_ad", 3,
                "History", 5, "true_false_score", 4, "challenge_score", 2));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView rv = rows(dashboard.findViewById(R.id.dashboard_recyclerview), 3);
        View root = dashboard.getWindow().getDecorView();
        assertEquals("History", text(row(rv, 0), R.id.item_dashboard_subject));
        assertEquals("True False Quiz Score", text(row(rv, 2), R.id.item_dashboard_subject));
        assertEquals("4", text(row(rv, 2), R.id.item_dashboard_score));
        assertEquals("12", text(root, R.id.dashboard_total_score));
        assertEquals("3", text(root, R.id.dashboard_credit_reward_ad));
        assertEquals(View.GONE, root.findViewById(R.id.dashboard_credit_welcome_bonus_layout).getVisibility());

        // A row tap opens the score list for its subject and sets App's state string:
        // "TFScoreList" for true/false and "scoreList" otherwise. The score-list tests below set
        // this same state before building the list.
        row(rv, 2).performClick();
        assertEquals("TrueFalseQuiz", started(ScoreListActivity.class).getStringExtra("selectedQuizSubject"));
        assertEquals("TFScoreList", app.getState());
        row(rv, 0).performClick();
        assertEquals("History", started(ScoreListActivity.class).getStringExtra("selectedQuizSubject"));
        assertEquals("scoreList", app.getState());
    }

    @Test
    public void scoreHistoryListsSubjectAttemptsAndOpensTheirAnswers() {
        App app = signIn("quizscore-u1", "Scorer");
        String base = "users/quizscore-u1/userData/Gujarati/score/";
        Map<String, Object> answer = map("questionTitle", "Q1", "answer", "A", "userAnswer", "B");
        // s1 and s2 are History and s3 is Polity, so s3 is left out. Timestamps 1000 and 2000 make
        // s2 the newer attempt, listed first; s1 (3 / 5, 65000 of 300000 ms) comes second.
        put(base + "s1", map("quizSubject", "History", "quizSetName", "Old set", "score", 3, "totalQuestions", 5,
                "timeSpent", 65000, "totalTime", 300000, "timestamp", new Date(1000), "questionHistory", Arrays.asList(answer)));
        put(base + "s2", map("quizSubject", "History", "quizSetName", "New set", "score", 1, "totalQuestions", 5,
                "timeSpent", 1000, "totalTime", 300000, "timestamp", new Date(2000), "questionHistory", Arrays.asList()));
        put(base + "s3", map("quizSubject", "Polity", "quizSetName", "Other", "score", 1, "totalQuestions", 5,
                "timeSpent", 1000, "totalTime", 300000, "timestamp", new Date(3000)));
        // ScoreListActivity reads App's state while it is set up, so the state must be in place
        // before it is built.
        app.setState("scoreList");
        ScoreListActivity list = Robolectric.buildActivity(ScoreListActivity.class,
                new Intent().putExtra("selectedQuizSubject", "History")).setup().get();
        RecyclerView rv = rows(list.findViewById(R.id.scoreList_recyclerview), 2);
        assertEquals("New set", text(row(rv, 0), R.id.item_score_name));
        assertEquals("Score: 3 / 5", text(row(rv, 1), R.id.item_score_score));
        assertEquals("Time: 01:05 / 05:00", text(row(rv, 1), R.id.item_score_time));

        // The click puts s1's questionHistory into App's quiz summaries before the summary screen
        // opens, so its one answer, with user answer "B", sits at index 0.
        row(rv, 1).performClick();
        assertNotNull(started(QuizSummaryActivity.class));
        assertEquals("B", app.getQuizSummaries().get(0).getUserAnswer());
    }

    @Test
    public void trueFalseHistoryRowOpensItsSummaryWithScore() {
        App app = signIn("quizscore-u2", "TF scorer");
        // A true/false attempt keeps its questions under tfQuestionHistory as tfQText/tfQAns and
        // has no time fields, so its row hides the time view.
        put("users/quizscore-u2/userData/Gujarati/score/t1", map("quizSubject", "TrueFalseQuiz", "userName", "TF scorer",
                "score", 2, "totalQuestions", 3, "timestamp", new Date(1000),
                "tfQuestionHistory", Arrays.asList(map("tfQText", "Sky is blue", "tfQAns", "true"))));
        app.setState("TFScoreList");
        ScoreListActivity list = Robolectric.buildActivity(ScoreListActivity.class,
                new Intent().putExtra("selectedQuizSubject", "TrueFalseQuiz")).setup().get();
        RecyclerView rv = rows(list.findViewById(R.id.scoreList_recyclerview), 1);
        assertEquals("TF scorer", text(row(rv, 0), R.id.item_score_name));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.item_score_time).getVisibility());

        // The click copies the history into App's true/false list and passes the score as the long
        // extra "mScore"; Firestore returns whole numbers as Long, hence 2L.
        row(rv, 0).performClick();
        Intent summary = started(TrueFalseSummaryActivity.class);
        assertEquals(2L, summary.getLongExtra("mScore", -1));
        assertEquals("Sky is blue", app.getTrueFalseList().get(0).getTfQText());
    }

    @Test
    public void leaderboardShowsTopTenByCoins() {
        signIn("quizlb-viewer", "Viewer");
        // Totals of 900000000 + i rank the users by i: user 9 is first, user 7 third, and the row
        // with rank "4" is user 6. Names are expected in upper case.
        for (int i = 0; i < 10; i++) {
            put("users/quizlb-u" + i + "/userData/Gujarati", map("name", "lb user " + i, "totalScore", 900000000L + i));
        }
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        RecyclerView rv = rows(board.findViewById(R.id.leaderboard_recyclerview), 10);
        View root = board.getWindow().getDecorView();
        assertEquals("LB USER 9", text(root, R.id.leaderboard_first_place_name));
        assertEquals("900000009", text(root, R.id.leaderboard_first_place_score));
        assertEquals("LB USER 7", text(root, R.id.leaderboard_third_place_name));
        assertEquals("4", text(row(rv, 3), R.id.item_leaderboard_rank));
        assertEquals("LB USER 6", text(row(rv, 3), R.id.item_leaderboard_name));
    }

    @Test
    public void resultBoardShowsTrueFalseRowWithoutDate() {
        signIn("quizres-u3", "Result three");
        // This true/false score has no time fields, and the result board's row is expected to show
        // "N/a" in its time view.
        put("users/quizres-c/userData/Gujarati/score/t1", map("quizSetId", "qr-tf", "userName", "Gamma",
                "score", 2, "totalQuestions", 3, "quizSubject", "TrueFalseQuiz"));
        RecyclerView rv = rows(openResult("qr-tf", "TF result").findViewById(R.id.quiz_result_recyclerview), 1);
        assertEquals("N/a", text(row(rv, 0), R.id.item_score_time));
    }
}
