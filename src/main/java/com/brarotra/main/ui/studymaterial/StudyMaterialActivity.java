/*
 * Shows a study-material menu whose four buttons open other screens, while loading the user's
 * Firestore data into the shared App object. loadUserData shows the progress bar and disables the
 * toolbar and buttons, then reads users/{id}/userData/purchasedItems. Its itemIds list becomes
 * App's bookmarks; if that document is absent, it is first created holding just "init". Either way
 * the chain goes on to the Gujarati document, whose totalScore becomes App's coin count, and only
 * then are the controls re-enabled. A banner ad is built after layout and follows the activity's
 * pause, resume and destroy calls.
 */
package com.brarotra.main.ui.studymaterial;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.android.gms.tasks.Task;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.dailygk.DailyGKActivity;
import com.brarotra.main.ui.gk.GKHomeActivity;
import com.brarotra.main.ui.oneliner.OneLinerActivity;
import com.brarotra.main.ui.resource.ResourceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding.ActivityStudyMaterialBinding;

public class StudyMaterialActivity extends AppCompatActivity {
    FirebaseFirestore firestore;
    private App app;
    private AdView adView;
    private ActivityStudyMaterialBinding binding;

    /**
     * Starts the load chain. The controls disabled here are turned back on only by hideLoading,
     * once the Gujarati read completes.
     */
    private void loadUserData() {
        binding.studyMaterialProgressbar.setVisibility(View.VISIBLE);
        binding.studyMaterialToolbar.toolbar.setEnabled(false);
        binding.studyMaterialGk.setEnabled(false);
        binding.studyMaterialDailyGk.setEnabled(false);
        binding.studyMaterialOneLiner.setEnabled(false);
        binding.studyMaterialWeeklyCa.setEnabled(false);
        String userId = app.getUid();
        // If App has no stored user id, FirebaseAuth.getInstance().getUid() is used as the id for every
        // Firestore path below.
        if (userId != null) {
            loadPurchasedItems(userId);
        } else {
            loadPurchasedItems(FirebaseAuth.getInstance().getUid());
        }
    }

    private void hideLoading() {
        binding.studyMaterialProgressbar.setVisibility(View.GONE);
        binding.studyMaterialToolbar.toolbar.setEnabled(true);
        binding.studyMaterialGk.setEnabled(true);
        binding.studyMaterialDailyGk.setEnabled(true);
        binding.studyMaterialOneLiner.setEnabled(true);
        binding.studyMaterialWeeklyCa.setEnabled(true);
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. While the container
     * has not been laid out it reports 0, and the full screen width is used instead. Example: 1080
     * px at density 2.75 gives 392 dp after the cast drops the fraction.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = binding.adContainerStudyMaterial.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        // Return an ad size whose width is fixed to the width of the Ad container.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs after the purchasedItems document was created, so App's bookmarks match the stored list
     * ["init"] before the chain moves on to the Gujarati read.
     */
    private void onInitUserDataCreated(String userId, Void ignored) {
        List<String> ids = new ArrayList<>();
        ids.add("init");
        app.setBookmarks(ids);
        loadGujaratiData(userId);
        binding.studyMaterialProgressbar.setVisibility(View.GONE);
    }

    /**
     * Chooses the path by whether the document exists. An existing document without an itemIds
     * field yields null from get, and that null is passed on to setBookmarks as is.
     */
    private void onPurchasedItemsLoaded(String userId, DocumentSnapshot snapshot) {
        if (snapshot.exists()) {
            Log.d("StudyMaterial", "loadPurchasedItemIds: exists");
            List<String> ids = (List<String>) snapshot.get("itemIds");
            app.setBookmarks(ids);
            loadGujaratiData(userId);
        } else {
            Log.d("StudyMaterial", "loadPurchasedItemIds: does not exists");
            Map<String, Object> data = new HashMap<>();
            // On a set of a new document, arrayUnion writes an array holding only "init", so later
            // reads take the exists branch.
            data.put("itemIds", FieldValue.arrayUnion("init"));
            firestore.collection("users")
                    .document(userId)
                    .collection("userData")
                    .document("purchasedItems")
                    .set(data)
                    .addOnSuccessListener(result -> onInitUserDataCreated(userId, result));
        }
    }

    private void onGujaratiDataLoaded(Task<DocumentSnapshot> task) {
        // hideLoading runs whether or not the read succeeded; coins are read only when both
        // checks pass.
        if (task.isSuccessful() && task.getResult() != null) {
            // getLong gives null when the field is missing. intValue keeps only the low 32 bits of
            // a larger stored value.
            if (task.getResult().getLong("totalScore") != null)
                app.setCoins(task.getResult().getLong("totalScore").intValue());
        }
        hideLoading();
        binding.studyMaterialProgressbar.setVisibility(View.GONE);
    }

    private void loadBannerAd() {

        // Clearing the container before adding keeps a repeated call from stacking a second ad
        // view. adView is replaced by the new instance each time.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainerStudyMaterial.removeAllViews();
        binding.adContainerStudyMaterial.addView(adView);

        AdSize adSize = createAdSize();

        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadPurchasedItems(String userId) {
        firestore.collection("users")
                .document(userId)
                .collection("userData")
                .document("purchasedItems")
                .get()
                .addOnSuccessListener(snapshot -> onPurchasedItemsLoaded(userId, snapshot));
    }

    private void loadGujaratiData(String userId) {
        firestore.collection("users")
                .document(userId)
                .collection("userData")
                .document("Gujarati")
                .get()
                .addOnCompleteListener(task -> onGujaratiDataLoaded(task));
    }

    public void openDailyGk() {
        Intent intent = new Intent(this, DailyGKActivity.class);
        startActivity(intent);
    }

    public void openGkHome() {
        Intent intent = new Intent(this, GKHomeActivity.class);
        startActivity(intent);
    }

    public void openOneLiner() {
        Intent intent = new Intent(this, OneLinerActivity.class);
        startActivity(intent);
    }

    /**
     * The title and type extras are fixed strings, so the same extras are sent on every click.
     */
    public void openResources() {
        Intent intent = new Intent(this, ResourceActivity.class);
        intent.putExtra("resource_title", "Monday Musings PDF");
        intent.putExtra("resource_type", "monday-musings");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityStudyMaterialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // App is the application object shared across screens; it supplies the uid and premium
        // flag and receives the bookmarks and coins loaded here.
        app = (App) getApplicationContext();

        firestore = FirebaseFirestore.getInstance();

        setSupportActionBar(binding.studyMaterialToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Study Material");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadUserData();

        // FLAG_SECURE is set only for non-premium users, blocking screenshots and screen recording
        // of this window.
        if (!((App) getApplicationContext()).isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Posting defers ad creation until after the container's first layout pass, so
        // createAdSize can usually read a real width.
        binding.adContainerStudyMaterial.post(this::loadBannerAd);

        binding.studyMaterialGk.setOnClickListener(this::onGkHomeClick);
        binding.studyMaterialDailyGk.setOnClickListener(this::onDailyGkClick);
        binding.studyMaterialOneLiner.setOnClickListener(this::onOneLinerClick);
        binding.studyMaterialWeeklyCa.setOnClickListener(this::onResourceClick);
    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted loadBannerAd has run, so each lifecycle hook checks
        // it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    private void onGkHomeClick(View v) {
        openGkHome();
    }

    private void onDailyGkClick(View v) {
        openDailyGk();
    }

    private void onOneLinerClick(View v) {
        openOneLiner();
    }

    private void onResourceClick(View v) {
        openResources();
    }
}
