package com.brarotra.main.jobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the jobs tests: waiting for the Blogger stand-in, reading list rows. */
final class JobsSupport {
    static final String POSTS = "src/test/resources/blogger-posts.json";

    private JobsSupport() {
    }

    /** Idles the main looper until done holds (Retrofit answers over loopback), up to ~5 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Waits until the list holds at least n rows and returns the rows laid out. */
    static List<View> rows(RecyclerView list, int n) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of one id in each row of the list that has it. */
    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            TextView view = row.findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The next Activity the app started, skipping nothing. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Empties the queue of started Activities. */
    static void clearStarted() {
        while (nextStarted() != null) {
            // drop
        }
    }

    /** The first WebView on the screen. */
    static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String title(Activity activity) {
        return String.valueOf(((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
