/*
 * Presents a menu of resource sections and, while it is shown, loads the user's purchased item ids
 * and score into App. onCreate prepares the toolbar, the secure-window flag, the deferred banner
 * ad and the card click listeners, then calls showLoading, which starts a chain.
 * loadPurchasedItems reads the "purchasedItems" document, and onPurchasedItemsLoaded either passes
 * its "itemIds" to App or first creates the document holding only "init". Both paths reach
 * fetchUserData, whose result sets App's coins and ends the loading state. onClick opens the
 * chosen section and logs it. A first-run dialog appears until its OK button clears a flag in the
 * "settings" preferences.
 */
package com.brarotra.main.ui.resource;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.settings.PrefsHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.studymaterial.StudyMaterialActivity;

import app.binding.ResourceHomeBinding;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import analytics.AnalyticsLogger;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceHomeActivity extends AppCompatActivity implements View.OnClickListener {
    private ResourceHomeBinding binding;
    private App app;
    private AdView adView;
    /**
     * Package-visible and assigned only in onCreate, so it is null before then. Every Firestore
     * call in this class runs after that assignment.
     */
    FirebaseFirestore firestore;


    /**
     * Writes false under the same file and key that isFirstTime reads, so the info dialog stops
     * appearing on later visits. apply() saves asynchronously.
     */
    private void clearFirstTimeFlag() {
        // save in shared preferences
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_time_resource_home", false);
        editor.apply();
    }

    /**
     * Besides showing the progress bar and disabling the toolbar and scroll view, this starts the
     * purchased-items load. hideLoading reverses the UI part once user data arrives.
     */
    private void showLoading() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.toolbar.toolbar.setEnabled(false);
        binding.resourceHomeScrollView.setEnabled(false);
        loadPurchasedItems();
    }

    private void hideLoading() {
        binding.progressBar.setVisibility(View.GONE);
        binding.toolbar.toolbar.setEnabled(true);
        binding.resourceHomeScrollView.setEnabled(true);
    }
    /**
     * Uses the same conversion as ResourceActivity: a 720 px container at density 2.0 gives 360
     * dp. Before layout, the screen width stands in for the container width.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = binding.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Defaults to true when the key has never been written, so a fresh install shows the dialog.
     */
    private boolean isFirstTime() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_time_resource_home", true);
    }

    /**
     * Reached only after the "purchasedItems" document has been written with "init". The bookmark
     * list in App is set to the same single entry, so it matches the stored document without
     * reading it back.
     */
    private void onPurchasesInitialized(Void x) {
        ArrayList<String> blanklist = new ArrayList<>();
        blanklist.add("init");
        app.setBookmarks(blanklist);
        fetchUserData();
        binding.progressBar.setVisibility(View.GONE);
    }

    private void onPurchasedItemsLoaded(DocumentSnapshot snapshot) {
        if (snapshot.exists()) {
            Log.d("ResourceHomeActivity", "loadPurchasedItemIds: exists");
            // Unchecked cast: "itemIds" is read as a list of strings. If the field is absent, get
            // returns null and null is passed to setBookmarks.
            List<String> ids = (List<String>) snapshot.get("itemIds");
            app.setBookmarks(ids);
            fetchUserData();
        } else {
            Log.d("ResourceHomeActivity", "loadPurchasedItemIds: does not exists");
            Map<String, Object> data = new HashMap<>();
            // arrayUnion adds "init" without duplicating it. Because set without merge replaces
            // the whole document, the new document holds exactly that one id.
            data.put("itemIds", FieldValue.arrayUnion("init"));
            // This path uses app.getUid(), while loadPurchasedItems resolved its own uid.
            firestore.collection("users")
                    .document(app.getUid())
                    .collection("userData")
                    .document("purchasedItems")
                    .set(data)
                    .addOnSuccessListener(this::onPurchasesInitialized);
        }
    }

    /**
     * Receives a completion result, so failures arrive here too. Only a successful, non-null
     * result updates coins and hides loading. A missing "totalScore" leaves the coins unchanged
     * but still ends the loading state.
     */
    private void onUserDataLoaded(Task<?> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            DocumentSnapshot userData = (DocumentSnapshot) task.getResult();
            if (userData.getLong("totalScore") != null) {
                app.setCoins(userData.getLong("totalScore").intValue());
            }
            hideLoading();
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs through adContainer.post after layout, so getAdSize can read the container width.
     * removeAllViews keeps a single banner in the container.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The uid comes from the "userId" preference, with FirebaseAuth as the fallback. If both are
     * null, nothing is requested.
     */
    private void loadPurchasedItems() {
        DocumentReference ref = null;
        String uid = PrefsHelper.getString("userId", null);
        if (uid == null) {
            uid = FirebaseAuth.getInstance().getUid();
        }
        if (uid != null) {
            ref = firestore.collection("users")
                    .document(uid).collection("userData").document("purchasedItems");
        }
        if (ref != null) {
            ref.get().addOnSuccessListener(this::onPurchasedItemsLoaded);
        }
    }

    /**
     * Called only from the two purchased-items paths, so coins are refreshed after the purchase
     * list is known. It reads the "Gujarati" document under app.getUid().
     */
    private void fetchUserData() {
        firestore.collection("users").document(app.getUid())
                .collection("userData").document("Gujarati")
                .get()
                .addOnCompleteListener(this::onUserDataLoaded);
    }

    /**
     * The bundle records the section for analytics. The event is logged after the if-chain, so a
     * view id that matches no card still logs, with an empty bundle. The study-material card
     * starts StudyMaterialActivity with no extras. Each other card sends ResourceActivity a
     * "resource_type" category and a "resource_title" for its toolbar.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.resource_home_study_material) {
            bundle.putString("resource_section", "sm_card");
            Intent intent = new Intent(this, StudyMaterialActivity.class);
            startActivity(intent);
        }  else if (id == R.id.cardIdGujaratMagazine) {
            bundle.putString("resource_section", "gujarat_magazine");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "Gujarat Magazine");
            intent.putExtra("resource_type", "gujarat-magazine");
            startActivity(intent);
        } else if (id == R.id.cardIdCirculars) {
            bundle.putString("resource_section", "circulars");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_type", "circular");
            intent.putExtra("resource_title", "Circulars / Paripatra");
            startActivity(intent);
        } else if (id == R.id.cardIdRozgaarSamachar) {
            bundle.putString("resource_section", "rozgar_samachar");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "Gujarat Rozgaar Samachar");
            intent.putExtra("resource_type", "rozgar-samachar");
            startActivity(intent);
        } else if (id == R.id.cardIdRozgarQuiz) {
            bundle.putString("resource_section", "rozgar_quiz");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "Rozgaar Samachar Quiz");
            intent.putExtra("resource_type", "rozgar-quiz");
            startActivity(intent);
        } else if (id == R.id.cardIdNCERTEnglish) {
            bundle.putString("resource_section", "ncert_english");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "NCERT Books English");
            intent.putExtra("resource_type", "ncert-english");
            startActivity(intent);
        } else if (id == R.id.cardIdNCERTHindi) {
            bundle.putString("resource_section", "ncert_hindi");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "NCERT Books Hindi");
            intent.putExtra("resource_type", "ncert-hindi");
            startActivity(intent);
        }
        else if (id == R.id.cardIdGCERT) {
            bundle.putString("resource_section", "gcert");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "GCERT Books ");
            intent.putExtra("resource_type", "gcert");
            startActivity(intent);
        } else if (id == R.id.cardIdPapers) {
            bundle.putString("resource_section", "previous_papers");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "Previous Question Papers");
            intent.putExtra("resource_type", "paper");
            startActivity(intent);
        } else if (id == R.id.cardIdSolvedPapers) {
            bundle.putString("resource_section", "solved_papers");
            Intent intent = new Intent(this, ResourceActivity.class);
            intent.putExtra("resource_title", "Solved Question Papers");
            intent.putExtra("resource_type", "solved-paper");
            startActivity(intent);
        }
        AnalyticsLogger.logEvent(this, "resource_home_section", bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ResourceHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.resource_heading));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        app = (App) getApplicationContext();
        // For non-premium users the window is marked secure, which keeps it out of screenshots and
        // non-secure displays.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Initialised before showLoading, because loadPurchasedItems reads "userId" through
        // PrefsHelper.
        PrefsHelper.init(getApplicationContext());
        firestore = FirebaseFirestore.getInstance();
        // Posting defers the ad until the container has been laid out, so its width is known.
        binding.adContainer.post(this::loadBannerAd);
        binding.cardIdCirculars.setOnClickListener(this);
        binding.cardIdGCERT.setOnClickListener(this);
        binding.cardIdGujaratMagazine.setOnClickListener(this);
        binding.cardIdNCERTEnglish.setOnClickListener(this);
        binding.cardIdNCERTHindi.setOnClickListener(this);
        binding.cardIdPapers.setOnClickListener(this);
        binding.cardIdRozgaarSamachar.setOnClickListener(this);
        binding.cardIdRozgarQuiz.setOnClickListener(this);
        binding.cardIdSolvedPapers.setOnClickListener(this);
        binding.resourceHomeStudyMaterial.setOnClickListener(this);
        binding.progressBar.setVisibility(View.VISIBLE);
        showLoading();
        if (isFirstTime()) {
            // show info dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            // setCancelable(false) leaves OK as the only way to close the dialog, so the
            // first-time flag is cleared only by pressing it.
            builder.setTitle("Important Info")
                    .setMessage("આ પેઇજ પરની અમૂક ફાઇલ્સ મોટી સાઇઝની હોવાથી તેને જોવામાં અથવા ડાઉનલોડ થવામા થોડો સમય લાગી શકે છે જેની નોંધ લેશો.")
                    .setCancelable(false)
                    .setPositiveButton("OK", this::onInfoDialogOk);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted loadBannerAd runs, hence the null checks in these
        // lifecycle hooks.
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
    
    /**
     * The dialog and button index are not used; pressing the positive button clears the flag.
     */
    private void onInfoDialogOk(DialogInterface dialog, int which) {
        clearFirstTimeFlag();
    }
}
