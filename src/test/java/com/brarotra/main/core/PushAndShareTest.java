/*
 * Tests how the messaging service turns data-only push messages into notifications, how a new
 * token is stored, the share action sent from a Custom Tab, and the copy of Remote Config values
 * into preferences. Pushes go straight to onMessageReceived on a service made by Robolectric. The
 * test then reads the notifications posted to the shadow NotificationManager and the intents
 * stored inside their tap PendingIntents. Where a test makes FirebaseMessaging fail, it clears the
 * failure in a finally block, because the instance outlives the test. The share tests take the
 * screen name the app holds from getDailyQuote and read back the shared text.
 */
package com.brarotra.main.core;

import static com.brarotra.main.core.CoreSupport.app;
import static com.brarotra.main.core.CoreSupport.doc;
import static com.brarotra.main.core.CoreSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.settings.PrefsHelper;
import app.settings.RemoteConfigLoader;
import app.settings.ShareUtils;
import com.brarotra.main.MainActivity;
import com.brarotra.main.service.MyFirebaseMessagingService;
import com.brarotra.main.ui.customtabs.ActionBroadcastReceiver;
import com.brarotra.main.ui.resource.ResourceActivity;
import com.brarotra.main.ui.resource.ResourceHomeActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages, token refresh, the Custom Tab share action and the Remote Config copy. */
@RunWith(RobolectricTestRunner.class)
public class PushAndShareTest {

    @Before
    public void setUp() {
        CoreSupport.resetPrefs();
        CoreSupport.started();
    }

    /**
     * Returns every notification posted so far in this test, in the order the shadow manager keeps
     * them.
     */
    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static void receive(RemoteMessage message) {
        // setupService builds the service and runs its creation callback, so it is ready before
        // the message is delivered by a direct call.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message);
        idle();
    }

    @Test
    public void pushOpensTheScreenItNames() {
        receive(new RemoteMessage.Builder("app")
                .addData("title", "New circular")
                .addData("message", "Read the new circular")
                .addData("action", "activity")
                .addData("action_destination", "Circulars")
                .build());

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("New circular", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A back stack PendingIntent saves several intents; the last is the screen that opens and
        // the ones before it are its parents, outermost first.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent target = stack[stack.length - 1];
        assertEquals(ResourceActivity.class.getName(), target.getComponent().getClassName());
        // Back goes up through the declared parents
        assertEquals(Arrays.asList(MainActivity.class.getName(), ResourceHomeActivity.class.getName()),
                Arrays.asList(stack[0].getComponent().getClassName(), stack[1].getComponent().getClassName()));
        // The "Circulars" destination should open ResourceActivity with resource_type "circular"
        // and the cameFromNotification flag set.
        assertEquals("circular", target.getStringExtra("resource_type"));
        assertTrue(target.getBooleanExtra("cameFromNotification", false));
    }

    @Test
    public void twoRoutedPushesOpenTheirOwnTargets() {
        // The two pushes differ only in challengeId. If both notifications shared one
        // PendingIntent, the second's extras would replace the first's and both would report
        // "ch-200", so this loop checks each keeps its own target.
        for (String challengeId : new String[] {"ch-100", "ch-200"}) {
            receive(new RemoteMessage.Builder("app")
                    .addData("title", "Challenge result")
                    .addData("message", "See who won")
                    .addData("action", "activity")
                    .addData("action_destination", "ChallengeDetail")
                    .addData("challengeId", challengeId)
                    .build());
        }

        List<String> opened = new ArrayList<>();
        for (Notification notification : posted()) {
            Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
            opened.add(stack[stack.length - 1].getStringExtra("challengeId"));
        }
        // Sorting removes any dependence on the order in which notifications are returned.
        Collections.sort(opened);
        assertEquals(Arrays.asList("ch-100", "ch-200"), opened);
    }

    @Test
    public void pushWithAUrlOpensThePage() {
        receive(new RemoteMessage.Builder("app")
                .addData("title", "Result declared")
                .addData("message", "See the list")
                .addData("action", "url")
                .addData("action_destination", "https://example.com/result.html")
                .build());

        PendingIntent tap = posted().get(0).contentIntent;
        // A "url" action produces a single VIEW intent whose data is the destination string, not a
        // back stack.
        Intent target = shadowOf(tap).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("https://example.com/result.html", target.getDataString());
    }

    @Test
    public void pushOfAnAlreadyPlayedQuizIsDropped() {
        // The quiz id is marked as played in preferences first. The push carries that id as
        // documentId and has no action field, and posting nothing shows played quizzes are
        // filtered out.
        PrefsHelper.putBoolean("core-quiz-9", true);

        receive(new RemoteMessage.Builder("app")
                .addData("title", "New Quiz")
                .addData("message", "Play today's quiz")
                .addData("documentId", "core-quiz-9")
                .build());

        assertTrue(posted().isEmpty());
    }

    @Test
    public void newTokenIsStoredForTheUser() {
        CoreSupport.signIn("core-push-1");
        // Both documents must exist before the token arrives, because the test expects the token
        // written into each; random_users is seeded with allow_random true.
        CoreSupport.put("users/core-push-1", new HashMap<>());
        Map<String, Object> presence = new HashMap<>();
        presence.put("allow_random", true);
        CoreSupport.put("random_users/core-push-1", presence);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onNewToken("token-core-1");
        // idle runs twice so that work queued while the first pass runs also finishes before the
        // assertions.
        idle();
        idle();

        assertEquals("token-core-1", doc("users/core-push-1").getString("token_id"));
        assertEquals("token-core-1", doc("random_users/core-push-1").getString("token_id"));
        // Besides the two documents, the token is expected in the "settings" preferences file
        // under the key "token".
        assertEquals("token-core-1", app().getSharedPreferences("settings", 0).getString("token", null));
    }

    @Test
    public void failedTopicSubscriptionIsNotRepeatedAtOnce() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // With the failure set, topic calls fail. Running at most 20 main-looper tasks one at a
        // time, then asserting the looper is idle, shows a failure does not keep rescheduling
        // itself; a plain idle call could spin forever on such a loop.
        FirebaseMessaging.getInstance().setFailure(new IOException("offline"));
        try {
            service.onNewToken("token-core-2");
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            // Clearing the failure in finally keeps it from leaking into later tests that share
            // the messaging instance.
            FirebaseMessaging.getInstance().setFailure(null);
            idle();
        }
    }

    @Test
    public void customTabShareActionSharesFromTheCurrentScreen() {
        CoreSupport.signIn("core-share-1");
        Robolectric.buildActivity(MainActivity.class).setup();
        CoreSupport.started();
        // The share action reads the current screen name from getDailyQuote, and after
        // MainActivity is built that name must be "MainActivity".
        assertEquals("MainActivity", app().getDailyQuote());

        new ActionBroadcastReceiver().onReceive(app(), shareAction("https://example.com/jobs/clerk.html"));

        String text = CoreSupport.sharedText();
        // Only the prefix is checked, so text the app appends after the page link does not affect
        // the test.
        assertTrue(text, text.startsWith("Check this job: https://example.com/jobs/clerk.html"));
    }

    @Test
    public void shareActionOnAnUnknownScreenDoesNothing() {
        // An unrecognised screen name should make the receiver share nothing at all.
        app().setDailyQuote("SomeOtherScreen");

        new ActionBroadcastReceiver().onReceive(app(), shareAction("https://example.com/jobs/clerk.html"));

        assertNull(CoreSupport.sharedText());
    }

    /** The broadcast the Custom Tab's share button sends: ShareUtils' PendingIntent, with the page as data. */
    private static Intent shareAction(String page) {
        // The saved intent is copied before the page is set as data, so the intent held inside the
        // PendingIntent is left unchanged.
        PendingIntent action = ShareUtils.createActionPendingIntent(app());
        return new Intent(shadowOf(action).getSavedIntent()).setData(Uri.parse(page));
    }

    @Test
    public void remoteConfigDefaultsAreCopiedIntoPrefs() {
        // Stale values are written first, so the asserts prove syncConfig overwrites them with the
        // defaults "Welcome", 5 and "[]" rather than only filling empty keys.
        PrefsHelper.putString("main_top_card_text", "stale");
        PrefsHelper.putInt("attendance_coins", 99);

        new RemoteConfigLoader(app()).syncConfig();

        assertEquals("Welcome", PrefsHelper.getString("main_top_card_text", null));
        assertEquals(5, (int) PrefsHelper.getInt("attendance_coins", 0));
        assertEquals("[]", PrefsHelper.getString("blockedUsers", null));
    }
}
