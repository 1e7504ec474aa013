/*
 * Checks the two hub screens under Robolectric. Each card's tap is read back from the intents the
 * application started. Each hub's loading of the user's purchasedItems list and Gujarati
 * totalScore is checked in Firestore and in App once a loading indicator clears. A fresh uid per
 * test means the purchases document is missing unless a test writes it, which exercises the
 * first-visit path that creates it with the single entry "init".
 */
package com.brarotra.main.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.dailygk.DailyGKActivity;
import com.brarotra.main.ui.gk.GKHomeActivity;
import com.brarotra.main.ui.oneliner.OneLinerActivity;
import com.brarotra.main.ui.resource.ResourceActivity;
import com.brarotra.main.ui.resource.ResourceHomeActivity;
import com.brarotra.main.ui.studymaterial.StudyMaterialActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J14 resources home and J16 study material hub: their cards, and the purchases and coins they load first. */
@RunWith(RobolectricTestRunner.class)
public class StudyHubsTest {

    /**
     * App from Study.signIn; its purchased ids and coins are what the hubs fill in.
     */
    private App app;
    private String uid;

    @Before
    public void signIn() {
        uid = "study-hub-" + System.nanoTime();
        app = Study.signIn(uid);
    }

    /**
     * Pops the oldest started intent not yet read, so consecutive calls follow the order of the
     * clicks.
     */
    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Writes the balance as a Long totalScore; App's coin count is expected to match it once
     * loaded.
     */
    private void putCoins(long coins) {
        Map<String, Object> score = new HashMap<>();
        score.put("totalScore", coins);
        Study.put("users/" + uid + "/userData/Gujarati", score);
    }

    @Test
    public void resourceHomeCardsOpenTheirSections() {
        ResourceHomeActivity home = Robolectric.buildActivity(ResourceHomeActivity.class).setup().get();
        // Lets the activity's start-up work run so the cards are ready to click.
        ShadowLooper.idleMainLooper();

        home.findViewById(R.id.cardIdGujaratMagazine).performClick();
        Intent magazine = next();
        assertEquals(ResourceActivity.class.getName(), magazine.getComponent().getClassName());
        // The magazine card opens the shared resource list with this title and the
        // gujarat-magazine type.
        assertEquals("Gujarat Magazine", magazine.getStringExtra("resource_title"));
        assertEquals("gujarat-magazine", magazine.getStringExtra("resource_type"));

        home.findViewById(R.id.resource_home_study_material).performClick();
        assertEquals(StudyMaterialActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void resourceHomeLoadsPurchasesAndCoinsThenEnables() {
        Map<String, Object> purchased = new HashMap<>();
        purchased.put("itemIds", Arrays.asList("init", "study-owned"));
        Study.put("users/" + uid + "/userData/purchasedItems", purchased);
        putCoins(45);

        ResourceHomeActivity home = Robolectric.buildActivity(ResourceHomeActivity.class).setup().get();
        // The progress bar going GONE marks the end of loading, after which the scroll view is
        // expected to be enabled.
        Study.waitUntil(() -> home.findViewById(R.id.resource_home_progressBar).getVisibility() == View.GONE);

        // App's purchased ids equal the stored itemIds in the same order, "init" entry included.
        assertEquals(Arrays.asList("init", "study-owned"), app.getBookmarks());
        assertEquals(45, app.getCoins());
        assertTrue(home.findViewById(R.id.resource_home_scroll_view).isEnabled());
    }

    @Test
    public void resourceHomeFirstVisitCreatesThePurchasesList() {
        // No purchasedItems document is written, so the hub has to create it.
        putCoins(12);

        ResourceHomeActivity home = Robolectric.buildActivity(ResourceHomeActivity.class).setup().get();
        Study.waitUntil(() -> home.findViewById(R.id.resource_home_scroll_view).isEnabled());

        // The created list holds only "init", both in Firestore and in App.
        assertEquals(Collections.singletonList("init"),
                Study.doc("users/" + uid + "/userData/purchasedItems").get("itemIds"));
        assertEquals(Collections.singletonList("init"), app.getBookmarks());
        assertEquals(12, app.getCoins());
    }

    @Test
    public void resourceHomeInfoDialogShowsUntilOkIsPressed() {
        // This first start is expected to show the info dialog.
        Robolectric.buildActivity(ResourceHomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Counts the dialogs shown so far, so the second start can be checked to add none.
        int shown = ShadowDialog.getShownDialogs().size();

        Robolectric.buildActivity(ResourceHomeActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // After OK was pressed, a new activity instance shows no further dialog, so the choice
        // outlives the first instance.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void studyMaterialCardsOpenTheirScreens() {
        StudyMaterialActivity hub = Robolectric.buildActivity(StudyMaterialActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        hub.findViewById(R.id.study_material_weekly_ca).performClick();
        Intent weekly = next();
        assertEquals(ResourceActivity.class.getName(), weekly.getComponent().getClassName());
        // The weekly card opens the same Monday Musings list that ResourceListTest reaches from
        // home.
        assertEquals("Monday Musings PDF", weekly.getStringExtra("resource_title"));
        assertEquals("monday-musings", weekly.getStringExtra("resource_type"));
        hub.findViewById(R.id.study_material_gk).performClick();
        assertEquals(GKHomeActivity.class.getName(), next().getComponent().getClassName());
        hub.findViewById(R.id.study_material_daily_gk).performClick();
        assertEquals(DailyGKActivity.class.getName(), next().getComponent().getClassName());
        hub.findViewById(R.id.study_material_one_liner).performClick();
        assertEquals(OneLinerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void studyMaterialCreatesPurchasesListAndLoadsCoins() {
        putCoins(80);

        StudyMaterialActivity hub = Robolectric.buildActivity(StudyMaterialActivity.class).setup().get();
        // The GK card becoming enabled marks the end of loading for this hub.
        Study.waitUntil(() -> hub.findViewById(R.id.study_material_gk).isEnabled());

        List<?> ids = (List<?>) Study.doc("users/" + uid + "/userData/purchasedItems").get("itemIds");
        assertEquals(Collections.singletonList("init"), ids);
        assertEquals(Collections.singletonList("init"), app.getBookmarks());
        assertEquals(80, app.getCoins());
        // The progress bar is hidden once loading has ended.
        assertEquals(View.GONE, hub.findViewById(R.id.study_material_progressbar).getVisibility());
    }
}
