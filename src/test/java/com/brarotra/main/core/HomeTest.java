/*
 * Covers the home screen with a local Blogger stub that serves posts from a JSON file; the stub is
 * started before and stopped after every test. setUp resets shared prefs and drains leftover
 * started intents. openHome signs in, builds MainActivity, runs its delayed init for 1 s and
 * drains again, so each check of started screens sees only intents from the clicks that follow.
 * Firestore results are read through CoreSupport. The attendance and presence tests check the
 * userData, transactions and random_users documents that home writes at start.
 */
package com.brarotra.main.core;

import static com.brarotra.main.core.CoreSupport.app;
import static com.brarotra.main.core.CoreSupport.doc;
import static com.brarotra.main.core.CoreSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.settings.PrefsHelper;
import blogger.BloggerServer;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.ui.exam.ExamsActivity;
import com.brarotra.main.ui.job.JobActivity;
import com.brarotra.main.ui.job.JobWebViewActivity;
import com.brarotra.main.ui.job.SearchActivity;
import com.brarotra.main.ui.quiz.QuizHomeActivity;
import com.brarotra.main.ui.resource.ResourceActivity;
import com.brarotra.main.ui.settings.SettingsActivity;
import com.brarotra.main.ui.textbook.TextbookListActivity;
import com.brarotra.main.ui.user.LoginActivity;
import com.brarotra.main.ui.user.WelcomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: cards, search, drawer, daily attendance, presence, default data, quote, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Computed once, when the class loads, in the same dd/MM/yyyy form that is stored under
     * last_seen.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

    @Before
    public void setUp() throws Exception {
        // Started before the prefs reset and the home build, so home finds the stub already
        // serving posts.
        BloggerServer.start(new File("src/test/resources/blogger-posts.json"));
        CoreSupport.resetPrefs();
        // Discards intents queued by an earlier test.
        CoreSupport.started();
    }

    @After
    public void tearDown() {
        BloggerServer.stop();
    }

    /** Starts home for a fresh user and lets its delayed home init run. */
    private MainActivity openHome(String uid) {
        CoreSupport.signIn(uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the delayed home init run before the test acts.
        CoreSupport.idleFor(1000);
        // Drops the intents the init started, so startedOf sees only the test's own clicks.
        CoreSupport.started();
        return main;
    }

    @Test
    public void homeOpensTheLinkHandedOnBySplashOrLogin() {
        CoreSupport.signIn("core-home-link");
        // caUrl is the extra Splash or Login hands on, and home opens it as soon as it starts.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("caUrl", "https://example.com/ca/post-1.html");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();

        // No Custom Tabs browser here: the page opens in the app's own viewer.
        Intent viewer = CoreSupport.startedOf(JobWebViewActivity.class);
        assertNotNull(viewer);
        assertEquals("https://example.com/ca/post-1.html", viewer.getStringExtra("extra.url"));
    }

    @Test
    public void homeCardsOpenTheirScreens() {
        MainActivity main = openHome("core-home-cards");

        // startedOf drains the queue after each click, so each assertion sees only the screen the
        // preceding click opened.
        main.findViewById(R.id.main_card_exams).performClick();
        assertNotNull(CoreSupport.startedOf(ExamsActivity.class));
        main.findViewById(R.id.main_card_quiz).performClick();
        assertNotNull(CoreSupport.startedOf(QuizHomeActivity.class));
        main.findViewById(R.id.main_mm).performClick();
        Intent musings = CoreSupport.startedOf(ResourceActivity.class);
        assertEquals("monday-musings", musings.getStringExtra("resource_type"));
        main.findViewById(R.id.main_more_jobs_button).performClick();
        assertEquals("Current Jobs", CoreSupport.startedOf(JobActivity.class).getStringExtra("title"));
    }

    @Test
    public void searchOpensSearchWithTheQuery() {
        MainActivity main = openHome("core-home-search");
        EditText field = main.findViewById(R.id.main_search_text_view);

        // Whitespace-only text must not start a search.
        field.setText("   ");
        main.findViewById(R.id.main_search_image).performClick();
        assertNull(CoreSupport.startedOf(SearchActivity.class));

        field.setText("police bharti");
        main.findViewById(R.id.main_search_image).performClick();
        Intent search = CoreSupport.startedOf(SearchActivity.class);
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("police bharti", search.getStringExtra(SearchManager.QUERY));
        // A submitted search empties the field.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = openHome("core-home-drawer");
        NavigationView nav = main.findViewById(R.id.main_navigation_view);

        // performIdentifierAction triggers the menu item as a tap on the drawer entry would.
        nav.getMenu().performIdentifierAction(R.id.menu_drawer_settings, 0);
        assertNotNull(CoreSupport.startedOf(SettingsActivity.class));
        nav.getMenu().performIdentifierAction(R.id.menu_drawer_textbooks, 0);
        assertNotNull(CoreSupport.startedOf(TextbookListActivity.class));
    }

    @Test
    public void firstOpenOfTheDayCreditsTheAttendanceBonus() {
        Map<String, Object> userData = new HashMap<>();
        userData.put("totalScore", 10);
        // Starts at 10, so the bonus shows up as the step to 15.
        CoreSupport.put("users/core-home-attend/userData/Gujarati", userData);

        openHome("core-home-attend");

        DocumentSnapshot data = doc("users/core-home-attend/userData/Gujarati");
        // 10 + 5 attendance = 15, and the Attendance field records the same 5.
        assertEquals(15L, (long) data.getLong("totalScore"));
        assertEquals(5L, (long) data.getLong("Attendance"));
        Task<QuerySnapshot> tx = FirebaseFirestore.getInstance()
                .collection("users/core-home-attend/transactions").get();
        idle();
        assertEquals(1, tx.getResult().size());
        DocumentSnapshot credit = tx.getResult().getDocuments().get(0);
        assertEquals("credit", credit.getString("transactionType"));
        assertEquals(5L, (long) credit.getLong("amount"));
        assertEquals(5, app().getCoins());
        // last_seen moves from the reset's past date to today, which is what stops a second bonus
        // on the same day.
        assertEquals(TODAY, PrefsHelper.getString("last_seen", null));
    }

    @Test
    public void noSecondAttendanceBonusOnTheSameDay() {
        Map<String, Object> userData = new HashMap<>();
        userData.put("totalScore", 10);
        CoreSupport.put("users/core-home-again/userData/Gujarati", userData);
        // Already seen today, so home must skip the bonus: totalScore stays 10 and coins stay 0.
        PrefsHelper.putString("last_seen", TODAY);

        openHome("core-home-again");

        assertEquals(10L, (long) doc("users/core-home-again/userData/Gujarati").getLong("totalScore"));
        assertEquals(0, app().getCoins());
    }

    @Test
    public void firstStartCreatesTheDefaultUserDataAndCreditsTheAttendanceBonus() {
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the flag is set before home
        // starts.
        app().getSharedPreferences("settings", 0).edit().putBoolean("check_db_first_time", true).commit();

        openHome("core-home-db");

        DocumentSnapshot data = doc("users/core-home-db/userData/Gujarati");
        assertEquals("Name core-home-db", data.getString("name"));
        // The flag is turned off once the default document exists.
        assertFalse(app().getSharedPreferences("settings", 0).getBoolean("check_db_first_time", true));
        // the first day's attendance lands on the new document, once
        assertEquals(5L, (long) data.getLong("totalScore"));
        Task<QuerySnapshot> tx = FirebaseFirestore.getInstance().collection("users/core-home-db/transactions").get();
        idle();
        assertEquals(1, tx.getResult().size());
        assertEquals(5, app().getCoins());
        assertEquals("5 coins credit as attendance bonus!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startMarksTheUserAvailableForRandomChallenges() {
        openHome("core-home-seen");

        DocumentSnapshot seen = doc("random_users/core-home-seen");
        // Home writes the presence entry with allow_random on, the display name and a lastSeen
        // timestamp.
        assertEquals(true, seen.getBoolean("allow_random"));
        assertEquals("Name core-home-seen", seen.getString("userName"));
        assertNotNull(seen.getTimestamp("lastSeen"));
    }

    @Test
    public void homeShowsAQuoteFromTheAssets() throws Exception {
        MainActivity main = openHome("core-home-quote");

        // Reads the same asset JSON home uses and accepts any of its quotes, since the one shown
        // may vary.
        JSONArray quotes = new JSONObject(main.readQuotesFromAssets()).getJSONArray("quotes");
        String shown = ((TextView) main.findViewById(R.id.main_quote_text)).getText().toString();
        boolean found = false;
        for (int i = 0; i < quotes.length(); i++) {
            if (quotes.getJSONObject(i).getString("quote").equals(shown)) {
                found = true;
                // The author line is the matching author prefixed with a dash and a space.
                assertEquals("- " + quotes.getJSONObject(i).getString("author"),
                        ((TextView) main.findViewById(R.id.main_quote_author)).getText().toString());
            }
        }
        assertTrue("not a quote of quotes.json: " + shown, found);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_quote_card).getVisibility());
    }

    @Test
    public void signOutClearsPresenceAndOpensLogin() {
        MainActivity main = openHome("core-home-out");

        confirmSignOut(main);

        // Sign-out turns presence off and also signs the user out of Auth.
        assertEquals(false, doc("random_users/core-home-out").getBoolean("allow_random"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent login = CoreSupport.startedOf(LoginActivity.class);
        assertNotNull(login);
        // CLEAR_TASK on the login intent keeps home out of the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void secondAccountOnTheInstallGetsItsOwnDataAndPresence() {
        // Both users sign in on the same install, one after the other.
        MainActivity first = openHome("core-home-acc1");
        confirmSignOut(first);

        MainActivity second = openHome("core-home-acc2");

        assertTrue(doc("users/core-home-acc2/userData/Gujarati").exists());
        assertEquals("Name core-home-acc2", doc("random_users/core-home-acc2").getString("userName"));
        DocumentSnapshot firstSeen = doc("random_users/core-home-acc1");
        // The first account's entry keeps its own name with presence off, untouched by the second
        // sign-in.
        assertEquals(false, firstSeen.getBoolean("allow_random"));
        assertEquals("Name core-home-acc1", firstSeen.getString("userName"));
        confirmSignOut(second);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(CoreSupport.startedOf(LoginActivity.class));
    }

    @Test
    public void userWithoutPresenceSignsOut() {
        // Set before home opens, so this user starts without random invitations enabled.
        PrefsHelper.putBoolean("allow_random_invitation", false);
        MainActivity main = openHome("core-home-out-off");

        confirmSignOut(main);

        // Even for this user, sign-out leaves allow_random false on their entry.
        assertEquals(false, doc("random_users/core-home-out-off").getBoolean("allow_random"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(CoreSupport.startedOf(LoginActivity.class));
    }

    @Test
    public void homeOpensWithoutCachedListsOrBanners() {
        CoreSupport.signIn("core-home-lists");
        idle(); // App's Remote Config sync writes the defaults first
        // Nulled after that idle so the sync cannot refill them; home must still open with the job
        // layout shown.
        PrefsHelper.putString("isAdmin", null);
        PrefsHelper.putString("blockedUsers", null);
        PrefsHelper.putString("banners", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CoreSupport.idleFor(1000);

        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_job_layout).getVisibility());
    }

    @Test
    public void welcomeButtonOpensItsScreenOrOnlyCloses() {
        // A welcome date not yet marked true counts as unanswered, so home starts WelcomeActivity.
        PrefsHelper.putString("welcome_date", "core-welcome");
        CoreSupport.signIn("core-home-welcome");
        Robolectric.buildActivity(MainActivity.class).setup();
        CoreSupport.idleFor(1000);
        Intent welcome = CoreSupport.startedOf(WelcomeActivity.class);
        assertNotNull(welcome);

        PrefsHelper.putString("welcome_date", "core-welcome");
        PrefsHelper.putString("welcome_action", "activity");
        // With action activity and destination QuizHome, the button opens quiz home and marks the
        // date key true.
        PrefsHelper.putString("welcome_destination", "QuizHome");
        WelcomeActivity known = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        known.findViewById(R.id.welcome_button).performClick();
        assertNotNull(CoreSupport.startedOf(QuizHomeActivity.class));
        assertTrue(PrefsHelper.getBoolean("core-welcome", false));

        // The lowercase name does not match, so the button only closes the screen and starts
        // nothing.
        PrefsHelper.putString("welcome_destination", "quizhome");
        WelcomeActivity unknown = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        unknown.findViewById(R.id.welcome_button).performClick();
        assertTrue(unknown.isFinishing());
        assertTrue(CoreSupport.started().isEmpty());
    }

    @Test
    public void blockedUserIsShutOut() {
        CoreSupport.signIn("core-home-blocked");
        idle(); // App's Remote Config sync writes the defaults first
        // A JSON array holding this uid marks the user as blocked.
        PrefsHelper.putString("blockedUsers", "[\"core-home-blocked\"]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CoreSupport.idleFor(1000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the blocking dialog must finish home.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    private static void confirmSignOut(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.main_navigation_view);
        // The exit button sits in the drawer header, not in the menu.
        nav.getHeaderView(0).findViewById(R.id.main_nav_header_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The second idle gives work queued during the first another pass before callers assert.
        idle();
    }
}
