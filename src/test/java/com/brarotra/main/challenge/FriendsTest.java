/*
 * Drives friend flows against Firestore: the friend list and its share link, creating a friend
 * challenge, the rule against a second pending one, and accepting an invitation link. Challenge
 * creation goes through ChallengeListActivity, which reads the opponent from App fields that
 * openChallengeList fills. The created document is then found again by its players entry for the
 * pair. Invitation tests follow the real link routing from SplashActivity to MainActivity and then
 * check both users' friends documents. Tests that draw questions first clear srNo-2 questions, so
 * only the one they put can be chosen.
 */
package com.brarotra.main.challenge;

import static com.brarotra.main.challenge.ChallengeSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.settings.PrefsHelper;

import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.challenge.ChallengeActivity;
import com.brarotra.main.ui.challenge.ChallengeHomeActivity;
import com.brarotra.main.ui.challenge.ChallengeListActivity;
import com.brarotra.main.ui.challenge.FriendInviteFragment;
import com.brarotra.main.ui.challenge.FriendListActivity;
import com.brarotra.main.ui.splash.SplashActivity;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J24 friends and invitation link, J25 challenges with one friend, J26 accepting an invitation. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** The opponent slots a FriendViewHolder tap fills before it opens the challenge list. */
    private static ChallengeListActivity openChallengeList(App app, String friendId, String name) {
        // setCity, setGender and setCountry are used as they stand; the friend-list test shows
        // that a row tap leaves the friend's id in getCity and the name in getGender.
        app.setCity(friendId);
        app.setGender(name);
        app.setCountry("https://example.com/" + friendId + ".png");
        return Robolectric.buildActivity(ChallengeListActivity.class).setup().get();
    }

    /** Opens the app with the inviter's friend link as the system does; returns the invitation shown over home. */
    private static FriendInviteFragment invitation(App app, String inviterId) {
        // The inviter's random_users entry supplies the name Ravi that the confirmation message
        // shows.
        put("random_users/" + inviterId, map("userId", inviterId, "userName", "Ravi",
                "userImage", "https://example.com/ravi.png", "token_id", "tok-ravi"));
        // These are the same two prefs CoreSupport.resetPrefs marks as answered, so no first-run
        // prompt covers the invitation.
        PrefsHelper.putBoolean("checkSubscription", true);
        PrefsHelper.putBoolean(PrefsHelper.getString("welcome_date", "none"), true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.quizapp.example/friend?" + inviterId));
        ResolveInfo launcher = app.getPackageManager().resolveActivity(link, 0);
        // Confirms the manifest routes this view link to SplashActivity before the test builds
        // that screen by hand.
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // MainActivity is built from the intent Splash started, so whatever Splash put on it
        // reaches home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        // The invitation appears asynchronously, so the test polls for it by tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FriendInviteFragment") != null);
        return (FriendInviteFragment) main.getSupportFragmentManager().findFragmentByTag("FriendInviteFragment");
    }

    @Test
    public void friendListShowsInvitationLinkAndFriendsAndOpensTheirChallenges() {
        App app = signIn("chfr-u1", "Friend One");
        // Backdated three days, so the since date is checked against a fixed value.
        Date since = new Date(System.currentTimeMillis() - 3 * DAY);
        put("users/chfr-u1/friends/chfr-f1", map("timestamp", since, "id", "chfr-f1", "name", "Mira",
                "image", "https://example.com/mira.png"));
        FriendListActivity a = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        TextView link = a.findViewById(R.id.friend_list_sharable_link);
        // The share link is filled in asynchronously and must carry the user's own id.
        waitFor(() -> link.getText().toString().contains("chfr-u1"));

        View row = row(rows(a.findViewById(R.id.friend_list_recyclerview), 1), 0);
        assertEquals("Mira", text(row, R.id.item_friend_name));
        assertEquals("Connected since: " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(since),
                text(row, R.id.item_friend_since));
        row.performClick();
        assertNotNull(started(ChallengeListActivity.class));
        // The row tap writes the friend's id and name into the App fields that openChallengeList
        // otherwise sets by hand.
        assertEquals("chfr-f1", app.getCity());
        assertEquals("Mira", app.getGender());

        a.findViewById(R.id.friend_invitation_link_share).performClick();
        // The shared text must end with exactly the link shown on screen.
        assertTrue(chooser().getStringExtra(Intent.EXTRA_TEXT).endsWith(link.getText().toString()));
    }

    @Test
    public void firstChallengeWithFriendIsCreatedAndFriendCanPlayIt() {
        App app = signIn("chfr-u3", "Friend Three");
        // Other test classes may have left srNo-2 questions; clearing them makes chfr-q3 the only
        // candidate.
        clear(q("quizQuestions").whereEqualTo("srNo", 2));
        putQuestion("chfr-q3", "Question Three");
        // The token_id here must end up as player2Token on the created challenge.
        put("random_users/chfr-f3", map("userId", "chfr-f3", "userName", "Mira", "token_id", "tok-f3"));
        ChallengeListActivity a = openChallengeList(app, "chfr-f3", "Mira");
        assertEquals("You V/s Mira", a.getSupportActionBar().getTitle());
        // No challenge exists with chfr-f3, so the empty view appears once the query returns.
        waitFor(() -> a.findViewById(R.id.challenge_list_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(text(a.getWindow().getDecorView(), R.id.challenge_list_empty_textview)
                .startsWith("You didn't create any challenge with Mira"));

        a.findViewById(R.id.challenge_list_empty_view_button).performClick();
        press(dialog("Create challenge"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> started(ChallengeHomeActivity.class) != null);

        // The u3-f3 players entry finds the new document, and exactly one must exist.
        List<DocumentSnapshot> created = docs(q("challenges")
                .whereArrayContains("players", "chfr-u3-chfr-f3"));
        assertEquals(1, created.size());
        DocumentSnapshot c = created.get(0);
        assertEquals("friend", c.getString("type"));
        assertEquals("tok-f3", c.getString("player2Token"));

        // Switches to the friend's account on the same App instance, so app.getCurrentChallenge
        // below reads what the friend's tap set.
        signIn("chfr-f3", "Mira");
        ChallengeHomeActivity home = Robolectric.buildActivity(ChallengeHomeActivity.class).setup().get();
        View play = row(rows(home.findViewById(R.id.challenge_home_pending_recyclerview), 1), 0)
                .findViewById(R.id.item_challenge_play);
        // isShown needs the play button and all its ancestors to be visible, which shows the
        // friend can still play.
        assertTrue(play.isShown());
        play.performClick();
        assertNotNull(started(ChallengeActivity.class));
        assertEquals(c.getId(), app.getCurrentChallenge().getChallengeId());
    }

    @Test
    public void retryAfterMissingFriendEntryStoresQuestionsOnce() {
        App app = signIn("chfr-u7", "Friend Seven");
        clear(q("quizQuestions").whereEqualTo("srNo", 2));
        putQuestion("chfr-q7", "Question Seven");
        ChallengeListActivity a = openChallengeList(app, "chfr-f7", "Mira");
        waitFor(() -> a.findViewById(R.id.challenge_list_empty_view).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.challenge_list_empty_view_button).performClick();
        press(dialog("Create challenge"), DialogInterface.BUTTON_POSITIVE); // no random_users entry yet
        // The entry only appears after the first attempt, so the second press is the one that can
        // succeed.
        put("random_users/chfr-f7", map("userId", "chfr-f7", "userName", "Mira", "token_id", "tok-f7"));
        a.findViewById(R.id.challenge_list_empty_view_button).performClick();
        press(dialog("Create challenge"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> started(ChallengeHomeActivity.class) != null);

        DocumentSnapshot c = docs(q("challenges").whereArrayContains("players", "chfr-u7-chfr-f7")).get(0);
        // Only one srNo-2 question exists, so a single entry shows that the failed first attempt
        // added nothing to the list.
        assertEquals(1, ((List<?>) c.get("questionList")).size());
    }

    @Test
    public void pendingChallengeWithFriendBlocksANewOne() {
        App app = signIn("chfr-u4", "Friend Four");
        // Neither player has played and the challenge is only 1 s old, so it counts as pending and
        // active.
        put("challenges/chfr-c4", challenge("chfr-u4", "Friend Four", 0, false, "chfr-f4", "Mira", 0, false, "friend", 1000));
        ChallengeListActivity a = openChallengeList(app, "chfr-f4", "Mira");
        // Waiting for the one row makes sure the existing challenge is loaded before the
        // new-challenge tap.
        rows(a.findViewById(R.id.challenge_list_recyclerview), 1);

        a.findViewById(R.id.challenge_list_new_challenge).performClick();
        dialog("Unable to create challenge");
        // There is still one document for the pair, so the refusal wrote nothing.
        assertEquals(1, docs(q("challenges")
                .whereArrayContains("players", "chfr-u4-chfr-f4")).size());
    }

    @Test
    public void acceptingInvitationMakesBothFriendsAndOpensFriendList() {
        App app = signIn("chfr-u5", "Friend Five");
        FriendInviteFragment f = invitation(app, "chfr-i5");
        // Compared against the string resource formatted with the inviter's name, so wording
        // changes in resources do not break the check.
        assertEquals(app.getString(R.string.add_friend_confirmation, "Ravi"),
                text(f.requireView(), R.id.friend_confirmation_message));

        f.requireView().findViewById(R.id.friend_confirmation_yes).performClick();
        waitFor(() -> started(FriendListActivity.class) != null);

        Map<String, Object> mine = doc("users/chfr-u5/friends/chfr-i5");
        // Each side gets its own entry: sent for the accepter and received for the inviter, each
        // named after the other user.
        assertEquals("sent", mine.get("requestType"));
        Map<String, Object> theirs = doc("users/chfr-i5/friends/chfr-u5");
        assertEquals("received", theirs.get("requestType"));
        assertEquals("Friend Five", theirs.get("name"));
        assertEquals("Ravi", mine.get("name"));
        // The inviter's entry carries a players list that includes the inviter's id.
        assertTrue(((List<?>) theirs.get("players")).contains("chfr-i5"));
    }

    @Test
    public void invitationLeftWithBackWhileSavingStillMakesBothFriends() {
        App app = signIn("chfr-u8", "Friend Eight");
        FriendInviteFragment f = invitation(app, "chfr-i8");
        f.requireView().findViewById(R.id.friend_confirmation_yes).performClick();
        // Back is pressed right after yes, before the looper runs, so the save is still pending
        // when the dialog goes away.
        f.requireDialog().onBackPressed();
        ShadowLooper.idleMainLooper();

        // The fragment is gone, yet both entries were written, so the writes carry on after it is
        // detached.
        assertFalse(f.isAdded());
        assertEquals("sent", doc("users/chfr-u8/friends/chfr-i8").get("requestType"));
        assertEquals("received", doc("users/chfr-i8/friends/chfr-u8").get("requestType"));
    }

    @Test
    public void invitationFromExistingFriendOnlyPointsToFriendList() {
        App app = signIn("chfr-u6", "Friend Six");
        // An existing entry for the inviter makes the yes tap take the already-friends branch.
        put("users/chfr-u6/friends/chfr-i6", map("timestamp", new Date(), "id", "chfr-i6", "name", "Ravi"));
        FriendInviteFragment f = invitation(app, "chfr-i6");
        MainActivity host = (MainActivity) f.requireActivity();
        f.requireView().findViewById(R.id.friend_confirmation_yes).performClick();

        AlertDialog d = dialog("Create challenge");
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Ravi is already added as your friend"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(started(FriendListActivity.class));
        // The positive button opens the friend list and finishes the home screen that hosted the
        // invitation.
        assertTrue(host.isFinishing());
        // In this branch the inviter gets no reverse entry.
        assertNull(doc("users/chfr-i6/friends/chfr-u6"));
    }
}
