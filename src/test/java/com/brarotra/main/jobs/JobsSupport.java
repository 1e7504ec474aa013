/*
 * Helpers shared by the jobs tests: they advance Robolectric's main looper in step with real time
 * while Retrofit answers arrive over loopback, read the laid-out rows of a RecyclerView, walk view
 * trees, and drive the Blogger server used by the tests. waitUntil is the base the other waits
 * build on: rows, failsVisibly and dragAgainWhileLoading all poll through it. serveMany and
 * failsVisibly replace what the server answers and read the URL_PROPERTY system property. drag
 * sends touch events without idling the looper, so dragAgainWhileLoading can pull the list again
 * while a page request is still open.
 */
package com.brarotra.main.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blogger.BloggerServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the jobs tests: waiting for the Blogger stand-in, reading list rows. */
final class JobsSupport {
    /**
     * Path of the default posts fixture, resolved against the test's working directory; serveMany
     * serves a generated file instead of this one.
     */
    static final String POSTS = "src/test/resources/blogger-posts.json";

    private JobsSupport() {
    }

    /** Idles the main looper until done holds (Retrofit answers over loopback), up to ~5 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each advancing the looper 20 ms and sleeping 50 ms of real time, so
        // the wait lasts roughly 5 to 7 seconds before it fails.
        for (int i = 0; i < 100; i++) {
            // Runs what is already queued first, so callbacks posted by a network answer run
            // before the condition is checked.
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Real sleep, because the HTTP answer comes in on another thread and does not advance
            // with the looper clock.
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Waits until the list holds at least n rows and returns the rows laid out. */
    static List<View> rows(RecyclerView list, int n) throws InterruptedException {
        // Both checks are needed: the adapter may be attached only after the first answer arrives,
        // and then its count grows as data arrives.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        // Gives the list time to lay out the new items; a count of n does not yet mean n child
        // views exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<View> rows = new ArrayList<>();
        // Only children that are laid out are collected, so on a short screen the result can hold
        // fewer than n rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of one id in each row of the list that has it. */
    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        // Rows without a view of this id are skipped, so the result may be shorter than rows and
        // its indexes need not line up with them.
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
        // Each call takes the intent off the shadow application's queue, so two calls never return
        // the same start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Empties the queue of started Activities. */
    static void clearStarted() {
        // Keeps taking intents until the queue answers null; the loop body stays empty on purpose.
        while (nextStarted() != null) {
            // drop
        }
    }

    /** The first WebView on the screen. */
    static android.webkit.WebView webView(View view) {
        // Depth-first search in child order; a null view or a leaf that is not a WebView ends in
        // null.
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
        // Works only for activities that extend AppCompatActivity and have a support action bar;
        // String.valueOf turns a null title into the text "null".
        return String.valueOf(((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    static ViewGroup content(Activity activity) {
        // The framework's content frame, which holds the layout set by setContentView.
        return activity.findViewById(android.R.id.content);
    }

    /** Serves, in place of POSTS, n posts labelled R (R1 newest .. Rn) and n pages of the same ids and titles. */
    static void serveMany(int n) throws IOException {
        // Builds the same JSON array once and writes it as both the posts list and the pages list,
        // so both lists hold identical ids and titles.
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // Each item gets id rN, title RN, label R and day of month 30 - N, so lower numbers
            // are newer: with n = 3, r1 is on day 29, r2 on day 28 and r3 on day 27.
            items.append(i == 1 ? "" : ",").append(String.format(Locale.US, "{\"id\": \"r%d\", \"title\": \"R%d\", "
                    + "\"content\": \"<p>R</p>\", \"url\": \"https://example.blogspot.com/r%d.html\", "
                    + "\"published\": \"2024-04-%02dT10:00:00Z\", \"labels\": [\"R\"]}", i, i, i, 30 - i));
        }
        // The file is temporary and deleted when the JVM exits, so repeated calls leave no
        // fixtures in the source tree.
        File file = File.createTempFile("blogger-many", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"posts\": [" + items + "], \"pages\": [" + items + "]}").getBytes(StandardCharsets.UTF_8));
        // Started with the generated file, so later screens read these n items rather than POSTS.
        BloggerServer.start(file);
    }

    /**
     * Opens a screen while every Blogger request is answered with HTTP 500, then while none can
     * connect: each time a toast names the error and the spinner (id) goes.
     */
    static void failsVisibly(Supplier<Activity> open, int spinner) throws Exception {
        // Stops the running server so that the error server can take over the requests.
        BloggerServer.stop();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errors.createContext("/", exchange -> {
            // Length -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        errors.start();
        System.setProperty(BloggerServer.URL_PROPERTY, "http://127.0.0.1:" + errors.getAddress().getPort() + "/");
        try {
            // The first round expects a toast that shows the status code; the second switches to a
            // URL that refuses connections and expects a toast that names the host.
            for (String error : new String[] {"500", "127.0.0.1"}) {
                if (error.equals("127.0.0.1")) {
                    // Port 1 is assumed to have nothing listening, so the connection fails instead
                    // of getting an HTTP answer.
                    System.setProperty(BloggerServer.URL_PROPERTY, "http://127.0.0.1:1/");
                }
                // Clears toasts from earlier rounds; without this, the wait below could be
                // satisfied by the previous round's toast.
                ShadowToast.reset();
                // Each round opens a new screen through the supplier, so the spinner is looked up
                // fresh every time.
                View bar = open.get().findViewById(spinner);
                waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
                assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(error));
                // After a failure the spinner must be GONE, not just INVISIBLE.
                assertEquals(View.GONE, bar.getVisibility());
            }
        } finally {
            // Runs even when an assertion fails, so the error server and the URL property do not
            // carry over into other tests. The Blogger server stopped earlier is not restarted
            // here.
            errors.stop(0);
            System.clearProperty(BloggerServer.URL_PROPERTY);
        }
    }

    /** One finger drag of dy pixels up the list (dy < 0: down), with no idling of the main looper. */
    static void drag(RecyclerView view, int dy) {
        // All events share one down time, and each event time is offset from it, as a single
        // gesture needs.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // An upward drag (dy > 0) starts 10 px above the bottom edge and a downward drag starts 10
        // px below the top edge, so the finger stays inside the view.
        float y = dy > 0 ? view.getHeight() - 10f : 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy / 10 each, 10 ms apart: with dy = 150 the finger goes up 15 px per step,
        // and the up event lands 150 px above the start.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * dy / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /**
     * Drags the list (its first page shown) to its end until the spinner shows that the next page is
     * requested, drags there once more before that page has come, and returns the item count once
     * every answer has come.
     */
    static int dragAgainWhileLoading(RecyclerView view, View spinner) throws InterruptedException {
        // Up to 40 upward drags of 150 px each, stopping as soon as the spinner is shown, which
        // marks that the end of the list was reached and the next page was requested.
        for (int i = 0; i < 40 && spinner.getVisibility() != View.VISIBLE; i++) {
            drag(view, 150);
        }
        if (spinner.getVisibility() != View.VISIBLE) fail("no next page was requested");
        // A short drag down followed by one up reaches the end again while the page request is
        // still open.
        drag(view, -40);
        drag(view, 40);
        // The spinner being hidden marks that the pending page has arrived.
        waitUntil(() -> spinner.getVisibility() != View.VISIBLE);
        // Gives any extra request caused by the second drag time to come back before the count is
        // read.
        Thread.sleep(500);
        // A condition that is always true just idles the looper once, so the late answer's
        // callbacks run before the count is taken.
        waitUntil(() -> true);
        return view.getAdapter().getItemCount();
    }
}
