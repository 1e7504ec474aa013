/*
 * Robolectric tests that seed dailyGK and GKGujarati documents through ReadingSupport.put, then
 * open the Daily GK, GK home, GK list and web view screens. They check what rows and details show
 * and which activity a tap starts. Every test runs after setUp has signed in the test user and
 * written five fixed documents, so the counts and orders asserted below depend on exactly that
 * seed. Handovers between screens are checked in two ways: through values read back from App
 * (getSessionId, getFcmToken), and through the intent nextStarted pops, which the detail tests
 * feed to the next activity.
 */
package com.brarotra.main.reading;

import static com.brarotra.main.reading.OldCurrentAffairsTest.may;
import static com.brarotra.main.reading.ReadingSupport.chooserText;
import static com.brarotra.main.reading.ReadingSupport.count;
import static com.brarotra.main.reading.ReadingSupport.deepLink;
import static com.brarotra.main.reading.ReadingSupport.nextStarted;
import static com.brarotra.main.reading.ReadingSupport.row;
import static com.brarotra.main.reading.ReadingSupport.settle;
import static com.brarotra.main.reading.ReadingSupport.text;
import static com.brarotra.main.reading.ReadingSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.dailygk.DailyGKActivity;
import com.brarotra.main.ui.dailygk.DailyGKDetailActivity;
import com.brarotra.main.ui.gk.GKActivity;
import com.brarotra.main.ui.gk.GKHomeActivity;
import com.brarotra.main.ui.webview.WebviewActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Daily GK list (J8) and detail (J9); GK categories (J10) and files (J11). */
@RunWith(RobolectricTestRunner.class)
public class GkTest {
    /**
     * Held from signIn so tests can read and set the values App carries between screens.
     */
    private App app;

    @Before
    public void setUp() {
        // Signing in first means App has loaded the test user's profile before any screen is
        // built.
        app = ReadingSupport.signIn();
        // Days 1 and 3 give two daily items; newest first puts the 3 May one on top.
        putDailyGk("readtest-dgk1", "Readtest facts of 1 May", 1);
        putDailyGk("readtest-dgk2", "Readtest facts of 3 May", 3);
        // Two History files and one Polity file, so the History list should hold exactly two rows;
        // the A/B letters in the titles fix the sort order whatever order the documents are
        // written in.
        putGk("readtest-gk1", "History", "Readtest B Mughal Empire");
        putGk("readtest-gk2", "History", "Readtest A Harappa");
        putGk("readtest-gk3", "Polity", "Readtest C Constitution");
    }

    /**
     * Writes one dailyGK document; the description's " - " separators are what the detail turns
     * into bullet lines.
     */
    private static void putDailyGk(String id, String title, int day) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("title", title);
        doc.put("description", "Intro - first fact - second fact");
        doc.put("timestamp", may(day));
        ReadingSupport.put("dailyGK/" + id, doc);
    }

    /**
     * Writes one file document under GKGujarati; fileUrl ends with the id so the web view test can
     * tell which file was opened.
     */
    private static void putGk(String id, String category, String title) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("fileCategory", category);
        doc.put("fileTitle", title);
        doc.put("fileUrl", "https://files.example/" + id + ".html");
        doc.put("image", "https://img.example/" + id + ".png");
        ReadingSupport.put("GKGujarati/" + id, doc);
    }

    /**
     * Builds the Daily GK list, waits until at least the two seeded rows are in the adapter and
     * returns the top row, which is the newest item.
     */
    private View firstDailyGkRow() throws InterruptedException {
        DailyGKActivity list = Robolectric.buildActivity(DailyGKActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.daily_gk_recyclerview);
        // The check passes once both seeded items are bound; extra documents in the collection
        // would not make it fail.
        waitFor(() -> count(rows) >= 2);
        return row(rows, 0);
    }

    /** J8: daily GK rows, newest first, with date, day and month; a row shares, a tap hands the item to the detail. */
    @Test
    public void dailyGkListShowsNewestFirstAndHandsTheTappedItemOver() throws Exception {
        View first = firstDailyGkRow();
        assertEquals("Readtest facts of 3 May", text(first, R.id.item_daily_gk_title));
        // may(3) is 12:00 UTC on 3 May 2024, shown as 03/05/2024; the date and month fields split
        // the same value into 03 and May.
        assertEquals("03/05/2024", text(first, R.id.item_daily_gk_timestamp));
        assertEquals("03", text(first, R.id.item_daily_gk_date));
        assertEquals("May", text(first, R.id.item_daily_gk_month));
        first.findViewById(R.id.item_daily_gk_share).performClick(); // an item without an image
        settle();
        // nextStarted pops the chooser started by the share click, and chooserText pulls its
        // EXTRA_TEXT.
        String shared = chooserText(nextStarted());
        assertEquals("http://www.learning.example/daily-gk?readtest-dgk2", deepLink(shared.substring(shared.indexOf("https://"))));

        // A tap on the row itself starts the detail activity.
        first.performClick();
        Intent open = nextStarted();
        assertEquals(DailyGKDetailActivity.class.getName(), open.getComponent().getClassName());
        // After the tap, App's getSessionId is expected to hold the tapped item's id.
        assertEquals("readtest-dgk2", app.getSessionId());
    }

    /** J9: the detail shows the handed-over item and shares a link to it. */
    @Test
    public void dailyGkDetailShowsTheItemAndSharesALinkToIt() throws Exception {
        // Goes through the list tap so the detail gets whatever the tap handed over, both in App
        // and in the started intent.
        firstDailyGkRow().performClick();
        DailyGKDetailActivity detail = Robolectric.buildActivity(DailyGKDetailActivity.class, nextStarted()).setup().get();
        settle();
        View root = detail.getWindow().getDecorView();
        assertEquals("Readtest facts of 3 May", text(root, R.id.daily_daily_gk_detail_title));
        // The detail shows the same timestamp in a longer form than the row's 03/05/2024.
        assertEquals("03 May, 2024", text(root, R.id.daily_daily_gk_detail_timestamp));
        // line.separator makes the expected text match the platform's newline; each " - " part
        // after the first becomes a line starting with " ● ".
        String nl = System.getProperty("line.separator");
        assertEquals("Intro" + nl + " ● first fact" + nl + " ● second fact", text(root, R.id.daily_gk_detail_description));

        // Fires the share item of the activity's options menu; settle lets the chooser start.
        shadowOf(detail).clickMenuItem(R.id.menu_share_share);
        settle();
        assertEquals("http://www.examprep.example/daily-gk?readtest-dgk2", deepLink(chooserText(nextStarted())));
    }

    /** J10: a category card opens the file list for that category; the Daily GK card opens Daily GK. */
    @Test
    public void gkHomeCardsOpenTheirLists() {
        GKHomeActivity home = Robolectric.buildActivity(GKHomeActivity.class).setup().get();
        // The History card should start the GK list and leave the category key History in App's
        // getFcmToken.
        home.findViewById(R.id.gk_category_gujarati_history).performClick();
        assertEquals(GKActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("History", app.getFcmToken());

        // The Daily GK card opens the daily list instead of a category.
        home.findViewById(R.id.gk_category_gujarati_daily_gk).performClick();
        assertEquals(DailyGKActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J11: the category's files by title; a tap opens the file in the web view with its titles. */
    @Test
    public void gkListShowsTheCategoryAndOpensTheFile() throws Exception {
        // The category key is set on App before the list is built, as the History card tap would
        // set it.
        app.setFcmToken("History");
        GKActivity list = Robolectric.buildActivity(GKActivity.class).setup().get();
        // The expected title comes from the gk_gujarati_history string resource, read from the
        // same activity so it follows that activity's locale.
        assertEquals(list.getString(R.string.gk_gujarati_history), list.getSupportActionBar().getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.gk_gujarati_recyclerview);
        // Exactly two, because gk3 is in Polity and must be left out.
        waitFor(() -> count(rows) == 2);
        // Rows are sorted by title, so gk2 (A Harappa) comes before gk1 (B Mughal Empire) although
        // it was written second.
        assertEquals("Readtest B Mughal Empire", text(row(rows, 1), R.id.gk_gujarati_item_title));
        View first = row(rows, 0);
        assertEquals("Readtest A Harappa", text(first, R.id.gk_gujarati_item_title));

        first.performClick();
        // The web view is built from the intent the tap started.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        settle();
        View root = web.getWindow().getDecorView();
        // The title joins GK with the category; the subtitle is the file title.
        assertEquals("GK - History", text(root, R.id.webview_title));
        assertEquals("Readtest A Harappa", text(root, R.id.webview_subtitle));
        WebView page = (WebView) web.findViewById(R.id.webview_webView);
        // The page loads gk2's fileUrl, the file of the tapped row.
        assertEquals("https://files.example/readtest-gk2.html", shadowOf(page).getLastLoadedUrl());
    }

    /** The web view opened without a type (none stored in App) offers no share, as there is no link to build. */
    @Test
    public void webViewWithoutATypeOffersNoShare() {
        // setFirstName(null) leaves no type in App and setPhone holds the page URL; the web view
        // is then built with no intent at all.
        app.setFirstName(null);
        app.setPhone("https://files.example/readtest-gk2.html");
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        // assertNotEquals accepts both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, web.findViewById(R.id.webview_share).getVisibility());
    }

    /** J11 without a category key: the general title, and the list opens. */
    @Test
    public void gkListWithoutCategoryHasTheGeneralTitle() throws Exception {
        // With no category key the list falls back to the general title; settle lets the load run
        // before the check.
        app.setFcmToken(null);
        GKActivity list = Robolectric.buildActivity(GKActivity.class).setup().get();
        settle();
        assertEquals("GK in Gujarati", list.getSupportActionBar().getTitle().toString());
    }
}
