/*
 * Drives the resource list screen under Robolectric against Firestore data that each test writes
 * itself. Documents in Resources carry a category, title, description, url, timestamp, premium
 * flag and cost. The screen is opened either directly with a title and type, or through the home
 * screen's Monday Musings row. Tests then read back rows, dialogs and started activities, the
 * user's Gujarati score document, the purchasedItems list, the transactions collection and the
 * values App holds. Every test signs in a fresh user first, so purchase and coin documents start
 * empty unless the test writes them.
 */
package com.brarotra.main.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PrefsHelper;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.resource.ResourceActivity;
import com.brarotra.main.ui.webview.WebviewActivity;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J15: the resource list of one type, opening a free file, buying a premium one with coins. */
@RunWith(RobolectricTestRunner.class)
public class ResourceListTest {

    /**
     * App instance returned by Study.signIn; tests read coins, purchased ids and the last opened
     * resource back from it.
     */
    private App app;
    /**
     * Made unique per test with System.nanoTime, so user documents written by one test never show
     * up in another.
     */
    private String uid;

    @Before
    public void signIn() {
        uid = "study-res-" + System.nanoTime();
        app = Study.signIn(uid);
    }

    /**
     * Derives the description and url from the title, so "Free book" gets "About Free book" and a
     * url ending in Free_book.pdf, which the viewer test checks.
     */
    private static Map<String, Object> resource(String category, String title, boolean premium, int cost, Date time) {
        Map<String, Object> data = new HashMap<>();
        data.put("category", category);
        data.put("title", title);
        data.put("description", "About " + title);
        data.put("url", "https://files.example/" + title.replace(' ', '_') + ".pdf");
        data.put("timestamp", time);
        data.put("premium", premium);
        data.put("cost", cost);
        return data;
    }

    /**
     * Starts the list screen the way other screens do, with the title for the action bar and the
     * type that selects which category is listed.
     */
    private static ResourceActivity open(String title, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class)
                .putExtra("resource_title", title)
                .putExtra("resource_type", type);
        return Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
    }

    /** Taps home's Monday Musings row (the day's attendance already counted) and opens the list it starts. */
    private static ResourceActivity mondayMusingsFromHome() {
        // last_seen holds today's date in dd/MM/yyyy form; this is the value home reads to treat
        // the day's attendance as already counted.
        PrefsHelper.putString("last_seen", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()));
        PrefsHelper.putBoolean("checkSubscription", true);
        // The key of this flag is itself read from the welcome_date preference, and falls back to
        // "none" when that preference is unset.
        PrefsHelper.putBoolean(PrefsHelper.getString("welcome_date", "none"), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs home's start-up work, including anything posted with up to a second of delay,
        // before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Application application = RuntimeEnvironment.getApplication();
        // Drains every intent home started while starting, so the next intent read is the one
        // started by the Monday Musings tap.
        while (shadowOf(application).getNextStartedActivity() != null) {
            // drop what home started before the tap
        }
        main.findViewById(R.id.main_mm).performClick();
        // Builds the list screen from the intent home actually sent, so its title and type come
        // from home rather than from the test.
        return Robolectric.buildActivity(ResourceActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
    }

    /** The row of the given title, once listed and the purchases it checks are loaded. */
    private static View row(ResourceActivity activity, String title) {
        // The one-element array lets the lambda store the matching row; a later row with the same
        // title replaces an earlier one.
        View[] found = new View[1];
        Study.waitUntil(() -> {
            // Waits for at least one row, then scans every row laid out, so a title further down
            // is found once it is shown.
            for (View row : rows(activity, 1)) {
                found[0] = title.equals(text(row, R.id.resource_item_title)) ? row : found[0];
            }
            return found[0] != null;
        });
        // A row can be listed before App's purchased ids arrive, so this also waits for them; a
        // click made right after this call then sees them loaded.
        Study.waitUntil(() -> ((App) RuntimeEnvironment.getApplication()).getBookmarks() != null);
        return found[0];
    }

    private static List<View> rows(ResourceActivity activity, int count) {
        return Study.rows((RecyclerView) activity.findViewById(R.id.resource_recyclerview), count);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheResourcesOfTheTypeByTitle() {
        // 1700000000000 ms is a fixed instant, so the expected date text is built with the same
        // dd/MM/yyyy pattern and default locale rather than hard-coded.
        Date date = new Date(1700000000000L);
        // Beta is written first, so the order of writes alone would not give the Alpha-then-Beta
        // order asserted below; the study-paper document must be left out of the study-circular
        // list.
        Study.put("Resources/study-c2", resource("study-circular", "Beta circular", false, 0, date));
        Study.put("Resources/study-c1", resource("study-circular", "Alpha circular", false, 0, date));
        Study.put("Resources/study-x1", resource("study-paper", "Other paper", false, 0, date));

        ResourceActivity activity = open("Circulars / Paripatra", "study-circular");
        List<View> rows = rows(activity, 2);

        assertEquals("Circulars / Paripatra", activity.getSupportActionBar().getTitle());
        assertEquals(2, rows.size());
        assertEquals("Alpha circular", text(rows.get(0), R.id.resource_item_title));
        assertEquals("About Alpha circular", text(rows.get(0), R.id.resource_item_description));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date),
                text(rows.get(0), R.id.resource_item_timestamp));
        assertEquals("Beta circular", text(rows.get(1), R.id.resource_item_title));
    }

    @Test
    public void mondayMusingsListNewestFirstWithTheTwoLatestMarked() {
        // Timestamps of 1.6e12, 1.8e12 and 1.7e12 ms are written out of order; newest first gives
        // C, B, A, and only the first two rows show the latest-issues marker.
        Study.put("Resources/study-mm-1", resource("monday-musings", "A first issue", false, 0, new Date(1600000000000L)));
        Study.put("Resources/study-mm-3", resource("monday-musings", "C third issue", false, 0, new Date(1800000000000L)));
        Study.put("Resources/study-mm-2", resource("monday-musings", "B second issue", false, 0, new Date(1700000000000L)));

        List<View> rows = rows(open("Monday Musings PDF", "monday-musings"), 3);

        assertEquals("C third issue", text(rows.get(0), R.id.resource_item_title));
        assertEquals("B second issue", text(rows.get(1), R.id.resource_item_title));
        assertEquals("A first issue", text(rows.get(2), R.id.resource_item_title));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.resource_item_mm_latest_issues).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.resource_item_mm_latest_issues).getVisibility());
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.resource_item_mm_latest_issues).getVisibility());
    }

    @Test
    public void premiumRowOpenedDirectlyLoadsPurchasesAndOffersTheBuy() {
        // Opened without going through home, so nothing has yet created the fresh user's
        // purchasedItems document; the list writes it with the single "init" entry before the buy
        // offer appears.
        Study.put("Resources/study-prem3", resource("study-direct", "Direct book", true, 10, new Date()));

        View row = rows(open("Direct", "study-direct"), 1).get(0);
        Study.waitUntil(() -> app.getBookmarks() != null);
        assertEquals(Arrays.asList("init"), Study.doc("users/" + uid + "/userData/purchasedItems").get("itemIds"));
        // A click on a premium row that has not been bought shows a dialog instead of starting the
        // viewer.
        row.performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
    }

    @Test
    public void freeResourceOpensInTheViewer() {
        Study.put("Resources/study-free1", resource("study-free", "Free book", false, 0, new Date()));

        // A free row needs no purchase, so a click goes straight to WebviewActivity.
        View row = rows(open("Free", "study-free"), 1).get(0);
        row.performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // App holds the opened resource: getFirstName returns the collection name, getLastName the
        // document id, getAvatar the title and getPhone the url.
        assertEquals("resources", app.getFirstName());
        assertEquals("study-free1", app.getLastName());
        assertEquals("Free book", app.getAvatar());
        assertEquals("https://files.example/Free_book.pdf", app.getPhone());
    }

    @Test
    public void buyingPremiumResourceSpendsCoinsAndRemembersIt() {
        // A cost of 30 against a totalScore of 100 gives the 70 left and the 30 recorded as
        // item_purchased that are asserted below.
        Study.put("Resources/study-prem1", resource("monday-musings", "Premium book", true, 30, new Date(1500000000000L)));
        Map<String, Object> score = new HashMap<>();
        score.put("totalScore", 100L);
        Study.put("users/" + uid + "/userData/Gujarati", score);
        Map<String, Object> purchased = new HashMap<>();
        purchased.put("itemIds", new ArrayList<>(Arrays.asList("init")));
        Study.put("users/" + uid + "/userData/purchasedItems", purchased);
        // Set to 5 so that the asserted 70 can only come from the Firestore totalScore of 100
        // minus 30, not from App's cached count.
        app.setCoins(5); // what App held before: home's attendance alone

        View row = row(mondayMusingsFromHome(), "Premium book");
        assertEquals(View.VISIBLE, row.findViewById(R.id.resource_item_premium_layout).getVisibility());
        assertEquals("30", text(row, R.id.resource_item_coin));
        row.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the purchase; the Firestore writes that follow finish
        // asynchronously.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The coin label turning GONE is the row's sign that the item is now owned, so the
        // assertions below wait for it.
        Study.waitUntil(() -> row.findViewById(R.id.resource_item_coin).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper();

        DocumentSnapshot coins = Study.doc("users/" + uid + "/userData/Gujarati");
        assertEquals(Long.valueOf(70), coins.getLong("totalScore"));
        assertEquals(Long.valueOf(30), coins.getLong("item_purchased"));
        assertTrue(((List<?>) Study.doc("users/" + uid + "/userData/purchasedItems").get("itemIds"))
                .contains("study-prem1"));
        // Exactly one debit transaction is written, with the cost as its amount and the title in
        // its description.
        List<DocumentSnapshot> transactions = Study.docs("users/" + uid + "/transactions");
        assertEquals(1, transactions.size());
        assertEquals("debit", transactions.get(0).get("transactionType"));
        assertEquals(30L, ((Number) transactions.get(0).get("amount")).longValue());
        assertEquals("Item purchased: Premium book", transactions.get(0).get("description"));
        assertTrue(app.getBookmarks().contains("study-prem1"));
        assertEquals(70, app.getCoins());

        // A second click on the same row opens the viewer without a dialog, since its id is now
        // among App's purchased ids.
        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("study-prem1", app.getLastName());
    }

    @Test
    public void notEnoughCoinsOffersWaysToEarnAndWritesNothing() {
        // A cost of 50 against 20 coins leaves a shortfall of 50 - 20 = 30, which the earn-coin
        // fragment receives as requiredCoins.
        Study.put("Resources/study-prem2", resource("monday-musings", "Costly book", true, 50, new Date(1500000000000L)));
        Map<String, Object> score = new HashMap<>();
        score.put("totalScore", 20L);
        Study.put("users/" + uid + "/userData/Gujarati", score);
        app.setCoins(5); // what App held before: home's attendance alone

        ResourceActivity activity = mondayMusingsFromHome();
        View row = row(activity, "Costly book");
        row.performClick();
        // After this idle, the first dialog's positive button opens the earn-coin offer rather
        // than buying.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Looked up by its tag; its heading quotes the Firestore balance of 20, not the 5 that App
        // held.
        Fragment offer = activity.getSupportFragmentManager().findFragmentByTag("EarnCoinFragment");
        assertNotNull(offer);
        assertEquals(30L, offer.getArguments().getLong("requiredCoins"));
        assertTrue(((TextView) offer.requireView().findViewById(R.id.earn_coin_head)).getText().toString()
                .startsWith("Oops! You have only 20 Coins!"));
        // Nothing is written or started: the score is unchanged, there are no transactions, the id
        // is not added and no viewer intent exists.
        assertEquals(Long.valueOf(20), Study.doc("users/" + uid + "/userData/Gujarati").getLong("totalScore"));
        assertTrue(Study.docs("users/" + uid + "/transactions").isEmpty());
        assertEquals(20, app.getCoins());
        assertFalse(app.getBookmarks().contains("study-prem2"));
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
