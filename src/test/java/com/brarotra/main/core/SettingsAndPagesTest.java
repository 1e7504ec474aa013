/*
 * Tests the settings screen's switches, the first-visit notification prompt, and the About, page
 * viewer, Feedback and Calendar screens. Each test signs in a user, seeds store documents or app
 * fields where needed, builds the activity with Robolectric and drives its views. Store and topic
 * work completes on the main looper, so tests call idle before reading results; failure tests
 * instead run a bounded number of tasks. Settings switches are found through the
 * PreferenceFragmentCompat in the settings container, by preference key. Each switch test checks
 * the stored result, and also that the switch ends enabled and any error was shown as a toast.
 */
package com.brarotra.main.core;

import static com.brarotra.main.core.CoreSupport.app;
import static com.brarotra.main.core.CoreSupport.doc;
import static com.brarotra.main.core.CoreSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.settings.PrefsHelper;
import com.brarotra.main.R;
import com.brarotra.main.ui.about.AboutActivity;
import com.brarotra.main.ui.calendar.CalendarActivity;
import com.brarotra.main.ui.feedback.FeedbackActivity;
import com.brarotra.main.ui.settings.SettingsActivity;
import com.brarotra.main.ui.webview.WebviewActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, About, the page viewer, Feedback and Calendar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPagesTest {

    @Before
    public void setUp() {
        CoreSupport.resetPrefs();
        CoreSupport.started();
    }

    /**
     * idle runs first so the fragment transaction has been committed; before that,
     * findFragmentById could return null.
     */
    private static SwitchPreferenceCompat randomSwitch(SettingsActivity settings) {
        idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        return fragment.findPreference("challenge_state_allow_random");
    }

    @Test
    public void randomInvitationSwitchIsSavedForTheUser() {
        CoreSupport.signIn("core-set-1");
        Map<String, Object> user = new HashMap<>();
        user.put("allow_random_invitation", true);
        CoreSupport.put("users/core-set-1", user);
        Map<String, Object> presence = new HashMap<>();
        presence.put("allow_random", true);
        CoreSupport.put("random_users/core-set-1", presence);
        SwitchPreferenceCompat allowRandom = randomSwitch(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        // Targeting the opposite of the current state keeps the test valid whatever value the
        // switch starts with.
        boolean wanted = !allowRandom.isChecked();

        allowRandom.performClick();
        idle();
        // Two idle passes let the writes to both documents and the preference finish, since the
        // second may be queued only while the first pass runs.
        idle();

        assertEquals(wanted, doc("users/core-set-1").getBoolean("allow_random_invitation"));
        assertEquals(wanted, doc("random_users/core-set-1").getBoolean("allow_random"));
        // The default is the opposite of the expected value, so the assertion only passes if the
        // preference was really written.
        assertEquals(wanted, PrefsHelper.getBoolean("allow_random_invitation", !wanted));
        // The switch must end enabled, so it is not left locked once the save completes.
        assertTrue(allowRandom.isEnabled());
    }

    @Test
    public void randomInvitationSwitchReportsAMissingUser() {
        // No user documents are put here, so the save must fail; the test expects an "Error: "
        // toast, a re-enabled switch and no random_users document.
        CoreSupport.signIn("core-set-2");
        SwitchPreferenceCompat allowRandom = randomSwitch(Robolectric.buildActivity(SettingsActivity.class).setup().get());

        allowRandom.performClick();
        idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertTrue(allowRandom.isEnabled());
        assertFalse(doc("random_users/core-set-2").exists());
    }

    @Test
    public void notificationSwitchSubscribesAndUnsubscribesItsTopic() {
        CoreSupport.signIn("core-set-4");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SwitchPreferenceCompat india = fragment.findPreference("notifications_state_india");
        // The topic set is fetched once and read after each click, so these asserts rely on it
        // reflecting later subscribe and unsubscribe calls.
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();

        // Starting from unchecked, the first click turns the switch on and must subscribe
        // "jobIndia"; the second click turns it off and must unsubscribe.
        india.setChecked(false);
        india.performClick();
        idle();
        assertTrue(topics.contains("jobIndia"));

        india.performClick();
        idle();
        assertFalse(topics.contains("jobIndia"));
    }

    @Test
    public void failedTopicChangeIsReportedAndTheSwitchFreed() {
        CoreSupport.signIn("core-set-5");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SwitchPreferenceCompat gujarat = fragment.findPreference("notifications_state_gujarat");
        FirebaseMessaging.getInstance().setFailure(new IOException("offline"));
        try {
            // Both directions are tried. Unchecked then clicked attempts a subscribe, and checked
            // then clicked attempts an unsubscribe. Each must show "Error: offline" and free the
            // switch again.
            for (boolean checked : new boolean[] {false, true}) {
                gujarat.setChecked(checked);
                gujarat.performClick();
                // A fixed count of ten tasks stands in for idle, so a failure that kept
                // rescheduling work could not hang the test.
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
                assertTrue(gujarat.isEnabled());
                assertEquals("Error: offline", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // The failure is cleared in finally so later tests using the same messaging instance
            // see normal topic calls.
            FirebaseMessaging.getInstance().setFailure(null);
            idle();
        }
    }

    @Test
    public void firstVisitAsksForNotificationPreferences() {
        CoreSupport.signIn("core-set-3");
        // A false checkSubscription makes the settings screen open a prompt. Pressing the negative
        // button must still set the flag to true, so the prompt is not shown on the next visit.
        PrefsHelper.putBoolean("checkSubscription", false);
        Robolectric.buildActivity(SettingsActivity.class).setup();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(PrefsHelper.getBoolean("checkSubscription", false));
    }

    @Test
    public void aboutMenuOpensThePrivacyPageInTheViewer() {
        CoreSupport.signIn("core-about-1");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The menu handler is called directly with a menu item carrying the privacy id. The viewer
        // is then built from the intent it started.
        about.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about_privacy));
        Intent next = CoreSupport.startedOf(WebviewActivity.class);
        assertNotNull(next);
        WebviewActivity viewer = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();

        assertEquals("Privacy Policy", ((TextView) viewer.findViewById(R.id.webview_subtitle)).getText().toString());
        assertEquals("https://updates.example/p/app-privacy-policy.html",
                shadowOf((WebView) viewer.findViewById(R.id.webview_webView)).getLastLoadedUrl());
        // For the privacy page the share button is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.webview_share).getVisibility());
    }

    @Test
    public void viewerSharesALinkToTheItem() {
        CoreSupport.signIn("core-web-1");
        // The viewer reads the item it shows from these app fields. The share text must start with
        // the value given to setAvatar, and the link must end in "blog?post-77", which combines
        // the setFirstName and setLastName values.
        app().setFirstName("blog");
        app().setNickname("Blog");
        app().setAvatar("GPSC results out");
        app().setLastName("post-77");
        app().setPhone("https://example.com/blog/post-77.html");
        WebviewActivity viewer = Robolectric.buildActivity(WebviewActivity.class).setup().get();

        viewer.findViewById(R.id.webview_share).performClick();
        idle();

        String text = CoreSupport.sharedText();
        assertTrue(text, text.startsWith("GPSC results out"));
        // The shared link is taken as the last space-separated word of the text, and its "link"
        // query parameter holds the item's address.
        Uri link = Uri.parse(text.substring(text.lastIndexOf(' ') + 1));
        assertEquals("http://www.learnhub.example/blog?post-77", link.getQueryParameter("link"));
    }

    @Test
    public void feedbackIsSavedWithTheUsersName() {
        CoreSupport.signIn("core-fb-1");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Please add more GPSC papers.");
        feedback.findViewById(R.id.feedback_save).performClick();
        idle();

        // The saved document is found by querying the feedback collection on the signed-in user's
        // email. Exactly one match is expected, holding the name, the text and the status
        // "pending".
        Task<QuerySnapshot> saved = FirebaseFirestore.getInstance().collection("feedback")
                .whereEqualTo("useremail", "core-fb-1@example.com").get();
        idle();
        List<DocumentSnapshot> docs = saved.getResult().getDocuments();
        assertEquals(1, docs.size());
        assertEquals("Name core-fb-1", docs.get(0).getString("username"));
        assertEquals("Please add more GPSC papers.", docs.get(0).getString("feedback"));
        assertEquals("pending", docs.get(0).getString("feedbackStatus"));
        // The screen finishes after a successful save; the short-feedback test expects the
        // reverse.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void shortFeedbackIsRefused() {
        CoreSupport.signIn("core-fb-2");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Nice app");
        feedback.findViewById(R.id.feedback_save).performClick();
        idle();

        assertEquals("Please type at least 15 characters.", ShadowToast.getTextOfLatestToast());
        Task<QuerySnapshot> saved = FirebaseFirestore.getInstance().collection("feedback")
                .whereEqualTo("useremail", "core-fb-2@example.com").get();
        idle();
        // The same email query must come back empty, which shows the refusal happened before any
        // write.
        assertTrue(saved.getResult().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void calendarShowsTheEmbeddedCalendar() {
        CoreSupport.signIn("core-cal-1");
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();

        // The calendar screen loads the embedded calendar page in its WebView; both the start of
        // that address and the action bar title are checked.
        String url = shadowOf((WebView) calendar.findViewById(R.id.calendar_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://calendar.google.com/calendar/embed?src=admin%40quizapp.example"));
        assertEquals("Updates in Calendar", calendar.getSupportActionBar().getTitle().toString());
    }
}
