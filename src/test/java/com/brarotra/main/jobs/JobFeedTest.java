/*
 * Exercises the job navigation screens against a BloggerServer started from the JobsSupport.POSTS
 * file. It covers JobHomeActivity's tiles, search box and menu, JobBoardActivity's grid,
 * JobActivity's label list with paging, ad rows and failures, and SearchActivity's hits and empty
 * view. Each flow acts on one screen, takes the intent it started through nextStarted, and builds
 * the target activity with that same intent, so the extras actually handed over are what get
 * tested. Paging is driven by dragToEnd, which sends real touch gestures instead of scrolling
 * programmatically. This makes the list's own end-of-scroll handling decide when to fetch the next
 * page through nextPageToken.
 */
package com.brarotra.main.jobs;

import static com.brarotra.main.jobs.JobsSupport.nextStarted;
import static com.brarotra.main.jobs.JobsSupport.rows;
import static com.brarotra.main.jobs.JobsSupport.texts;
import static com.brarotra.main.jobs.JobsSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import blogger.BloggerServer;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.job.JobActivity;
import com.brarotra.main.ui.job.JobBoardActivity;
import com.brarotra.main.ui.job.JobFavoriteActivity;
import com.brarotra.main.ui.job.JobHomeActivity;
import com.brarotra.main.ui.job.SearchActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs home, boards, label lists with paging and search, against the Blogger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobFeedTest {

    /**
     * The current user is set before loadUserProfile so the loaded profile is this test's. The
     * server starts before any activity is built.
     */
    @Before
    public void setUp() throws Exception {
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser("jobfeed-u1", "jobs@example.com", "Jobs", null));
        ((App) RuntimeEnvironment.getApplication()).loadUserProfile();
        BloggerServer.start(new File(JobsSupport.POSTS));
    }

    @After
    public void tearDown() {
        // Stopping here gives every test a freshly started server, including
        // failedRequestShowsError, which stops it itself.
        BloggerServer.stop();
    }

    /**
     * Builds JobActivity through create, start and resume. An intent without extras yields the
     * default list used by the paging tests.
     */
    private static JobActivity open(Intent intent) {
        return Robolectric.buildActivity(JobActivity.class, intent).setup().get();
    }

    /** J1 → J2: a category tile opens JobActivity, which lists the posts of that label; ← goes back up. */
    @Test
    public void homeCategoryOpensListOfItsLabel() throws Exception {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class).setup().get();
        home.findViewById(R.id.job_home_jobs_gujarat).performClick();

        Intent next = nextStarted();
        assertEquals(JobActivity.class.getName(), next.getComponent().getClassName());
        JobActivity list = open(next);
        // The Gujarat label holds two posts, and both must be laid out before their titles are
        // read.
        List<View> rows = rows(list.findViewById(R.id.postList), 2);
        assertEquals("Jobs in Gujarat", title(list));
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024", "Gujarat Police Lok Rakshak Bharti"),
                texts(rows, R.id.postTitle));

        // the up arrow goes to the job categories, and from there home
        assertTrue(shadowOf(list).clickMenuItem(android.R.id.home));
        // NavUtils reads the parent from the activity's manifest entry, so this pins JobActivity's
        // declared parent to JobHomeActivity. The check on the line below pins the home screen's
        // parent to MainActivity.
        assertEquals(JobHomeActivity.class.getName(), NavUtils.getParentActivityIntent(list).getComponent().getClassName());
        assertTrue(shadowOf(home).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(home).getComponent().getClassName());
    }

    /** J1 → J4: the search box sends ACTION_SEARCH with the query; SearchActivity lists the hits. */
    @Test
    public void homeSearchListsMatchingPosts() throws Exception {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class).setup().get();
        EditText box = home.findViewById(R.id.job_home_search_text_view);
        // The padding checks that the query is trimmed before it goes into the ACTION_SEARCH
        // intent. The box is emptied after sending.
        box.setText("  Recruitment ");
        home.findViewById(R.id.job_home_search_image).performClick();

        Intent next = nextStarted();
        assertEquals(Intent.ACTION_SEARCH, next.getAction());
        assertEquals("Recruitment", next.getStringExtra(SearchManager.QUERY));
        assertEquals("", box.getText().toString());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // Three posts match "Recruitment", and the search screen shows the query as its title.
        List<View> rows = rows(search.findViewById(R.id.searchPostList), 3);
        assertEquals("Recruitment", title(search));
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024", "Railway Group D Recruitment",
                "Teacher Recruitment TAT Syllabus"), texts(rows, R.id.postTitle));
    }

    /** J1: the menu's favourites item opens the favourites screen. */
    @Test
    public void homeMenuOpensFavorites() {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class).setup().get();
        // Only the started intent's target is checked here. The favourites screen itself is
        // covered in JobRowsTest.
        shadowOf(home).clickMenuItem(R.id.menu_job_home_favorite);
        assertEquals(JobFavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J3 → J2: boards.json fills the grid; a board opens JobActivity with that board's label. */
    @Test
    public void boardOpensListOfItsLabel() throws Exception {
        JobBoardActivity boards = Robolectric.buildActivity(JobBoardActivity.class).setup().get();
        RecyclerView grid = boards.findViewById(R.id.job_board_recyclerview);
        // boards.json yields 14 boards. The loop finds the GPSC cell by its title rather than its
        // position. If no cell is titled GPSC, gpsc stays null and the click throws.
        List<View> cells = rows(grid, 14);
        assertEquals(14, grid.getAdapter().getItemCount());
        View gpsc = null;
        for (View cell : cells) {
            if ("GPSC".equals(((TextView) cell.findViewById(R.id.item_board_title)).getText().toString())) gpsc = cell;
        }
        gpsc.performClick();

        Intent next = nextStarted();
        // The board hands over its name plus " Jobs" as the list title.
        assertEquals("GPSC Jobs", next.getStringExtra("title"));
        List<View> rows = rows(open(next).findViewById(R.id.postList), 1);
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024"), texts(rows, R.id.postTitle));
    }

    /** J2: dragging to the end of the list loads the next page through nextPageToken. */
    @Test
    public void dragToEndLoadsNextPage() throws Exception {
        // With no extras JobActivity lists the default label, whose 13 posts arrive in a first
        // page of ten.
        JobActivity list = open(new Intent(RuntimeEnvironment.getApplication(), JobActivity.class));
        RecyclerView view = list.findViewById(R.id.postList);
        rows(view, 10);
        assertEquals(10, view.getAdapter().getItemCount());

        dragToEnd(view);
        // 13 posts and, at the 12th position, one ad row
        JobsSupport.waitUntil(() -> view.getAdapter().getItemCount() == 14);
        assertEquals(1, view.getAdapter().getItemViewType(11));
    }

    /** J2: a label of 23 posts, in pages of 10, lists all 23 between its ad rows. */
    @Test
    public void everyPostOfALongLabelHasARow() throws Exception {
        // 23 posts come in pages of 10, 10 and 3, so two drags are needed. With two ad rows the
        // list ends at 25 items.
        JobsSupport.serveMany(23);
        JobActivity list = open(new Intent(RuntimeEnvironment.getApplication(), JobActivity.class).putExtra("strRSS",
                "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=R&key=YOUR_API_KEY"));
        RecyclerView view = list.findViewById(R.id.postList);
        rows(view, 10);
        dragToEnd(view);
        dragToEnd(view);
        JobsSupport.waitUntil(() -> view.getAdapter().getItemCount() == 25);

        // Only laid-out positions have a view holder, so the list is scrolled to the last index
        // and the test waits for its holder. Finding "R23" there shows no post was lost across the
        // page breaks.
        view.scrollToPosition(24);
        JobsSupport.waitUntil(() -> view.findViewHolderForAdapterPosition(24) != null);
        assertEquals("R23", ((TextView) view.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.postTitle)).getText().toString());
    }

    /** Drags the list up until the next page is requested (the spinner shows) or has come, then waits for it. */
    private static void dragToEnd(RecyclerView view) throws InterruptedException {
        // The spinner is looked up from the root view because it sits outside the RecyclerView.
        int before = view.getAdapter().getItemCount();
        View spinner = view.getRootView().findViewById(R.id.spin_kit);
        long t = SystemClock.uptimeMillis();
        // Each gesture starts mid-width, 10 px above the bottom edge.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each step moves the finger 40 px up and 10 ms later. The loop stops as soon as the item
        // count changes or the spinner shows, or after 60 steps.
        for (int i = 1; i <= 60 && view.getAdapter().getItemCount() == before && spinner.getVisibility() != View.VISIBLE; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
            // When the finger would pass within 20 px of the top, it is lifted and a new gesture
            // starts at the bottom 1 s later. For a 1000 px list, y starts at 990 and step 25
            // reaches -10, so the lift happens there. Setting i to 0 makes the next step 1 again,
            // so the 60-step cap counts per gesture.
            if (y - i * 40 < 20) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_UP, x, y - i * 40, 0));
                t += 1000;
                i = 0;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            }
            // waitUntil is given a condition that already holds, giving pending work a turn
            // between moves.
            JobsSupport.waitUntil(() -> true);
        }
        // If the loop ended because the spinner showed, this waits until the page has actually
        // been added.
        JobsSupport.waitUntil(() -> view.getAdapter().getItemCount() != before);
    }

    /** J2: a label without posts shows "No posts found" and no rows. */
    @Test
    public void emptyLabelSaysNoPosts() throws Exception {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class).setup().get();
        // The other-qualification tile opens a label with no posts.
        home.findViewById(R.id.job_home_other_qualification).performClick();
        JobActivity list = open(nextStarted());
        JobsSupport.waitUntil(() -> "No posts found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.postList)).getAdapter().getItemCount());
    }

    /** J2: a failed request tells the user why. */
    @Test
    public void failedRequestShowsError() throws Exception {
        // With the server stopped, the URL property points at a local port nothing listens on, so
        // the request fails. The toast must name the host it tried. The finally block clears the
        // property so later tests use the default URL again.
        BloggerServer.stop();
        System.setProperty(BloggerServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            open(new Intent(RuntimeEnvironment.getApplication(), JobActivity.class));
            JobsSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        } finally {
            System.clearProperty(BloggerServer.URL_PROPERTY);
        }
    }

    /** J2, J4: a drag at the end while the next page is on its way does not ask for that page again. */
    @Test
    public void dragWhileNextPageLoadsAsksForItOnce() throws Exception {
        JobActivity list = open(new Intent(RuntimeEnvironment.getApplication(), JobActivity.class));
        RecyclerView view = list.findViewById(R.id.postList);
        rows(view, 10);
        // 13 posts and one ad row
        assertEquals(14, JobsSupport.dragAgainWhileLoading(view, list.findViewById(R.id.spin_kit)));

        // The query "p" matches enough posts for a second page. The search list is expected to end
        // at 14 items as well.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "p")).setup().get();
        view = search.findViewById(R.id.searchPostList);
        rows(view, 10);
        assertEquals(14, JobsSupport.dragAgainWhileLoading(view, search.findViewById(R.id.search_spin_kit)));
    }

    /** J2, J4: an error answer or no answer at all hides the spinner and says so. */
    @Test
    public void failedRequestHidesSpinner() throws Exception {
        // Each screen is checked against its own spinner id, spin_kit for the list and
        // search_spin_kit for search.
        JobsSupport.failsVisibly(() -> open(new Intent(RuntimeEnvironment.getApplication(), JobActivity.class)), R.id.spin_kit);
        JobsSupport.failsVisibly(() -> Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "p")).setup().get(), R.id.search_spin_kit);
    }

    /** J4: a search without hits shows the empty view naming the query. */
    @Test
    public void searchWithoutHitsShowsNoData() throws Exception {
        // "astronaut" matches no post. The empty view then shows no_data formatted with the query,
        // and the post list is hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "astronaut");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View empty = search.findViewById(R.id.searchEmptyView);
        JobsSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.no_data, "astronaut"),
                ((TextView) search.findViewById(R.id.search_no_data)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.searchPostList).getVisibility());
    }
}
