/*
 * Exercises the textbook list. Fixture books in the textbooks collection carry a medium, standard,
 * semester, title and a url built from the id. choose picks both spinner values before the test
 * checks rows, the empty message or a started intent. Without a registered browser a tap opens
 * JobWebViewActivity with the url. The share test registers a browser and a Custom Tabs service so
 * the tap launches a tab instead, and then fires that tab's share action by hand.
 */
package com.brarotra.main.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.ui.job.JobWebViewActivity;
import com.brarotra.main.ui.textbook.TextbookListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import helper.CustomTabFallback;

/** J17: the medium and standard spinners filter the textbooks; a tap opens the book. */
@RunWith(RobolectricTestRunner.class)
public class TextbookListTest {

    @Before
    public void signIn() {
        // A fixed uid is enough here, since these tests read no user documents.
        Study.signIn("study-books-u1");
    }

    private static void putBook(String id, String medium, String standard, String semester, String title) {
        Map<String, Object> data = new HashMap<>();
        data.put("medium", medium);
        data.put("standard", standard);
        data.put("semester", semester);
        data.put("title", title);
        data.put("url", "https://books.example/" + id + ".pdf");
        Study.put("textbooks/" + id, data);
    }

    private static TextbookListActivity choose(String medium, String standard) {
        TextbookListActivity activity = Robolectric.buildActivity(TextbookListActivity.class).setup().get();
        Spinner mediums = activity.findViewById(R.id.book_list_medium);
        Spinner standards = activity.findViewById(R.id.book_list_standard);
        // Laying the decor out before choosing lets each spinner settle its initial selection
        // first, so the choices below register as changes.
        Study.layOut(activity.getWindow().getDecorView());
        select(mediums, medium);
        select(standards, standard);
        // Spinner delivers a changed selection to its listener during layout, so this second pass
        // is what makes the list react to the chosen values.
        Study.layOut(activity.getWindow().getDecorView());
        return activity;
    }

    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are matched by their text, so a value must equal a listed label exactly,
            // including placeholders such as "Select Standard".
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
        // A missing label fails the test instead of leaving the spinner unchanged.
        throw new AssertionError("no spinner entry " + value);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenMediumAndStandardListTheirBooksAndATapOpensOne() {
        // Only study-b1 and study-b2 match English and 7; Hindi 7 and English 8 must be filtered
        // out.
        putBook("study-b2", "English", "7", "NA", "Science 7");
        putBook("study-b1", "English", "7", "Semester 1", "Maths 7");
        putBook("study-b3", "Hindi", "7", "NA", "Vigyan 7");
        putBook("study-b4", "English", "8", "NA", "Science 8");

        TextbookListActivity activity = choose("English", "7");
        List<View> rows = Study.rows((RecyclerView) activity.findViewById(R.id.book_list_recyclerview), 2);

        assertEquals(2, rows.size());
        // Maths 7 is expected above Science 7, although Science 7 was written first.
        assertEquals("Maths 7", text(rows.get(0), R.id.item_book_title));
        assertEquals("Semester 1", text(rows.get(0), R.id.item_book_semester));
        assertEquals("Science 7", text(rows.get(1), R.id.item_book_title));
        // A semester of "NA" hides the semester label, while a real one such as "Semester 1" is
        // shown.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.item_book_semester).getVisibility());

        rows.get(0).performClick();
        // No browser is registered in this test, so the tap lands on JobWebViewActivity with the
        // book url in its extra.
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JobWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://books.example/study-b1.pdf", opened.getStringExtra(CustomTabFallback.EXTRA_URL));
    }

    @Test
    public void noMatchingBooksSaysSo() {
        // Gujarati 3 exists but Gujarati 12 does not, so the filter finds nothing.
        putBook("study-b5", "Gujarati", "3", "NA", "Gujarati 3");

        TextbookListActivity activity = choose("Gujarati", "12");
        // The empty view and its message appear only after loading, hence the wait.
        Study.waitUntil(() -> activity.findViewById(R.id.book_list_empty_view).getVisibility() == View.VISIBLE
                && text(activity.getWindow().getDecorView(), R.id.book_list_empty_text)
                        .equals("No books found for selected criteria"));

        assertEquals(View.GONE, activity.findViewById(R.id.book_list_recyclerview).getVisibility());
    }

    @Test
    public void onlyOneChoiceAsksForBothAndListsNothing() {
        putBook("study-b6", "Hindi", "5", "NA", "Hindi 5");

        // "Select Standard" leaves the standard unchosen, so the list gets no adapter and the
        // prompt asks for both values.
        TextbookListActivity activity = choose("Hindi", "Select Standard");
        ShadowLooper.idleMainLooper();

        assertEquals("Select Medium and standard from list.", text(activity.getWindow().getDecorView(), R.id.book_list_empty_text));
        assertNull(((RecyclerView) activity.findViewById(R.id.book_list_recyclerview)).getAdapter());
    }

    @Test
    public void shareButtonOfTheBookTabSharesTheBookLink() throws Exception {
        putBook("study-b7", "Gujarati", "9", "NA", "Gujarati 9");
        String url = "https://books.example/study-b7.pdf";
        TextbookListActivity activity = choose("Gujarati", "9");
        View row = Study.rows((RecyclerView) activity.findViewById(R.id.book_list_recyclerview), 1).get(0);
        Application application = RuntimeEnvironment.getApplication();
        PackageManager packages = application.getPackageManager();
        // Registers a browser activity for http VIEW intents so that a Custom Tab can be launched.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        // A Custom Tabs service in that same package marks the browser as one that supports tabs.
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "com.example.browser";
        tabs.serviceInfo.name = "com.example.browser.Tabs";
        shadowOf(packages).addResolveInfoForIntent(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                .setPackage("com.example.browser"), tabs);

        row.performClick();
        // The tab intent carries the book url as its data.
        Intent tab = shadowOf(application).getNextStartedActivity();
        assertEquals(Uri.parse(url), tab.getData());
        // The tab's action button holds a PendingIntent; sending it with the url as data does what
        // pressing share in the tab would do.
        PendingIntent share = tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE)
                .getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        share.send(application, 0, new Intent().setData(Uri.parse(url)));
        ShadowLooper.idleMainLooper();

        // The share handler starts a chooser whose wrapped intent carries text containing the url.
        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }
}
