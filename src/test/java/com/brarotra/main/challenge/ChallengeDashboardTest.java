/*
 * Robolectric tests of the challenge screens. Each signs in a distinct user, seeds Firestore
 * documents and preferences through ChallengeSupport, builds an Activity and acts on its views. It
 * then checks the started Intents, the App state and the stored documents. Every id carries the
 * chdash- prefix, and random_users or the srNo 2 questions are cleared before use, so tests don't
 * read each other's data.
 */
package com.brarotra.main.challenge;

import static com.brarotra.main.challenge.ChallengeSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PrefsHelper;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Challenge;
import com.brarotra.main.ui.challenge.ChallengeActivity;
import com.brarotra.main.ui.challenge.ChallengeDetailActivity;
import com.brarotra.main.ui.challenge.ChallengeHomeActivity;
import com.brarotra.main.ui.challenge.ChallengeScoreActivity;
import com.brarotra.main.ui.challenge.ChallengeTutorialActivity;
import com.brarotra.main.ui.challenge.ChallengeViewHolder2;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J17 tutorial, J18 dashboard, J19 random-user challenge, J21 deleting, J23 completed challenges. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeDashboardTest {

    private static ChallengeHomeActivity home() {
        // The activity goes through setup before this returns, so seed data must be written before
        // calling it.
        return Robolectric.buildActivity(ChallengeHomeActivity.class).setup().get();
    }

    private static RecyclerView list(ChallengeHomeActivity home, int n) {
        // n is the row count the pending list must reach; callers then index rows 0 to n - 1.
        return rows(home.findViewById(R.id.challenge_home_pending_recyclerview), n);
    }

    private static List<DocumentSnapshot> challengesOf(String uid) {
        // Every challenge whose playerList contains uid, used to see what a random search created.
        return docs(q("challenges").whereArrayContains("playerList", uid));
    }

    @Test
    public void tutorialOpensDashboardAndIsNotShownAgain() {
        signIn("chdash-u1", "Dash One");
        ChallengeTutorialActivity t = Robolectric.buildActivity(ChallengeTutorialActivity.class).setup().get();
        // The tap must start the dashboard, finish the tutorial and store
        // first_time_challenge_home as false; the default true in the read makes a missing key
        // fail.
        t.findViewById(R.id.challenge_tutorial_button).performClick();
        assertNotNull(started(ChallengeHomeActivity.class));
        assertTrue(t.isFinishing());
        assertFalse(t.getSharedPreferences("settings", 0).getBoolean("first_time_challenge_home", true));
    }

    @Test
    public void dashboardListsPendingFirstAndPlayHandsOverChallenge() {
        App app = signIn("chdash-u2", "Dash Two");
        // c2a is unplayed by both players; c2b is played by both, with this user as player2
        // scoring 6 against 2, so it is the finished one.
        put("challenges/chdash-c2a", challenge("chdash-u2", "Dash Two", 0, false, "chdash-o2a", "Opp A", 0, false, "friend", 3600000));
        put("challenges/chdash-c2b", challenge("chdash-o2b", "Opp B", 2, true, "chdash-u2", "Dash Two", 6, true, "random", 60000));
        ChallengeHomeActivity home = home();
        // Pending c2a comes first; finished c2b shows You Won! because 6 beats 2, and its PLAY
        // button is gone.
        RecyclerView list = list(home, 2);

        View pending = row(list, 0);
        assertEquals("PLAY", text(pending, R.id.item_challenge_play));
        View done = row(list, 1);
        assertEquals("You Won!", text(done, R.id.item_challenge_result));
        assertEquals(View.GONE, done.findViewById(R.id.item_challenge_play).getVisibility());

        assertTrue(pending.findViewById(R.id.item_challenge_play).isShown());
        // PLAY sets the App's state before starting ChallengeActivity: the current challenge is
        // c2a, the quiz id is the type friend, getGender returns the opponent's name Opp A, and
        // notifications are off.
        pending.findViewById(R.id.item_challenge_play).performClick();
        assertNotNull(started(ChallengeActivity.class));
        assertEquals("chdash-c2a", app.getCurrentChallenge().getChallengeId());
        assertEquals("friend", app.getCurrentQuizId());
        assertEquals("Opp A", app.getGender());
        assertFalse(app.isNotificationsEnabled());
    }

    @Test
    public void randomUserChallengeIsCreatedAndOpened() {
        App app = signIn("chdash-u4", "Dash Four");
        // Allowing random invitations and clearing both collections leaves exactly one candidate,
        // r4, and one question.
        PrefsHelper.putBoolean("allow_random_invitation", true);
        clear(q("random_users"));
        clear(q("quizQuestions").whereEqualTo("srNo", 2));
        putQuestion("chdash-q4", "Question Four");
        put("random_users/chdash-r4", map("allow_random", true, "userId", "chdash-r4", "userName", "Rand Four",
                "userImage", "https://example.com/r4.png", "token_id", "tok-r4"));
        ChallengeHomeActivity home = home();
        home.findViewById(R.id.challenge_home_random_user).performClick();
        // Waiting for the dashboard to finish puts the Firestore reads below after the search has
        // written the challenge.
        waitFor(home::isFinishing);

        assertNotNull(started(ChallengeActivity.class));
        // Exactly one challenge is created: type random, with r4 as player2 and its token. It has
        // a players entry joining both ids with a hyphen, and the single seeded question in the
        // App's current challenge.
        List<DocumentSnapshot> created = challengesOf("chdash-u4");
        assertEquals(1, created.size());
        DocumentSnapshot c = created.get(0);
        assertEquals("random", c.getString("type"));
        assertEquals("chdash-r4", c.getString("player2Id"));
        assertEquals("tok-r4", c.getString("player2Token"));
        assertTrue(((List<?>) c.get("players")).contains("chdash-u4-chdash-r4"));
        assertEquals(c.getId(), app.getCurrentChallenge().getChallengeId());
        assertEquals(1, app.getCurrentChallenge().getQuestionList().size());
    }

    @Test
    public void randomSearchFindingOnlyOneselfGivesUp() {
        signIn("chdash-u5", "Dash Five");
        PrefsHelper.putBoolean("allow_random_invitation", true);
        // random_users holds only this user's own entry, so the search finds no one else;
        // challenge_max_retry is stored as 3 beforehand.
        PrefsHelper.putInt("challenge_max_retry", 3);
        clear(q("random_users"));
        put("random_users/chdash-u5", map("allow_random", true, "userId", "chdash-u5", "userName", "Dash Five",
                "userImage", "https://example.com/u5.png", "token_id", "tok-u5"));
        ChallengeHomeActivity home = home();
        home.findViewById(R.id.challenge_home_random_user).performClick();

        AlertDialog oops = dialog("Oops!");
        // Confirming the dialog closes the dashboard, and no challenge names this user.
        press(oops, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertTrue(challengesOf("chdash-u5").isEmpty());
    }

    @Test
    public void randomSearchFindingNoOneGivesUp() {
        signIn("chdash-u6", "Dash Six");
        PrefsHelper.putBoolean("allow_random_invitation", true);
        // An empty random_users collection ends in the same Oops! dialog and finish.
        clear(q("random_users"));
        ChallengeHomeActivity home = home();
        home.findViewById(R.id.challenge_home_random_user).performClick();
        press(dialog("Oops!"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    /** The challenge the adapter would hand a row (kept outside the listed challenges). */
    private static Challenge model(String id, Map<String, Object> data) {
        // The data goes to its own collection, chdash-model-<id>, and is read back as a Challenge
        // with the id set by hand, so the dashboard lists nothing extra.
        put("chdash-model-" + id + "/" + id, data);
        Challenge c = docs("chdash-model-" + id).get(0).toObject(Challenge.class);
        c.setChallengeId(id);
        return c;
    }

    @Test
    public void reboundRowShowsNoEarlierScoreAndDeletesNothing() {
        signIn("chdash-u10", "Dash Ten");
        put("challenges/chdash-c10", challenge("chdash-u10", "Dash Ten", 6, true, "chdash-o10", "Opp", 0, false, "random", 10 * DAY));
        ChallengeHomeActivity home = home();
        // The only row is c10, ten DAYs old and played only by this user; the same holder is
        // rebound below to other challenges.
        ChallengeViewHolder2 holder = (ChallengeViewHolder2) list(home, 1).findViewHolderForAdapterPosition(0);
        holder.itemView.performClick(); // arms the long-press that deletes chdash-c10

        // Rebinding to an unplayed challenge must blank both score texts and drop the armed
        // delete, so the next long press deletes nothing.
        holder.bind(model("n", challenge("chdash-u10", "Dash Ten", 0, false, "chdash-o11", "New", 0, false, "random", 0)), home);
        assertEquals("", text(holder.itemView, R.id.item_challenge_player1_score));
        assertEquals("", text(holder.itemView, R.id.item_challenge_player2_score));
        holder.itemView.performLongClick();
        // A half-played challenge whose last argument is 0 cannot be deleted: click and long press
        // open no dialog, and c10 still exists.
        holder.bind(model("h", challenge("chdash-u10", "Dash Ten", 4, true, "chdash-o12", "Half", 0, false, "random", 0)), home);
        holder.itemView.performClick();
        holder.itemView.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(doc("challenges/chdash-c10"));
    }

    @Test
    public void oldHalfPlayedChallengeIsDeletedAndScoreDebited() {
        App app = signIn("chdash-u7", "Dash Seven");
        // With totalScore 20, challenge_score 6 and 20 coins in the App, deleting debits 6: 20 - 6
        // = 14 in both Firestore and the App.
        put("users/chdash-u7/userData/Gujarati", map("totalScore", 20, "challenge_score", 6));
        app.setCoins(20);
        put("challenges/chdash-c7", challenge("chdash-u7", "Dash Seven", 6, true, "chdash-o7", "Opp", 0, false, "random", 10 * DAY));
        View row = row(list(home(), 1), 0);
        // Player1 has played and player2 hasn't, so the row shows Their turn.
        assertEquals("Their turn", text(row, R.id.item_challenge_play));
        assertTrue(row.findViewById(R.id.item_challenge_play).isShown());

        // The click arms deletion; the long press must report itself handled and open the Heads
        // up! dialog naming the 6 coins.
        row.performClick();
        assertTrue(row.performLongClick());
        AlertDialog confirm = dialog("Heads up!");
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString()
                .startsWith("You will loss 6 coins"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The transaction write is what is awaited. Firestore returns whole numbers as Long, hence
        // 14L and 6L below.
        waitFor(() -> !docs("users/chdash-u7/transactions").isEmpty());

        assertNull(doc("challenges/chdash-c7"));
        Map<String, Object> data = doc("users/chdash-u7/userData/Gujarati");
        assertEquals(14L, data.get("totalScore"));
        DocumentSnapshot t = docs("users/chdash-u7/transactions").get(0);
        assertEquals(6L, t.get("amount"));
        assertEquals(14, app.getCoins());
    }

    @Test
    public void recentHalfPlayedChallengeCannotBeDeleted() {
        signIn("chdash-u8", "Dash Eight");
        // Same setup as the deleted case except the last argument is DAY, not 10 * DAY: the long
        // press returns false and c8 stays.
        put("challenges/chdash-c8", challenge("chdash-u8", "Dash Eight", 6, true, "chdash-o8", "Opp", 0, false, "random", DAY));
        View row = row(list(home(), 1), 0);
        row.performClick();
        assertFalse(row.performLongClick());
        assertNotNull(doc("challenges/chdash-c8"));
    }

    @Test
    public void completedChallengesListShowsOwnScoreAndOpensSummary() {
        App app = signIn("chdash-u9", "Dash Nine");
        // c9a is finished with this user as player2 at 6 against 2, and c9b is unplayed. Only c9a
        // is listed, showing the opponent's name and this user's own score, 6.
        put("challenges/chdash-c9a", challenge("chdash-o9", "Opp Nine", 2, true, "chdash-u9", "Dash Nine", 6, true, "friend", 1000));
        put("challenges/chdash-c9b", challenge("chdash-u9", "Dash Nine", 0, false, "chdash-o9", "Opp Nine", 0, false, "friend", 2000));
        ChallengeScoreActivity a = Robolectric.buildActivity(ChallengeScoreActivity.class).setup().get();
        View row = row(rows(a.findViewById(R.id.challenge_score_recyclerview), 1), 0);
        assertEquals("Opp Nine", text(row, R.id.item_challenge_score_name));
        assertEquals("6", text(row, R.id.item_challenge_score_score));

        // Tapping the row makes c9a the App's current challenge and starts the detail screen.
        row.performClick();
        assertNotNull(started(ChallengeDetailActivity.class));
        assertEquals("chdash-c9a", app.getCurrentChallenge().getChallengeId());
    }
}
