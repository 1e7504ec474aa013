/*
 * Shows the jobs saved as favourites, read once from FavoritesStore when the screen is created,
 * with an empty-state view and an adaptive banner ad. onCreate loads the list, chooses between the
 * empty view and the RecyclerView, and posts loadAd so the ad is sized after layout. The lifecycle
 * methods forward pause, resume and destroy to the ad and start or stop the screen tracker.
 * shareJob and getInstance are public for use from outside the activity.
 */
package com.brarotra.main.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ActivityJobFavoriteBinding;
import app.settings.FavoritesStore;

import com.brarotra.main.app.App;
import jobadapter.Job2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import helper.ScreenTracker;

public class JobFavoriteActivity extends AppCompatActivity {

    /**
     * Stays null when the store returns null, because no adapter is created in that case.
     */
    JobFavoriteAdapter adapter;
    /**
     * Set in onCreate, so getInstance returns the most recently created instance.
     */
    private static JobFavoriteActivity instance;
    private ActivityJobFavoriteBinding binding;
    LinearLayoutManager layoutManager;

    ScreenTracker tracker = new ScreenTracker();

    private AdView adView;


    private void loadAd() {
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
     * Same sizing as the other job screens: the container width in dp, or the screen width if
     * layout has not happened yet.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = binding.adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a plain-text send intent containing the post link and a download line, and lets the
     * user pick the target app through a chooser.
     */
    public void shareJob(String postLink) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String postUrl = "Check this job: " + postLink +
                "\n\nDownload app: https://download.example/app";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        shareIntent.putExtra(Intent.EXTRA_TEXT, postUrl);

        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityJobFavoriteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        instance = this;

        setSupportActionBar(binding.pageToolbar.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Favorite Jobs");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        App app = (App) getApplicationContext();
        // Non-premium users get FLAG_SECURE, which blocks screenshots and screen recording of this
        // window.
        if (!app.isPremium())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);


        binding.adContainer.post(this::loadAd);

        FavoritesStore favoritesStore = new FavoritesStore();
        // Read only here, so favourites changed while this screen is open are not reloaded.
        List<Job2> jobs = favoritesStore.getFavorites(this);

        // Null and empty are handled differently: null shows only the empty view, while an empty
        // list still sets up the adapter and then shows the empty view over it.
        if (jobs == null) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            layoutManager = new LinearLayoutManager(this);
            adapter = new JobFavoriteAdapter(JobFavoriteActivity.this, jobs);
            binding.favoriteRecyclerView.setLayoutManager(layoutManager);
            binding.favoriteRecyclerView.setAdapter(adapter);
            if (jobs.size() == 0) {
                binding.emptyView.setVisibility(View.VISIBLE);
            }
        }

        app.setDailyQuote("JobFavoriteActivity");
    }

    @Override
    public void onDestroy() {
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

    @Override
    protected void onStart() {
        super.onStart();
        // The tracker is started in onStart and stopped in onStop, so it covers the span in which
        // the screen is visible.
        tracker.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        tracker.stop(this);
    }

    public static JobFavoriteActivity getInstance() {
        return instance;
    }
}
