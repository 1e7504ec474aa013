/*
 * Shows the posts passed in the launching intent as horizontally swiped pages in a ViewPager2,
 * opening at the given position. The list arrives as a serializable extra and the start index as
 * an int extra defaulting to 0, while the page token is read back from App. A banner ad is sized
 * to its container after layout and is paused, resumed and destroyed with the activity.
 */
package com.brarotra.main.ui.currentaffairs;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ActivityCaDetailBinding;
import app.currentaffairs.CADetailAdapter;
import app.settings.PrefsHelper;

import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CADetailActivity extends AppCompatActivity {
    private ActivityCaDetailBinding binding;
    private AdView adView;
    /**
     * Copied in onCreate from App's current subject, which CAActivity sets to its latest page
     * token.
     */
    String nextPageToken = "";
    /**
     * Set in onCreate to the activity being created and returned by getInstance.
     */
    private static CADetailActivity instance;

    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);

        // Size the ad to the container width, or the full screen width before layout.
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize createAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The container width is in pixels and AdSize receives the pixel width divided by the
        // density. For example, 720 px / 2.0 = 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCaDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // PrefsHelper receives the application context here, before the adapter is built.
        PrefsHelper.init(getApplicationContext());

        instance = this;

        App app = (App) getApplicationContext();

        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); // Prevent screenshots
        }

        if (getIntent() != null) {
            // The start position defaults to 0 when the intent has no position extra.
            int position = getIntent().getIntExtra("position", 0);
            // The cast is unchecked, so the savedList extra is expected to hold a List of Job.
            List<Job> items = (List<Job>) getIntent().getSerializableExtra("savedList");

            for (int i = 0; i < items.size(); i++) {
                Log.d("CADetailActivity", "CAItem (int): " + items.get(i).getTitle());
            }

            Log.d("CADetailActivity", "CAItem: ______________________");

            nextPageToken = app.getCurrentSubject();
            // The adapter builds one page per list item, so the page index matches the list index
            // used by the position extra.
            CADetailAdapter adapter = new CADetailAdapter(this, items);
            binding.viewPager.setAdapter(adapter);
            // Passing false jumps straight to the start page without a smooth scroll animation.
            binding.viewPager.setCurrentItem(position, false);
            // The callback only logs the position while pages scroll.
            binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPx);
                    Log.d("CADetailActivity", "onPageScrolled: " + position);
                }
            });
        }

        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Posted so createAdSize reads the container's laid-out width instead of 0.
        binding.adContainer.post(this::loadAd);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // adView stays null until the posted loadAd has run, which is why each lifecycle
            // method checks it.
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
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns the most recently created instance, or null if none has been created yet.
     */
    public static CADetailActivity getInstance() {
        return instance;
    }
}
