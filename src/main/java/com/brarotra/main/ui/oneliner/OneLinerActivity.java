/*
 * Shows randomly chosen one-liners from the Firestore oneLiners collection in a vertical
 * ViewPager2, fetching lots of ten random serial numbers and appending them to one list. The first
 * lot creates the adapter and later lots only notify it, so the first lot must succeed before any
 * later lot can show. A page listener counts page changes to show an interstitial every adInterval
 * pages, and it requests the next lot when the user nears the end, with isLoading preventing
 * overlapping queries. A banner sized to its container follows the activity's pause, resume and
 * destroy.
 */
package com.brarotra.main.ui.oneliner;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.OneLinerBinding;
import app.settings.PrefsHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.brarotra.main.app.App;
import com.brarotra.main.model.OneLiner;

import analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OneLinerActivity extends AppCompatActivity {
    /**
     * Holds the ten srNo values, as strings, for the lot being fetched; the list is cleared and
     * refilled before each query.
     */
    private final List<String> randomNumbers = new ArrayList<>();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * This visit's one-liners; each new lot is appended.
     */
    private final List<OneLiner> loadedOneLiners = new ArrayList<>();
    /**
     * Set in onCreate to the most recently created activity and read through getInstance.
     */
    private static OneLinerActivity instance;
    private OneLinerAdapter adapter;
    /**
     * True from the start of a query until its success or failure handler runs; the page listener
     * starts no new lot while it is set.
     */
    private boolean isLoading;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private OneLinerBinding binding;
    /**
     * Number of page changes between interstitials, read from the ad_after_one_liner preference
     * with 15 as the default; adCount counts page changes since the last reset.
     */
    private int adInterval;
    private int adCount;

    /**
     * Returns an anchored adaptive banner size for the current orientation, whose width must be in
     * dp: pixels divided by density, so 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = binding.adContainer.getWidth();
        // Before layout the container's width is 0, so the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(OneLinerActivity.this, adWidth);
    }

    // Never returns min itself; a draw of min is bumped to min + 1
    public static int randomInRange(int min, int max) {
        Random random = new Random();
        // nextInt returns 0 to |max-min|-1, so before the bump the value runs from min to max-1
        // and max itself is never returned; for 1 and 7856 the result lies in 2..7855. Equal
        // bounds make nextInt(0) throw IllegalArgumentException.
        int value = random.nextInt(Math.abs(max - min)) + min;
        if (value == min) {
            value = min + 1;
        }
        return value;
    }

    private void loadQuestionSets(String action) {
        if (randomNumbers.size() > 0) {
            randomNumbers.clear();
        }
        // The upper bound comes from the total_one_liner preference and falls back to 7856 when
        // the preference is unset.
        int totalOneLiners = PrefsHelper.getInt("total_one_liner", 7856);
        for (int i = 0; i < 10; i++) {
            // Each draw is independent, so values can repeat, and a lot can hold fewer than ten
            // documents when ids repeat or match no document.
            int oneLinerId = randomInRange(1, totalOneLiners);
            randomNumbers.add(String.valueOf(oneLinerId));
        }
        Log.d("OneLinerActivity", "loadQuestionSets: loaded random numbers: " + randomNumbers);
        // Any other action string fills randomNumbers but starts no query.
        if (action.equals("loadFirst")) {
            loadFirstLot();
        } else if (action.equals("loadNext")) {
            loadNextLot();
        }
    }

    /**
     * Appends the lot to loadedOneLiners and notifies the adapter created by onFirstLotLoaded, so
     * the first lot must already have succeeded. Documents that do not map to OneLiner are
     * skipped, and each kept one records its Firestore document id.
     */
    private void onNextLotLoaded(Task<QuerySnapshot> task) {
        Log.d("OneLinerActivity", "loadQuestionSets (loadNext): numbers: " + randomNumbers);
        // An unsuccessful task changes nothing here; onNextLotFailed, registered on the same task,
        // hides the progress bar and clears isLoading.
        if (task.isSuccessful() && task.getResult() != null) {
            for (DocumentSnapshot document : task.getResult()) {
                Log.d("OneLinerActivity", "loadQuestionSets: result size: " + task.getResult().size());
                OneLiner oneLiner = document.toObject(OneLiner.class);
                if (oneLiner != null) {
                    oneLiner.setDocumentId(document.getId());
                    loadedOneLiners.add(oneLiner);
                }
            }
            Log.d("OneLinerActivity", "loadQuestionSets: questionList size: " + loadedOneLiners.size());
            Log.d("OneLinerActivity", "loadQuestionSets: next lot loaded");
            adapter.notifyDataSetChanged();
            binding.progressBar.setVisibility(View.GONE);
            // Clearing the flag lets the next page change near the end start another lot.
            isLoading = false;
        }
    }

    private void onNextLotFailed(Exception e) {
        // Handle failures
        Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        binding.progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    /**
     * This success path is the only place adapter is assigned: it wraps loadedOneLiners in a new
     * adapter and attaches it to the pager.
     */
    private void onFirstLotLoaded(Task<QuerySnapshot> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            for (DocumentSnapshot document : task.getResult()) {
                Log.d("OneLinerActivity", "loadQuestionSets: result size: " + task.getResult().size());
                OneLiner oneLiner = document.toObject(OneLiner.class);
                if (oneLiner != null) {
                    oneLiner.setDocumentId(document.getId());
                    loadedOneLiners.add(oneLiner);
                }
            }
            Log.d("OneLinerActivity", "loadQuestionSets: questionList size: " + loadedOneLiners.size());
            adapter = new OneLinerAdapter(OneLinerActivity.this, loadedOneLiners);
            binding.viewPager.setAdapter(adapter);
            binding.progressBar.setVisibility(View.GONE);
            isLoading = false;
        }

    }

    private void onFirstLotFailed(Exception e) {
        // Handle failures
        Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        binding.progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    /**
     * Replaces anything in the container with a new AdView, sizes it and starts the load; onPause,
     * onResume and onDestroy act on this view.
     */
    private void loadBannerAd() {
        adView = new AdView(OneLinerActivity.this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        // The unit id comes from the one_liner_interstitial preference, or from the literal
        // fallback when the preference is unset.
        String adUnitId = PrefsHelper.getString("one_liner_interstitial", "YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.i("OneLinerActivity", adError.getMessage());
                        // A failed load leaves interstitialAd null, so the next page change at or
                        // past the interval starts a fresh load.
                        interstitialAd = null;
                        String error = String
                                .format(
                                        "domain: %s, code: %d, message: %s",
                                        adError.getDomain(),
                                        adError.getCode(),
                                        adError.getMessage());
                        Log.d("OneLinerActivity", "onAdFailedToLoad: " + error);
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The loaded ad is kept until it is shown. Each full-screen callback below
                        // resets adCount so counting restarts, and dismissal or a failed show
                        // drops the used ad.
                        interstitialAd = ad;
                        Log.i("OneLinerActivity", "onAdLoaded");
                        ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        interstitialAd = null;
                                        adCount = 0;
                                        Log.d("TAG", "The ad was dismissed.");
                                        Log.d("OneLinerActivity", "loadQuestionSets: adCount set zero in onAdDismissedFullScreenContent");
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("one_liner_int_ad_watched", true);
                                        // The analytics event is logged only when a shown ad is
                                        // dismissed, not when the ad fails to show.
                                        AnalyticsLogger.logEvent(OneLinerActivity.this, "interstitial_ad_watched", bundle);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(
                                            @NonNull AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        interstitialAd = null;
                                        adCount = 0;
                                        Log.d("OneLinerActivity", "loadQuestionSets: adCount set zero in onAdFailedToShowFullScreenContent");
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                        adCount = 0;
                                        Log.d("OneLinerActivity", "loadQuestionSets: adCount set zero in onAdShowedFullScreenContent");
                                    }
                                });
                    }
                });
    }

    /**
     * Queries up to ten oneLiners whose srNo equals one of the drawn strings. Firestore compares
     * values by type, so a document that stores srNo as a number would not match.
     */
    private void loadNextLot() {
        isLoading = true;
        binding.progressBar.setVisibility(View.VISIBLE);
        firestore.collection("oneLiners")
                .whereIn("srNo", randomNumbers)
                .limit(10)
                .get()
                .addOnCompleteListener(this::onNextLotLoaded)
                .addOnFailureListener(this::onNextLotFailed);
    }

    /**
     * Runs the same query as loadNextLot, but its success handler creates the adapter instead of
     * notifying it.
     */
    private void loadFirstLot() {
        isLoading = true;
        binding.progressBar.setVisibility(View.VISIBLE);
        firestore.collection("oneLiners")
                .whereIn("srNo", randomNumbers)
                .limit(10)
                .get()
                .addOnCompleteListener(this::onFirstLotLoaded)
                .addOnFailureListener(this::onFirstLotFailed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OneLinerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // PrefsHelper is initialised here, before the getInt calls below and in loadQuestionSets
        // read from it.
        PrefsHelper.init(getApplicationContext());
        instance = this;
        setSupportActionBar(binding.toolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("One Liners");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adInterval = PrefsHelper.getInt("ad_after_one_liner", 15);
        if (!((App) getApplicationContext()).isPremium()) {
            // Prevent screenshots and screen recording
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        loadInterstitialAd();
        // Posted so the banner is built after the container's first layout pass, when createAdSize
        // can read its real width.
        binding.adContainer.post(this::loadBannerAd);
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d("OneLinerActivity", "loadQuestionSets: position: " + position);
                adCount++;
                Log.d("OneLinerActivity", "loadQuestionSets: adCount: " + adCount);
                // With adInterval at 15, the 15th page change shows a loaded ad. If no ad is
                // loaded, a new load starts and adCount stays at or above the interval, so every
                // later page change repeats the check until an ad shows and a callback resets the
                // count.
                if (adCount >= adInterval) {
                    Log.d("OneLinerActivity", "loadQuestionSets: adCount: " + adCount + " - loadAdAfter: " + adInterval);
                    if (interstitialAd != null) {
                        interstitialAd.show(OneLinerActivity.this);
                    } else {
                        loadInterstitialAd();
                    }
                }
                // With ten items loaded, reaching position 7 starts the next lot; isLoading stops
                // repeated swipes from queueing overlapping queries.
                if (position >= (loadedOneLiners.size() - 3) && !isLoading) {
                    Log.d("OneLinerActivity", "loadQuestionSets: next lot loading");
                    loadQuestionSets("loadNext");
                }

            }
        });

        loadQuestionSets("loadFirst");

    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; adView is still null if the posted
        // loadBannerAd never ran.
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
        // The banner resumes after super.onResume, mirroring onPause, which pauses it before
        // super.onPause.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Returns the activity last set in onCreate, or null before any has been created.
     */
    public static OneLinerActivity getInstance() {
        return instance;
    }
}
