/*
 * Drives BlogActivity and ExamsActivity under Robolectric against a BloggerServer started from the
 * JobsSupport.POSTS file. It checks the rows each screen renders, the intents its taps start, and
 * how paging, empty answers and failures show on screen. Every test starts with a signed-in
 * Firebase user whose profile App has loaded, and ends by stopping the server. A tap is checked
 * through nextStarted, which yields the intent it started. openedUrl then builds the started
 * WebviewActivity and reads the URL its web view loaded. After a tap the tests also read App's
 * first-name, last-name and avatar fields, where these screens leave the page kind, id and title.
 */
package com.brarotra.main.jobs;

import static com.brarotra.main.jobs.JobsSupport.clearStarted;
import static com.brarotra.main.jobs.JobsSupport.nextStarted;
import static com.brarotra.main.jobs.JobsSupport.rows;
import static com.brarotra.main.jobs.JobsSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import blogger.BloggerServer;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.blog.BlogActivity;
import com.brarotra.main.ui.exam.ExamsActivity;
import com.brarotra.main.ui.webview.WebviewActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blog posts and exam pages from the Blogger stand-in, handed over to WebviewActivity. */
@RunWith(RobolectricTestRunner.class)
public class BlogExamsTest {

    /**
     * The user is replaced before loadUserProfile runs, so the profile App loads belongs to this
     * test's user. The server is started last, so it is listening before any activity is built.
     */
    @Before
    public void setUp() throws Exception {
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser("blogexams-u1", "blog@example.com", "Blog", null));
        ((App) RuntimeEnvironment.getApplication()).loadUserProfile();
        BloggerServer.start(new File(JobsSupport.POSTS));
    }

    @After
    public void tearDown() {
        // Stopping the server after every test means each test's setUp starts a fresh one instead
        // of reusing the previous test's.
        BloggerServer.stop();
    }

    /** Opens the WebviewActivity the tap started and returns the URL its web view loaded. */
    private static String openedUrl() {
        // Checking the component first makes the test fail with a clear class mismatch if the tap
        // opened some other screen.
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the web view has been
        // told to load before its last URL is read.
        Activity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        return shadowOf(JobsSupport.webView(JobsSupport.content(page))).getLastLoadedUrl();
    }

    /** Blog: rows show title, plain text and date of each post; a row shares; a tap opens the post. */
    @Test
    public void blogListsPostsAndOpensOne() throws Exception {
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        // The first ten posts must be on screen before the first row is checked.
        List<View> rows = rows(blog.findViewById(R.id.blog_recyclerview), 10);
        View first = rows.get(0);
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024"), texts(Arrays.asList(first), R.id.blogTitle));
        assertEquals(Arrays.asList("Gujarat Public Service Commission invites applications for Class 1 and Class 2 posts."),
                texts(Arrays.asList(first), R.id.blogDescription));
        // The expected date is formatted with the same pattern and the default locale and time
        // zone the rows use, so the check holds wherever it runs. In UTC, 2024-05-12T04:30:00Z
        // reads "12/05/2024 - 04:30 AM".
        String date = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault())
                .format(Date.from(Instant.parse("2024-05-12T04:30:00Z")));
        assertEquals(Arrays.asList(date), texts(Arrays.asList(first), R.id.blogDateTime));

        // Dropping the intents started so far makes the next nextStarted return the share chooser,
        // not something started during setup.
        clearStarted();
        rows.get(1).findViewById(R.id.blog_img_share).performClick(); // post 1002 has no image
        // Idling the main looper runs any work the click posted, so the chooser has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        first.performClick();
        App app = (App) RuntimeEnvironment.getApplication();
        // The tap on row 0 leaves the page kind "blog" and the post id 1001 in App's name fields.
        assertEquals("blog", app.getFirstName());
        assertEquals("1001", app.getLastName());
        assertEquals("https://example.blogspot.com/2024/05/post-1001.html", openedUrl());
    }

    /** Exams: rows show the Blogger pages; a tap opens the page as an "exam". */
    @Test
    public void examsListPagesAndOpenOne() throws Exception {
        ExamsActivity exams = Robolectric.buildActivity(ExamsActivity.class).setup().get();
        // The exams list is expected to hold exactly the two Blogger pages.
        List<View> rows = rows(exams.findViewById(R.id.exam_recyclerview), 2);
        assertEquals(Arrays.asList("GPSC Exam Pattern", "Talati cum Mantri Exam"), texts(rows, R.id.item_exam_title));

        clearStarted();
        rows.get(1).performClick();
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("exam", app.getFirstName());
        assertEquals("2002", app.getLastName());
        // For exams the tapped page's title is also stored, in the avatar field, next to the kind
        // "exam" and id 2002.
        assertEquals("Talati cum Mantri Exam", app.getAvatar());
        assertEquals("https://example.blogspot.com/p/talati-exam.html", openedUrl());
    }

    /** Blog, exams: a drag at the end while the next page is on its way does not ask for that page again. */
    @Test
    public void dragWhileNextPageLoadsAsksForItOnce() throws Exception {
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        RecyclerView view = blog.findViewById(R.id.blog_recyclerview);
        rows(view, 10);
        // After the repeated drag the blog list must hold all 13 posts, with no ad row, where
        // JobActivity in JobFeedTest counts 14.
        assertEquals(13, JobsSupport.dragAgainWhileLoading(view, blog.findViewById(R.id.blog_loading_indicator)));

        // The exams half runs only after serveMany(13), and expects the same 13 rows once the drag
        // is repeated while loading.
        JobsSupport.serveMany(13);
        ExamsActivity exams = Robolectric.buildActivity(ExamsActivity.class).setup().get();
        view = exams.findViewById(R.id.exam_recyclerview);
        rows(view, 10);
        assertEquals(13, JobsSupport.dragAgainWhileLoading(view, exams.findViewById(R.id.exam_progressbar)));
    }

    /** Blog, exams: an error answer or no answer at all hides the spinner and says so. */
    @Test
    public void failedRequestHidesSpinner() throws Exception {
        // failsVisibly gets a builder for a fresh activity plus the id of that screen's own
        // spinner, because the two screens name their spinners differently.
        JobsSupport.failsVisibly(() -> Robolectric.buildActivity(BlogActivity.class).setup().get(), R.id.blog_loading_indicator);
        JobsSupport.failsVisibly(() -> Robolectric.buildActivity(ExamsActivity.class).setup().get(), R.id.exam_progressbar);
    }

    /** Blog: a blog without posts yet shows an empty list. */
    @Test
    public void blogWithoutPostsShowsNoRows() throws Exception {
        // With no posts served, the test waits for the spinner to go away before counting.
        // Counting at once could pass before the answer had arrived.
        JobsSupport.serveMany(0);
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        View spinner = blog.findViewById(R.id.blog_loading_indicator);
        JobsSupport.waitUntil(() -> spinner.getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) blog.findViewById(R.id.blog_recyclerview)).getAdapter().getItemCount());
    }
}
