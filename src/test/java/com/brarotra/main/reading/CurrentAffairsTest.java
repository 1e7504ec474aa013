/*
 * Tests the current-affairs list, search, detail pager and share against BloggerServer, which is
 * started from a JSON file of posts for each test and stopped after it. openList waits for the
 * first page of 10 posts. Each tap's intent, taken from nextStarted, is used to build the next
 * screen with Robolectric. Detail pages live in the ViewPager2's inner RecyclerView, which page
 * turns and settles before it reads a view holder.
 */
package com.brarotra.main.reading;

import static com.brarotra.main.reading.ReadingSupport.chooserText;
import static com.brarotra.main.reading.ReadingSupport.count;
import static com.brarotra.main.reading.ReadingSupport.deepLink;
import static com.brarotra.main.reading.ReadingSupport.nextStarted;
import static com.brarotra.main.reading.ReadingSupport.row;
import static com.brarotra.main.reading.ReadingSupport.text;
import static com.brarotra.main.reading.ReadingSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import blogger.BloggerServer;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.currentaffairs.CAActivity;
import com.brarotra.main.ui.currentaffairs.CADetailActivity;
import com.brarotra.main.ui.currentaffairs.CASearchActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Current affairs from Blogger: list (J1), search (J2), detail pager (J3), share (J4). */
@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsTest {
    /**
     * Holds the custom posts file of one test and is deleted after that test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private App app;

    @Before
    public void setUp() throws Exception {
        app = ReadingSupport.signIn();
        // The path is relative to the directory the tests run in.
        BloggerServer.start(new File("src/test/resources/blogger-posts.json"));
    }

    @After
    public void tearDown() {
        // Stopping after each test lets the next test start a server with its own posts.
        BloggerServer.stop();
    }

    private RecyclerView openList() throws InterruptedException {
        CAActivity list = Robolectric.buildActivity(CAActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.ca_recyclerview);
        // The first page holds 10 posts; the default file has 13 in all, as the pager and drag
        // tests count.
        waitFor(() -> count(rows) == 10);
        return rows;
    }

    private static RecyclerView pages(CADetailActivity detail) {
        ViewPager2 pager = detail.findViewById(R.id.ca_detail_viewpager);
        // ViewPager2's first child is its internal RecyclerView, which gives view holders by
        // position.
        return (RecyclerView) pager.getChildAt(0);
    }

    /** The page at position, turned to and laid out. */
    private static View page(CADetailActivity detail, int position) {
        ViewPager2 pager = detail.findViewById(R.id.ca_detail_viewpager);
        // false turns the page at once instead of by smooth scroll.
        pager.setCurrentItem(position, false);
        ReadingSupport.settle();
        RecyclerView.ViewHolder holder = pages(detail).findViewHolderForAdapterPosition(position);
        assertTrue("page " + position + " not laid out", holder != null);
        return holder.itemView;
    }

    /** J1: the first page of posts is listed with title, label and date; a tap opens the pager there. */
    @Test
    public void listShowsPostsAndOpensTheTappedOne() throws Exception {
        RecyclerView rows = openList();
        assertEquals("GPSC Class 1-2 Recruitment 2024", text(row(rows, 0), R.id.item_ca_title));
        View budget = row(rows, 9);
        assertEquals("Gujarat budget 2024 highlights", text(budget, R.id.item_ca_title));
        assertEquals(View.VISIBLE, budget.findViewById(R.id.item_ca_category).getVisibility());
        assertEquals("Gujarat", text(budget, R.id.item_ca_category));
        assertEquals("03 May, 2024", text(budget, R.id.item_ca_timestamp));

        // The tap sends position 9 and all 10 loaded posts to the detail screen.
        budget.performClick();
        Intent open = nextStarted();
        assertEquals(CADetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9, open.getIntExtra("position", -1));
        assertEquals(10, ((List<?>) open.getSerializableExtra("savedList")).size());
        assertEquals("10", app.getCurrentSubject());
    }

    /** J2: a search from the list shows the matching posts, and a tapped result opens that post. */
    @Test
    public void searchShowsMatchesAndOpensTheTappedOne() throws Exception {
        openList();
        // ACTION_SEARCH with the QUERY extra is what a search widget sends; the screen reads the
        // query from its starting intent.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "satellite");
        CASearchActivity found = Robolectric.buildActivity(CASearchActivity.class, search).setup().get();
        RecyclerView rows = found.findViewById(R.id.ca_search_recyclerview);
        waitFor(() -> count(rows) == 1);
        assertEquals("satellite", found.getSupportActionBar().getTitle().toString());
        View result = row(rows, 0);
        assertEquals("India launches new weather satellite", text(result, R.id.item_ca_title));

        result.performClick();
        // Robolectric records the started intent without running it, so the detail screen is built
        // from that intent.
        CADetailActivity detail = Robolectric.buildActivity(CADetailActivity.class, nextStarted()).setup().get();
        ReadingSupport.settle();
        assertEquals("India launches new weather satellite", text(page(detail, 0), R.id.item_ca_detail_title));
    }

    /** J2 empty result: the list is hidden and the empty text names the query. */
    @Test
    public void searchWithoutMatchesShowsTheEmptyText() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzqqxx");
        CASearchActivity found = Robolectric.buildActivity(CASearchActivity.class, search).setup().get();
        View empty = found.findViewById(R.id.ca_search_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, found.findViewById(R.id.ca_search_recyclerview).getVisibility());
        assertEquals("No results found for \"zzqqxx\".", text(found.getWindow().getDecorView(), R.id.ca_search_no_data_text));
    }

    /** J3: the pager opens at the tapped post and, near its end, appends the next Blogger page. */
    @Test
    public void detailPagerShowsThePostAndLoadsTheNextPage() throws Exception {
        RecyclerView rows = openList();
        row(rows, 8).performClick();
        CADetailActivity detail = Robolectric.buildActivity(CADetailActivity.class, nextStarted()).setup().get();
        RecyclerView pages = pages(detail);
        // 13 pages: the 10 listed posts plus the 3 of the next page, which is fetched because
        // position 8 is near the end.
        waitFor(() -> count(pages) == 13);
        View page = page(detail, 8);
        assertEquals("Indian Postal Department GDS Call Letter", text(page, R.id.item_ca_detail_title));
        assertTrue(text(page, R.id.item_ca_detail_description).contains("Gramin Dak Sevak"));
        for (int i = 9; i < 12; i++) {
            page(detail, i); // swipe page by page, so the later pages reuse the earlier ones' views
        }
        // The last page comes from the second fetched page.
        View last = page(detail, 12);
        assertEquals("India wins the cricket series", text(last, R.id.item_ca_detail_title));
        assertEquals(View.VISIBLE, last.findViewById(R.id.item_ca_detail_category).getVisibility());
        assertEquals("India", text(last, R.id.item_ca_detail_category));
    }

    /** J1, J3: a post without labels shows no label in the list or the pager. */
    @Test
    public void postWithoutLabelsShowsNoLabel() throws Exception {
        File posts = tmp.newFile("ca-posts.json");
        // Two posts, the second with no labels field at all.
        Files.write(posts.toPath(), ("{\"posts\": [{\"id\": \"c1\", \"title\": \"Labelled\", \"content\": \"<p>A</p>\", "
                + "\"url\": \"https://example.blogspot.com/c1.html\", \"published\": \"2024-05-02T10:00:00Z\", \"labels\": [\"Gujarat\"]}, "
                + "{\"id\": \"c2\", \"title\": \"Unlabelled\", \"content\": \"<p>B</p>\", "
                + "\"url\": \"https://example.blogspot.com/c2.html\", \"published\": \"2024-05-01T10:00:00Z\"}], \"pages\": []}")
                .getBytes(StandardCharsets.UTF_8));
        // Restarts the server so it serves this file instead.
        BloggerServer.stop();
        BloggerServer.start(posts);
        CAActivity list = Robolectric.buildActivity(CAActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.ca_recyclerview);
        waitFor(() -> count(rows) == 2);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.item_ca_category).getVisibility());
        View unlabelled = row(rows, 1);
        // assertNotEquals accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, unlabelled.findViewById(R.id.item_ca_category).getVisibility());

        unlabelled.performClick();
        CADetailActivity detail = Robolectric.buildActivity(CADetailActivity.class, nextStarted()).setup().get();
        waitFor(() -> count(pages(detail)) == 2);
        assertNotEquals(View.VISIBLE, page(detail, 1).findViewById(R.id.item_ca_detail_category).getVisibility());
    }

    /** J1, J2: a second drag to the end while the next page is loading asks for it once: one row a post. */
    @Test
    public void dragWhileTheNextPageLoadsRequestsItOnce() throws Exception {
        // 10 + 3 = 13 rows; a repeated request would append the next page twice and give 16.
        assertEquals(13, rowsAfterTwoDragsAtTheEnd(openList()));
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "a"); // all 13 posts
        CASearchActivity found = Robolectric.buildActivity(CASearchActivity.class, search).setup().get();
        RecyclerView results = found.findViewById(R.id.ca_search_recyclerview);
        // Search also shows its first 10 matches before it loads more.
        waitFor(() -> count(results) == 10);
        assertEquals(13, rowsAfterTwoDragsAtTheEnd(results));
    }

    private static int rowsAfterTwoDragsAtTheEnd(RecyclerView rows) throws InterruptedException {
        // Row 9 is the last row of the first page.
        rows.scrollToPosition(9);
        ReadingSupport.settle();
        drag(rows, 60); // back a little, the last row still in sight: the next page is requested
        drag(rows, -60); // and to the end again before it has come
        // After reaching 13 rows, the test sleeps 300 ms of real time and settles, so a late
        // duplicate page would still arrive and be counted.
        waitFor(() -> count(rows) >= 13);
        Thread.sleep(300);
        ReadingSupport.settle();
        return count(rows);
    }

    /** One finger drag of dy pixels (dy < 0: towards the list's end), with no answer let in meanwhile. */
    private static void drag(RecyclerView rows, int dy) {
        // All events share one down time: the moves come 10 ms apart and the up at 70 ms.
        long t = SystemClock.uptimeMillis();
        float x = rows.getWidth() / 2f;
        float y = rows.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            // Six equal steps, so dy = 60 moves 10, 20, … 60 px.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 6f, 0));
        }
        // The events are dispatched one after another with no looper idling between them, so no
        // loaded page can arrive during the drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** J1, J3: rows and pages reused for posts without an image show no picture of the first post's. */
    @Test
    public void reusedRowsAndPagesShowNoPictureOfAnotherPost() throws Exception {
        RecyclerView rows = openList(); // only the first post has an image
        row(rows, 0).performClick();
        Intent open = nextStarted();
        // Rows 1 to 9 have no image; a recycled row that kept an earlier drawable would fail.
        for (int i = 1; i < 10; i++) {
            assertNull("row " + i, ((ImageView) row(rows, i).findViewById(R.id.item_ca_image)).getDrawable());
        }
        CADetailActivity detail = Robolectric.buildActivity(CADetailActivity.class, open).setup().get();
        for (int i = 1; i < 10; i++) {
            assertNull("page " + i, ((ImageView) page(detail, i).findViewById(R.id.item_ca_detail_image)).getDrawable());
        }
    }

    /** J4: the share icon of a row shares the title with a link to the post. */
    @Test
    public void shareIconSharesTheTitleWithALinkToThePost() throws Exception {
        View budget = row(openList(), 9);
        budget.findViewById(R.id.item_ca_share).performClick();
        // Lets the click's work run before the chooser is read.
        ReadingSupport.settle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooserText(chooser);
        // The shared text is the title, a newline, then the link that deepLink takes out.
        assertTrue(shared, shared.startsWith("Gujarat budget 2024 highlights\n"));
        assertEquals("https://example.blogspot.com/2024/05/post-1010.html", deepLink(shared));
    }
}
