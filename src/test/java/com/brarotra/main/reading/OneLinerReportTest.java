/*
 * Robolectric tests for the one-liner pager and the report dialog opened from a card. setUp seeds
 * one oneLiners document, then after a settle sets total_one_liner to 3 through PrefsHelper, so
 * the draw lands on that document. openCard builds the activity and returns the bound card, report
 * fills in and sends the ReportDialog, and reportWith queries the report collection for the
 * written document. The tests cover the card text, sharing the card as a JPEG image, a long enough
 * report stored with the signed-in user and item, and a short report being refused.
 */
package com.brarotra.main.reading;

import static com.brarotra.main.reading.ReadingSupport.nextStarted;
import static com.brarotra.main.reading.ReadingSupport.settle;
import static com.brarotra.main.reading.ReadingSupport.text;
import static com.brarotra.main.reading.ReadingSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.settings.PrefsHelper;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.oneliner.OneLinerActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** One-liners (J12) and the report dialog they open (J13). */
@RunWith(RobolectricTestRunner.class)
public class OneLinerReportTest {
    /**
     * The card title is expected to show this question text unchanged.
     */
    private static final String QUESTION = "Readtest: Which river flows through Ahmedabad? Sabarmati";
    private App app;

    @Before
    public void setUp() {
        app = ReadingSupport.signIn();
        Map<String, Object> doc = new HashMap<>();
        // srNo is stored as a string.
        doc.put("srNo", "2");
        doc.put("question", QUESTION);
        ReadingSupport.put("oneLiners/readtest-ol2", doc);
        // After App's remote-config copy has run: with 3 one-liners in all, every random srNo drawn is 2.
        settle();
        // init must run before putInt, which writes the count the draw uses.
        PrefsHelper.init(app);
        PrefsHelper.putInt("total_one_liner", 3);
    }

    /** Opens the one-liners and returns the shown card. */
    private View openCard(OneLinerActivity[] screen) throws InterruptedException {
        // The array hands the activity back to the caller while the method returns the card.
        screen[0] = Robolectric.buildActivity(OneLinerActivity.class).setup().get();
        ViewPager2 pager = screen[0].findViewById(R.id.one_liner_viewpager);
        // Waits until the pager has an adapter holding at least one card.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        // ViewPager2's first child is its internal RecyclerView, so the holder at the current page
        // is the visible card.
        RecyclerView.ViewHolder holder =
                ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        assertNotNull(holder);
        return holder.itemView;
    }

    /**
     * Clicks the card's report button, finds the dialog by its ReportDialog tag, types description
     * and sends; the dialog is returned so callers can check whether it closed.
     */
    private static DialogFragment report(OneLinerActivity screen, View card, String description) {
        card.findViewById(R.id.item_one_liner_report).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        assertNotNull(dialog);
        ((EditText) dialog.requireView().findViewById(R.id.report_text_input)).setText(description);
        dialog.requireView().findViewById(R.id.report_send_button).performClick();
        settle();
        return dialog;
    }

    /**
     * Queries the report collection for an exact description match, idles so the task completes,
     * and returns the first match, or null when there is none.
     */
    private static DocumentSnapshot reportWith(String description) {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("report")
                .whereEqualTo("description", description).get();
        ShadowLooper.idleMainLooper();
        return task.getResult().isEmpty() ? null : task.getResult().getDocuments().get(0);
    }

    /** J12: the one-liner drawn by srNo is shown on a card; a second visit shows only its own draw. */
    @Test
    public void oneLinerIsShown() throws Exception {
        OneLinerActivity[] screen = new OneLinerActivity[1];
        View card = openCard(screen);
        assertEquals(QUESTION, text(card, R.id.item_one_liner_title));
        settle();
        // Counts the cards after the first visit; a second activity is then built and must show
        // the same count, not an added draw.
        int firstVisit = ((ViewPager2) screen[0].findViewById(R.id.one_liner_viewpager)).getAdapter().getItemCount();
        openCard(screen);
        settle();
        assertEquals(firstVisit, ((ViewPager2) screen[0].findViewById(R.id.one_liner_viewpager)).getAdapter().getItemCount());
    }

    /** J12 share: the card is captured with the promo text and shared as an image; the card is restored. */
    @Test
    public void shareSendsTheCardAsAnImage() throws Exception {
        // Storage permissions are granted up front so the share path does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        View card = openCard(new OneLinerActivity[1]);
        card.findViewById(R.id.item_one_liner_share).performClick();
        // Right after the click the promo layout is shown on the card for the capture.
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_one_liner_promo_layout).getVisibility());
        // Advancing two seconds of looper time lets the delayed capture and the chooser start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent chooser = nextStarted();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent of type image/jpeg whose EXTRA_STREAM is a content URI
        // under the app's file provider authority.
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.examprep.main.provider", image.getAuthority());
        // Once shared, the share button is back and the promo layout is gone.
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_one_liner_share).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.item_one_liner_promo_layout).getVisibility());
    }

    /** J13: a report from a one-liner is written with the user, the item and the text, and the dialog closes. */
    @Test
    public void reportIsWrittenWithUserAndItem() throws Exception {
        OneLinerActivity[] screen = new OneLinerActivity[1];
        View card = openCard(screen);
        String description = "Readtest: the answer should be Sabarmati river.";
        // The text is padded with spaces, but reportWith searches for the unpadded text, so the
        // stored description must be trimmed.
        DialogFragment dialog = report(screen[0], card, "  " + description + " ");

        DocumentSnapshot saved = reportWith(description);
        assertNotNull(saved);
        // The user fields match the user installed by ReadingSupport.signIn; docId is the seeded
        // one-liner.
        assertEquals("readtest-u1", saved.get("userId"));
        assertEquals("Reader Test", saved.get("userName"));
        assertEquals("reader@example.com", saved.get("userEmail"));
        assertEquals("readtest-ol2", saved.get("docId"));
        assertEquals("One Liner", saved.get("section"));
        assertNotNull(saved.get("timestamp"));
        assertEquals("report submitted. Thank you.", ShadowToast.getTextOfLatestToast());
        // Any of these conditions shows the dialog is gone or on its way out.
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** J13: a text shorter than 15 characters is refused and nothing is written. */
    @Test
    public void shortReportIsRefused() throws Exception {
        OneLinerActivity[] screen = new OneLinerActivity[1];
        View card = openCard(screen);
        // "Readtest short" is 14 characters, one under the limit.
        DialogFragment dialog = report(screen[0], card, "Readtest short");
        assertEquals("Please type at least 15 characters.", ShadowToast.getTextOfLatestToast());
        assertNull(reportWith("Readtest short"));
        // The send button stays enabled so the user can edit and try again.
        assertTrue(dialog.requireView().findViewById(R.id.report_send_button).isEnabled());
    }
}
