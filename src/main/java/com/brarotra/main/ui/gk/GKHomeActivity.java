/*
 * Shows the general knowledge home screen: twelve cards that share this activity as their click
 * listener, plus a banner ad. A click on one of eleven category cards writes a category string
 * into the shared App object through setFcmToken and then starts GKActivity. GKActivity reads that
 * value in its onCreate to set its title and Firestore filter. The value must be set before
 * startActivity so the next screen sees it. The daily card opens DailyGKActivity and leaves the
 * stored value unchanged. Ad sizing, loading and lifecycle handling follow the same steps as in
 * GKActivity.
 */
package com.brarotra.main.ui.gk;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.dailygk.DailyGKActivity;

import app.binding.ActivityGkHomeBinding;

public class GKHomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package-private fields filled by bindCards. They must be assigned before onCreate registers
     * click listeners on them.
     */
    CardView artCultureCard, awardsPrizesCard, dailyGkCard, economyCard,
            geographyCard, historyCard, otherGkCard, polityCard,
            sahityaCard, scienceTechCard, sportsCard, worldGkCard;
    private ActivityGkHomeBinding binding;
    private App app;
    private FrameLayout adContainer;
    private AdView adView;
    ScrollView scrollView;

    /**
     * Copies views from the binding into fields, so it must run after onCreate inflates the
     * binding, when binding is no longer null.
     */
    private void bindCards() {
        scrollView = binding.gkScrollviewGujarati;
        artCultureCard = binding.gkCategoryGujaratiArtCulture;
        worldGkCard = binding.gkCategoryGujaratiWorldGk;
        awardsPrizesCard = binding.gkCategoryGujaratiAwardsPrizes;
        sahityaCard = binding.gkCategoryGujaratiSahitya;
        scienceTechCard = binding.gkCategoryGujaratiScienceTech;
        dailyGkCard = binding.gkCategoryGujaratiDailyGk;
        sportsCard = binding.gkCategoryGujaratiSports;
        economyCard = binding.gkCategoryGujaratiEconomy;
        geographyCard = binding.gkCategoryGujaratiGeography;
        historyCard = binding.gkCategoryGujaratiHistory;
        otherGkCard = binding.gkCategoryGujaratiOtherGk;
        polityCard = binding.gkCategoryGujaratiPolity;
    }

    /**
     * Uses the container width in pixels, or the screen width when the container still reports 0,
     * and divides it by the display density to get dp. For example, 720 px at density 2.0 gives
     * 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Each call replaces the container's contents with a new AdView. adContainer must already be
     * set, and onCreate assigns it before posting this method.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Cards are told apart by view id, and an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.gk_category_gujarati_awards_prizes:
                intent = new Intent(this, GKActivity.class);
                // The stored string is both the title key and the Firestore fileCategory filter in
                // GKActivity. It must match the cases in GKActivity.onCreate and the category
                // values in the collection; some differ from the card names, such as "Arts" and
                // "Other".
                app.setFcmToken("AwardsPrizes");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_economy:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("Economy");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_geography:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("Geography");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_history:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("History");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_other_gk:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("Other");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_polity:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("Polity");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_sahitya:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("GujaratiSahitya");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_art_culture:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("Arts");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_science_tech:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("ScienceTech");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_sports:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("Sports");
                startActivity(intent);
                break;
            case R.id.gk_category_gujarati_world_gk:
                intent = new Intent(this, GKActivity.class);
                app.setFcmToken("WorldGK");
                startActivity(intent);
                break;
            // This branch opens DailyGKActivity directly and does not write a category.
            case R.id.gk_category_gujarati_daily_gk:
                startActivity(new Intent(this, DailyGKActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGkHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Kept as a field because onClick writes the chosen category through it.
        app = (App) getApplicationContext();

        setSupportActionBar(binding.gkHomeToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("General Knowledge - GK");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Must run before the setOnClickListener calls below, which use the card fields it fills.
        bindCards();

        if (!app.isPremium()) {
            // Block screenshots and screen recording
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // adContainer must be assigned before the post, because loadBannerAd and getAdSize both
        // read it.
        adContainer = binding.adContainerGkHome;
        adContainer.post(this::loadBannerAd);

        // Each card registers this activity as its listener, and onClick separates them by id.
        artCultureCard.setOnClickListener(this);
        worldGkCard.setOnClickListener(this);
        sportsCard.setOnClickListener(this);
        dailyGkCard.setOnClickListener(this);
        scienceTechCard.setOnClickListener(this);
        sahityaCard.setOnClickListener(this);
        awardsPrizesCard.setOnClickListener(this);
        economyCard.setOnClickListener(this);
        geographyCard.setOnClickListener(this);
        historyCard.setOnClickListener(this);
        otherGkCard.setOnClickListener(this);
        polityCard.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // adView stays null if the posted load never ran, so all three lifecycle methods check it
        // first.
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

}
