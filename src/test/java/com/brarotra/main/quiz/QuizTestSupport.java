/*
 * Static helpers shared by the quiz tests. signIn sets the current FirebaseAuth user and the App's
 * profile and language before any screen is built. put, doc and docs go through the
 * FirebaseFirestore instance and idle the main looper so their tasks finish before the helper
 * returns. waitFor and step move the Robolectric main-looper clock forward while giving background
 * threads real time to post. started and chooser drain the application's queue of started
 * activities, so each call consumes whatever earlier calls left.
 */
package com.brarotra.main.quiz;

import app.settings.PrefsHelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.brarotra.main.app.App;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the quiz tests (not a test): sign-in, documents, waiting, started screens. */
final class QuizTestSupport {
    private QuizTestSupport() {
    }

    static App signIn(String uid, String displayName) {
        // The Robolectric application is the app's own App class, hence the cast.
        App app = (App) RuntimeEnvironment.getApplication();
        // This replaces whoever is signed in, and loadUserProfile then reads the new user, so the
        // order of these two calls matters.
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, uid + "@example.com",
                displayName, Uri.parse("https://example.com/" + uid + ".png")));
        app.loadUserProfile();
        // Every user-data path in the tests lies under userData/Gujarati, so the language must
        // match those paths.
        app.setLanguage("Gujarati");
        // the home screen caches the signed-in user's id; drop another test's cached id
        PrefsHelper.init(app);
        PrefsHelper.putString("userId", null);
        return app;
    }

    /**
     * Starts the screen and shows its Lottie animations as a visible window would (Robolectric
     * leaves the app window hidden, so Lottie's autoplay countdowns would never start).
     */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The whole decor view is walked, so Lottie views nested at any depth are reached.
        showLottie(activity.getWindow().getDecorView());
        // Runs the callbacks that the visibility change posted, such as the start of autoplay.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void showLottie(View view) {
        if (view instanceof LottieAnimationView) {
            // Reports the view as visible, as a shown window would; Lottie starts autoplay on this
            // signal.
            view.onVisibilityAggregated(true);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showLottie(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static String title(android.app.Dialog dialog) {
        // Reads an AppCompat alert dialog's title through its alertTitle id; this throws if the
        // dialog has no such view.
        return ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Pairs keys and values in order, so map("a", 1, "b", 2) gives {a=1, b=2}. A repeated key
     * keeps the later value. An odd count throws ArrayIndexOutOfBoundsException, and a non-String
     * key throws ClassCastException.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void put(String path, Map<String, Object> data) {
        // set replaces the whole document at path rather than merging fields.
        FirebaseFirestore.getInstance().document(path).set(data);
        ShadowLooper.idleMainLooper();
    }

    static Map<String, Object> doc(String path) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().document(path).get();
        ShadowLooper.idleMainLooper();
        // getResult throws unless the task succeeded, and getData returns null for a document that
        // does not exist.
        return task.getResult().getData();
    }

    static QuerySnapshot docs(String collectionPath) {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection(collectionPath).get();
        ShadowLooper.idleMainLooper();
        return task.getResult();
    }

    /** Runs the main looper (clock forward in 100 ms steps) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is real wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // Each pass moves the looper 100 ms forward and sleeps 20 ms of real time.
            step(100);
        }
    }

    /** Moves the main looper's clock forward by ms, letting background threads post meanwhile. */
    static void step(long ms) {
        // idleFor runs the tasks due within ms. The sleep then lets other threads post, and the
        // final idle runs what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The last Activity started for the given class since the previous call, or null. */
    static Intent started(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        Intent next;
        // getNextStartedActivity removes each intent it returns, so intents of other classes are
        // dropped too, and a later call for them finds nothing.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Implicit intents such as choosers have no component and are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        return found;
    }

    /** The intent inside the last chooser started since the previous call, or null. */
    static Intent chooser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                // Keeps the wrapped intent of the last chooser only.
                found = next.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return found;
    }

    /** Waits until the list holds n rows, then lays it out so the rows are bound. */
    static RecyclerView rows(RecyclerView list, int n) {
        // The count must match exactly; a list that stays at any other size fails with
        // AssertionError after 10 s.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        // Measures and lays the list out at 1080 by 4000 px, so its rows are created and bound;
        // findViewHolderForAdapterPosition finds only laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Throws NullPointerException if the position was not laid out, for example a row below
        // 4000 px.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
