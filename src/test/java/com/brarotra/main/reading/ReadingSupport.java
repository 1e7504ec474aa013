/*
 * Shared helpers for the reading tests. signIn installs the test user and loads it into App, put
 * writes Firestore documents, and waitFor, settle and row drive Robolectric's main looper until
 * screens have loaded and rows are laid out. The rest read results: text and count read views and
 * adapters, nextStarted pops the next started activity intent, and chooserText with deepLink dig
 * the link out of a share chooser.
 */
package com.brarotra.main.reading;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.app.App;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the reading-area tests (not a test). */
final class ReadingSupport {
    private ReadingSupport() {
    }

    /** Signs in the reading tests' own user and lets App read the profile. */
    static App signIn() {
        // The Robolectric application is cast to App, whose fields tests read and set later.
        App app = (App) RuntimeEnvironment.getApplication();
        // The uid, email and name given here are the values the report test expects in a written
        // report.
        FirebaseAuth.getInstance().updateCurrentUser(
                new FirebaseUser("readtest-u1", "reader@example.com", "Reader Test", Uri.parse("https://example.com/r.png")));
        // Must follow updateCurrentUser so App reads the new user.
        app.loadUserProfile();
        return app;
    }

    /** Idles the main looper (and lets frames and short delays pass) until done holds, up to ~5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of settle plus a 50 ms real sleep, about 5 s in all; the sleep gives
        // work off the main thread time to post its results.
        for (int i = 0; i < 100; i++) {
            settle();
            if (done.getAsBoolean()) {
                // One more settle lets work posted alongside the change that met the condition
                // finish before the caller checks.
                settle();
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", done.getAsBoolean());
    }

    static void settle() {
        ShadowLooper.idleMainLooper();
        // Advancing 20 ms of looper time also runs frame callbacks and short postDelayed tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void put(String path, Map<String, Object> doc) {
        // One idle is expected to complete the write; otherwise the assert fails the test.
        Task<Void> task = FirebaseFirestore.getInstance().document(path).set(doc);
        ShadowLooper.idleMainLooper();
        assertTrue(task.isSuccessful());
    }

    static int count(RecyclerView list) {
        // Returns 0 while no adapter is set, so waitFor conditions can be polled before data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at position, scrolled into view step by step (as a finger would) and laid out. */
    static View row(RecyclerView list, int position) {
        settle();
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            // The adapter position of the first visible child decides the direction: the list
            // scrolls 150 px down when that position is lower than the target and up otherwise,
            // for at most 100 steps.
            int first = list.getChildAdapterPosition(list.getChildAt(0));
            list.scrollBy(0, first < position ? 150 : -150);
            settle();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " not laid out", holder != null);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns; it gives null when no activity start is
        // pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text a share chooser carries. */
    static String chooserText(Intent chooser) {
        // The chooser's EXTRA_INTENT is the wrapped send intent, and its EXTRA_TEXT is the share
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The deep link inside the last line of a share text (the stand-in's long dynamic link). */
    static String deepLink(String shareText) {
        // Only the last line is parsed, trimmed, and its link query parameter returned decoded;
        // the result is null if that line has no link parameter.
        String[] lines = shareText.split("\n");
        return Uri.parse(lines[lines.length - 1].trim()).getQueryParameter("link");
    }
}
