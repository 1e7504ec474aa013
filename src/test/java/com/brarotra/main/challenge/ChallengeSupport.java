/*
 * Helpers the challenge tests share, driving Firestore, Auth and the main looper from the test
 * thread. Each write or read is followed by idling the main looper, so its task has completed
 * before the caller continues. signIn must come first, because it sets the user that screens and
 * document paths rely on and the prefs the quiz draw reads. waitFor and step advance the looper
 * clock while giving background threads short real-time pauses. The started and chooser helpers
 * drain Robolectric's queue of started intents, so each call only sees what was started after the
 * previous one.
 */
package com.brarotra.main.challenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PrefsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Shared steps of the challenge tests (not a test): sign-in, documents, waiting, started screens. */
final class ChallengeSupport {
    /**
     * 86,400,000 ms, used as a negative offset to backdate timestamps; for example, 3 * DAY puts a
     * friendship three days in the past.
     */
    static final long DAY = 24L * 3600 * 1000;

    private ChallengeSupport() {
    }

    /** Signs in uid (display name = name) with the settings the challenge screens read. */
    static App signIn(String uid, String name) {
        App app = (App) RuntimeEnvironment.getApplication();
        // Replaces the current Auth user; the e-mail and photo URL are both built from uid.
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, uid + "@example.com",
                name, Uri.parse("https://example.com/" + uid + ".png")));
        // Loads App's user fields from the Auth user just set, so it must follow
        // updateCurrentUser.
        app.loadUserProfile();
        ShadowLooper.idleMainLooper(); // App's remote-config sync copies its values into the prefs first
        PrefsHelper.init(app);
        // Written after the idle above, so these values are set after the sync's copy and are the
        // ones the screens read.
        PrefsHelper.putString("userId", uid);
        PrefsHelper.putInt("total_mcqs", 3); // every drawn srNo is 2
        return app;
    }

    /**
     * Starts the quiz screen and lets its countdown play: Robolectric leaves the app window hidden,
     * so the Lottie drawable is marked visible as the window would mark it (nothing is drawn).
     */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() runs the lifecycle through resume and makes the activity visible, so the
        // countdown view exists before it is looked up.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        LottieAnimationView countdown = activity.findViewById(R.id.quiz_countdown);
        waitFor(() -> countdown.getDrawable() != null); // Lottie hands its composition over from a worker thread
        // restart is false, so the call only flips visibility and does not reset the animation's
        // progress.
        countdown.getDrawable().setVisible(true, false);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Builds a map from alternating key/value arguments: map("a", 1, "b", 2) gives {a=1, b=2}.
     * Keys must be Strings, an odd argument count fails on the missing value, and a repeated key
     * keeps its last value.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Overwrites the whole document, then idles the main looper so the write's callbacks run
     * before the caller continues.
     */
    static void put(String path, Map<String, Object> data) {
        FirebaseFirestore.getInstance().document(path).set(data);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the document's fields; a missing document gives null, which the friend tests rely on
     * when asserting that no reverse entry was written.
     */
    static Map<String, Object> doc(String path) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().document(path).get();
        ShadowLooper.idleMainLooper();
        return task.getResult().getData();
    }

    /**
     * getResult is read right after idling, so the query must have completed on the main looper by
     * then.
     */
    static List<DocumentSnapshot> docs(Query query) {
        Task<QuerySnapshot> task = query.get();
        ShadowLooper.idleMainLooper();
        return task.getResult().getDocuments();
    }

    static List<DocumentSnapshot> docs(String collectionPath) {
        return docs(q(collectionPath));
    }

    /**
     * Plain collection reference; tests narrow it with whereEqualTo or whereArrayContains before
     * passing it to docs or clear.
     */
    static Query q(String collectionPath) {
        return FirebaseFirestore.getInstance().collection(collectionPath);
    }

    /** Deletes every document of a query (what other test classes may have left). */
    static void clear(Query query) {
        // Deletes are issued without waiting for each one; the single idle after the loop lets
        // them all finish together.
        for (DocumentSnapshot d : docs(query)) {
            d.getReference().delete();
        }
        ShadowLooper.idleMainLooper();
    }

    /** A question with srNo 2 (the only number drawn with total_mcqs = 3); answer 1 is right. */
    static void putQuestion(String id, String text) {
        put("quizQuestions/" + id, map("srNo", 2, "questionText", text, "optionA", text + " right",
                "optionB", text + " wrong", "optionC", "c", "optionD", "d", "correctAns", 1));
    }

    static Map<String, Object> summary(String question, String answer, String yours) {
        return map("questionTitle", question, "answer", answer, "userAnswer", yours);
    }

    /**
     * Builds a complete challenge document for a pair. challengeActive is true unless both players
     * have played, so played flags true and false give an active challenge. The players array
     * holds both orderings, p1-p2 and p2-p1, so a whereArrayContains query finds it from either
     * side. ageMs backdates the timestamp.
     */
    static Map<String, Object> challenge(String p1, String p1Name, int p1Score, boolean p1Played,
                                         String p2, String p2Name, int p2Score, boolean p2Played,
                                         String type, long ageMs) {
        List<Map<String, Object>> questions = new ArrayList<>();
        // Two fixed questions, q1 and q2, each marking option A as correct through correctAns 1.
        for (String id : Arrays.asList("q1", "q2")) {
            questions.add(map("questionId", id, "questionText", "Question " + id, "optionA", "right",
                    "optionB", "wrong", "optionC", "c", "optionD", "d", "correctAns", 1));
        }
        return map("timestamp", new Date(System.currentTimeMillis() - ageMs), "type", type,
                "challengeActive", !(p1Played && p2Played), "questionList", questions,
                "players", Arrays.asList(p1 + "-" + p2, p2 + "-" + p1), "playerList", Arrays.asList(p1, p2),
                "player1Id", p1, "player1Name", p1Name, "player1Score", p1Score, "player1Played", p1Played,
                "player2Id", p2, "player2Name", p2Name, "player2Score", p2Score, "player2Played", p2Played,
                "player1Image", "https://example.com/" + p1 + ".png",
                "player2Image", "https://example.com/" + p2 + ".png");
    }

    /** Runs the main looper (clock forward in 100 ms steps) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time. Each pass sleeps at least 20 ms, so the
        // 10 s allow at most about 500 passes, or about 50 s of simulated clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            step(100);
        }
    }

    static void step(long ms) {
        // Advances the paused main looper's clock by ms and runs any delayed messages that fall
        // due, such as countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(20); // lets background threads (paging) post meanwhile
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // A second idle runs whatever background threads posted during the sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The last started Activity for the given class since the previous call, or null. */
    static Intent started(Class<? extends Activity> type) {
        // Matches on the component's class name, so implicit intents without a component never
        // match.
        return last(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    /** The intent inside the last chooser started since the previous call, or null. */
    static Intent chooser() {
        Intent c = last(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        return c == null ? null : c.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Drains the whole queue of started activities and keeps the last match. Non-matching intents
     * are consumed too, so a later call cannot see them.
     */
    private static Intent last(Predicate<Intent> match) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found = match.test(next) ? next : found;
        }
        return found;
    }

    /** Waits until the list holds n rows, then lays it out so the rows are bound. */
    static RecyclerView rows(RecyclerView list, int n) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        // An exact 1080 by 4000 size gives the list room to bind its rows; row() looks holders up
        // by position, so it is only reliable after this layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Taps a dialog button; the dialog hands the tap to its listener through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the AlertDialog shown and checks its title. */
    static AlertDialog dialog(String title) {
        // Polls until the newest dialog is an AlertDialog that is also showing, so a dialog that
        // has been created but not yet shown is not picked up.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read from the appcompat alertTitle view inside the dialog's decor view.
        assertEquals(title, text(d.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        return d;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position without a bound holder, so
        // callers run rows() first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
