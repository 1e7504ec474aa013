/*
 * Robolectric tests for the old current affairs screens. setUp writes three currentAffairs
 * documents, and the tests then open the archive list, drive its filter dialog and date pickers,
 * and open the detail. Helpers wrap each user step: openList builds the list and waits for all
 * three rows, filter opens the dialog by its CAFilter tag and applies a category and an optional
 * date range, and pickDate answers the newest DatePickerDialog. may is package-visible so GkTest
 * builds its dates the same way. The asserted orders and counts rely on the seed: India items on 2
 * and 10 May, a Gujarat item on 5 May.
 */
package com.brarotra.main.reading;

import static com.brarotra.main.reading.ReadingSupport.chooserText;
import static com.brarotra.main.reading.ReadingSupport.count;
import static com.brarotra.main.reading.ReadingSupport.deepLink;
import static com.brarotra.main.reading.ReadingSupport.nextStarted;
import static com.brarotra.main.reading.ReadingSupport.row;
import static com.brarotra.main.reading.ReadingSupport.settle;
import static com.brarotra.main.reading.ReadingSupport.text;
import static com.brarotra.main.reading.ReadingSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.model.CurrentAffairs;
import com.brarotra.main.ui.currentaffairs_old.CAOldActivity;
import com.brarotra.main.ui.currentaffairs_old.CAOldDetailActivity;
import com.brarotra.main.ui.currentaffairs_old.CAOldViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old current affairs archive from Firestore: list (J5), filter (J6), detail (J7). */
@RunWith(RobolectricTestRunner.class)
public class OldCurrentAffairsTest {

    /** Noon UTC of a day in May 2024 (the same calendar day in every usual time zone). */
    static Date may(int day) {
        // Working in UTC keeps the instant the same whatever the JVM's default zone is; for
        // example may(3) is 2024-05-03T12:00Z, which stays on 3 May for offsets from -11 to +11
        // hours.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the fields set gives no value for, such as seconds and milliseconds,
        // which getInstance fills from the current time.
        c.clear();
        c.set(2024, Calendar.MAY, day, 12, 0);
        return c.getTime();
    }

    /**
     * Writes one currentAffairs document with a title, category, date and a description whose " -
     * " separators become bullets in the detail.
     */
    private static void putCa(String id, String title, String category, int day) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("title", title);
        doc.put("category", category);
        doc.put("description", "Intro - first point - second point");
        doc.put("timestamp", may(day));
        ReadingSupport.put("currentAffairs/" + id, doc);
    }

    @Before
    public void setUp() {
        ReadingSupport.signIn();
        // Days 2, 5 and 10, with two India items, let the category filter and the date range each
        // remove a different item.
        putCa("readtest-ca1", "Readtest India budget", "India", 2);
        putCa("readtest-ca2", "Readtest Gujarat fair", "Gujarat", 5);
        putCa("readtest-ca3", "Readtest India launch", "India", 10);
    }

    /**
     * Builds the list and waits for exactly the three seeded rows; the RecyclerView goes back
     * through rows[0] because the method returns the activity.
     */
    private CAOldActivity openList(RecyclerView[] rows) throws InterruptedException {
        CAOldActivity list = Robolectric.buildActivity(CAOldActivity.class).setup().get();
        rows[0] = list.findViewById(R.id.ca_old_recyclerview);
        waitFor(() -> count(rows[0]) == 3);
        return list;
    }

    /**
     * Collects every row's title in adapter order; row scrolls each one into view, so items below
     * the screen are read too.
     */
    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count(rows); i++) {
            titles.add(text(row(rows, i), R.id.item_ca_title));
        }
        return titles;
    }

    /** Opens the filter, picks a category (spinner position) and, when given, the dates; then applies. */
    private static void filter(CAOldActivity list, int category, int fromDay, int toDay) {
        // settle lets the fragment transaction commit so the dialog can be found by its CAFilter
        // tag.
        shadowOf(list).clickMenuItem(R.id.menu_filter_filter);
        settle();
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("CAFilter");
        assertNotNull(dialog);
        View view = dialog.requireView();
        ((Spinner) view.findViewById(R.id.filter_category_spinner)).setSelection(category);
        // A fromDay of 0 skips both pickers and leaves the dates unset, which the refusal test
        // needs.
        if (fromDay > 0) {
            pickDate(view.findViewById(R.id.filter_from_icon), fromDay);
            pickDate(view.findViewById(R.id.filter_to_icon), toDay);
        }
        // Apply runs the filter; settle lets the new query and the list update run.
        view.findViewById(R.id.filter_apply_button).performClick();
        settle();
    }

    /**
     * Clicks a date icon, takes the picker it opened as the latest dialog, sets the day in May
     * 2024 and confirms with the positive button.
     */
    private static void pickDate(View icon, int day) {
        icon.performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MAY, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** J5: the archive lists the newest first; a row shares a link to its item; a tap opens the detail. */
    @Test
    public void archiveListsNewestFirstAndOpensTheTappedItem() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        openList(rows);
        // Newest first: day 10, then 5, then 2.
        assertEquals(List.of("Readtest India launch", "Readtest Gujarat fair", "Readtest India budget"), titles(rows[0]));
        View first = row(rows[0], 0);
        assertEquals("India", text(first, R.id.item_ca_category));
        first.findViewById(R.id.item_ca_share).performClick(); // an item without an image
        settle();
        // The last line of the share text holds a link whose parameter names readtest-ca3, the top
        // item.
        assertEquals("http://www.examprep.example/current-affairs?readtest-ca3", deepLink(chooserText(nextStarted())));

        first.performClick();
        Intent open = nextStarted();
        assertEquals(CAOldDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row hands over the whole item as the serializable selectedCA extra, checked here by
        // id and title.
        CurrentAffairs selected = (CurrentAffairs) open.getSerializableExtra("selectedCA");
        assertEquals("readtest-ca3", selected.getCaId());
        assertEquals("Readtest India launch", selected.getTitle());
    }

    /** J5 on a device in French: a row still shows its item's date, not the epoch's. */
    @Test
    @Config(qualifiers = "fr")
    public void rowShowsItsDateInAnotherLanguage() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        openList(rows);
        // Under the fr qualifier month names change, so only the year 2024 is looked for, which
        // the seeded dates carry in any language.
        String shown = text(row(rows[0], 0), R.id.item_ca_timestamp);
        // The shown text is the failure message, so a wrong date is printed.
        assertTrue(shown, shown.contains("2024"));
    }

    /** J5: a row reused for an item without an image shows no picture of the item before it. */
    @Test
    public void reusedRowWithoutImageShowsNoPicture() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        CAOldActivity list = openList(rows);
        // A fresh holder is inflated from the list's own row layout, so bind is exercised
        // directly, without the adapter.
        CAOldViewHolder holder = new CAOldViewHolder(list.getLayoutInflater().inflate(R.layout.item_current_affairs, rows[0], false));
        CurrentAffairs pictured = new CurrentAffairs();
        pictured.setImage("https://img.example/readtest-ca.png");
        // The first bind gives the image view a drawable for the image URL.
        holder.bind(pictured, list);
        ImageView image = holder.itemView.findViewById(R.id.item_ca_image);
        assertNotNull(image.getDrawable());
        // Binding an item without an image must clear that drawable, or a reused row would keep
        // the previous picture.
        holder.bind(new CurrentAffairs(), list);
        assertNull(image.getDrawable());
    }

    /** J6: a category and a date range leave only that category's items of those days. */
    @Test
    public void filterByCategoryAndDates() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        CAOldActivity list = openList(rows);
        filter(list, 2, 1, 5); // India, 01/05/2024 - 05/05/2024
        RecyclerView filtered = list.findViewById(R.id.ca_old_recyclerview);
        // Only the budget item (2 May) is both India and in range; the launch is on 10 May and the
        // fair is Gujarat.
        waitFor(() -> count(filtered) == 1);
        assertEquals(List.of("Readtest India budget"), titles(filtered));
    }

    /** J6 with "All": no category condition; the end day counts in full; oldest first. */
    @Test
    public void filterAllCategoriesKeepsTheWholeEndDayInDateOrder() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        CAOldActivity list = openList(rows);
        // Position 0 is All; the range is 1 to 5 May.
        filter(list, 0, 1, 5);
        RecyclerView filtered = list.findViewById(R.id.ca_old_recyclerview);
        waitFor(() -> count(filtered) == 2);
        // The fair is at noon on 5 May, so it remains only if the end date covers that whole day;
        // the filtered list is in ascending date order, unlike the unfiltered one.
        assertEquals(List.of("Readtest India budget", "Readtest Gujarat fair"), titles(filtered));
    }

    /** J6 without dates: the dialog asks for them and the list stays as it was. */
    @Test
    public void filterWithoutDatesIsRefused() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        CAOldActivity list = openList(rows);
        // A category is chosen but fromDay is 0, so no dates are picked before apply.
        filter(list, 2, 0, 0);
        assertEquals("Select all filter criteria", ShadowToast.getTextOfLatestToast());
        // The dialog must still be attached under its tag, and the list keeps all three rows.
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag("CAFilter"));
        assertEquals(3, count(list.findViewById(R.id.ca_old_recyclerview)));
    }

    /** J7: the detail shows the item with its date and bulleted points, and shares a link to it. */
    @Test
    public void detailShowsTheItemAndSharesALinkToIt() throws Exception {
        // The item is built by hand and passed in the selectedCA extra, the same key the list row
        // uses.
        CurrentAffairs ca = new CurrentAffairs();
        ca.setCaId("readtest-ca1");
        ca.setTitle("Readtest India budget");
        ca.setCategory("India");
        ca.setDescription("Intro - first point - second point");
        ca.setTimestamp(may(2));
        Intent intent = new Intent().putExtra("selectedCA", ca);
        CAOldDetailActivity detail = Robolectric.buildActivity(CAOldDetailActivity.class, intent).setup().get();
        settle();
        View root = detail.getWindow().getDecorView();
        // may(2) appears as 02 May, 2024 in the action bar title.
        assertEquals("02 May, 2024", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Readtest India budget", text(root, R.id.ca_old_detail_title));
        assertEquals("India", text(root, R.id.ca_old_detail_category));
        String nl = System.getProperty("line.separator");
        // Each " - " after the intro starts a new line beginning " ● ", joined with the platform
        // line separator.
        assertEquals("Intro" + nl + " ● first point" + nl + " ● second point", text(root, R.id.ca_old_detail_description));

        shadowOf(detail).clickMenuItem(R.id.menu_share_share);
        settle();
        // Here deepLink gets the whole share text, since it reads only the last line.
        String shared = chooserText(nextStarted());
        assertEquals("http://www.studyhub.example/current-affairs?readtest-ca1", deepLink(shared));
    }
}
