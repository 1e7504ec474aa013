/*
 * Helpers the core tests share: the App instance, sign-in, a prefs reset, looper idling, and
 * Firestore reads and writes that idle until their tasks complete. started drains Robolectric's
 * queue of started intents, and startedOf and sharedText build on it. Any of them therefore
 * consumes every intent queued so far, not only the one it returns.
 */
package com.brarotra.main.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.settings.PrefsHelper;
import com.brarotra.main.app.App;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the core tests (not a test). */
final class CoreSupport {
    private CoreSupport() {
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Signs in uid (display name "Name uid", e-mail uid@example.com) and loads App's user fields. */
    static FirebaseUser signIn(String uid) {
        // The display name is Name followed by the uid, which the home tests expect back as
        // userName and name in Firestore.
        FirebaseUser user = new FirebaseUser(uid, uid + "@example.com", "Name " + uid,
                Uri.parse("https://example.com/" + uid + ".png"));
        FirebaseAuth.getInstance().updateCurrentUser(user);
        // Must follow updateCurrentUser, so App's fields come from this user.
        app().loadUserProfile();
        return user;
    }

    /**
     * Prefs shared by the process (PrefsHelper keeps its store across tests): the first-run prompts
     * answered, nothing cached from an earlier user, the day's presence/attendance not yet done.
     */
    static void resetPrefs() {
        PrefsHelper.init(app());
        PrefsHelper.putBoolean("checkSubscription", true);
        PrefsHelper.putBoolean(PrefsHelper.getString("welcome_date", "none"), true);
        PrefsHelper.putBoolean("allow_random_invitation", true);
        // A date long past, so the first home open in a test counts as a new day for the
        // attendance bonus.
        PrefsHelper.putString("last_seen", "01/01/2000");
        // Cleared so that a user cached by an earlier test is not reused.
        PrefsHelper.putString("userId", null);
        PrefsHelper.putString("userName", null);
        PrefsHelper.putString("userImage", null);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void idleFor(long millis) {
        // Moves the paused clock forward so delayed work falls due, then runs whatever it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowLooper.idleMainLooper();
    }

    static void put(String path, Map<String, Object> data) {
        FirebaseFirestore.getInstance().document(path).set(data);
        idle();
    }

    static DocumentSnapshot doc(String path) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().document(path).get();
        idle();
        // Returns the snapshot itself rather than its data, so callers can check exists() on a
        // missing document.
        return task.getResult();
    }

    /** Every Activity started since the last call, oldest first. */
    static List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.add(next);
        }
        return out;
    }

    /** The first started Activity of that class, or null. */
    static Intent startedOf(Class<?> type) {
        // Takes the whole queue, so intents after the first match are dropped as well.
        for (Intent intent : started()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The text of the first share chooser started, or null. */
    static String sharedText() {
        for (Intent intent : started()) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                // The chooser wraps the share intent, so the text is read from the inner one.
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                return inner.getStringExtra(Intent.EXTRA_TEXT);
            }
        }
        return null;
    }
}
