/*
 * Holds helpers shared by the study tests, and each one ends by idling the main looper so that
 * Firestore callbacks posted there have run before the caller continues. signIn must run first in
 * every test. put writes fixtures, and doc and docs read results back. waitUntil and rows poll
 * until asynchronous loading shows on screen.
 */
package com.brarotra.main.study;

import app.settings.PrefsHelper;

import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.app.App;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the study-area tests: sign-in, Firestore data in and out, waiting for rows. */
final class Study {

    private Study() {
    }

    /**
     * Makes uid the current user, loads App's profile for that user, and returns App so tests can
     * read its state.
     */
    static App signIn(String uid) {
        FirebaseAuth.getInstance().updateCurrentUser(
                new FirebaseUser(uid, uid + "@example.com", "Study " + uid, Uri.parse("https://example.com/s.png")));
        App app = (App) RuntimeEnvironment.getApplication();
        app.loadUserProfile();
        ShadowLooper.idleMainLooper();
        // the home screen caches the signed-in user's id; drop another test's cached id
        PrefsHelper.init(app);
        PrefsHelper.putString("userId", null);
        return app;
    }

    static void put(String path, Map<String, Object> data) {
        // Idling after set lets the callbacks posted to the main looper run before the test opens
        // a screen.
        FirebaseFirestore.getInstance().document(path).set(data);
        ShadowLooper.idleMainLooper();
    }

    static DocumentSnapshot doc(String path) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().document(path).get();
        // getResult on a Task that has not completed throws IllegalStateException, so the looper
        // is idled before the result is read.
        ShadowLooper.idleMainLooper();
        return task.getResult();
    }

    static List<DocumentSnapshot> docs(String collectionPath) {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection(collectionPath).get();
        ShadowLooper.idleMainLooper();
        return task.getResult().getDocuments();
    }

    /** Idles the main looper (and lets background paging threads run) until the condition holds, up to ~5 s. */
    static void waitUntil(BooleanSupplier condition) {
        // Each of the 100 rounds idles 20 ms of looper time and then sleeps 50 ms of real time;
        // the condition is checked after each idle, so work already posted is seen on the first
        // round.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling rather than ending the wait early.
                Thread.currentThread().interrupt();
            }
        }
        // Throws AssertionError after the last round, failing the test.
        fail("condition not reached in time");
    }

    /** Lays the list out at phone size and returns its row views once at least count rows are shown. */
    static List<View> rows(RecyclerView list, int count) {
        waitUntil(() -> {
            // RecyclerView adds child views only during layout, so the list is laid out again on
            // every round before its rows are counted.
            layOut(list);
            return list.getChildCount() >= count;
        });
        List<View> rows = new ArrayList<>();
        // Returns every shown child, which may be more than count.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static void layOut(View view) {
        // Exact specs of 1080 by 1920 give the list a fixed phone-sized area, whatever size the
        // test window has.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
