/*
 * Runs a Blogger post search for the query in an ACTION_SEARCH intent and lists the results in a
 * RecyclerView, loading further pages as the user scrolls to the end. onCreate builds the search
 * URL, logs the search term, wires the list and starts the first request. loadJobs appends the
 * page token and uses the spinner's visibility to keep one request in flight. An empty result
 * hides the list and shows a message naming the action bar title, and a banner ad is sized after
 * layout and follows the activity lifecycle.
 */
package com.brarotra.main.ui.currentaffairs;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsLogger;
import app.binding.CaSearchBinding;
import app.currentaffairs.CurrentAffairsAdapter;
import app.settings.BloggerApi;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CASearchActivity extends AppCompatActivity {
    LinearLayoutManager layoutManager;
    CurrentAffairsAdapter adapter;
    int visibleItemCount, firstVisiblePosition, totalItemCount;
    String apiUrl;
    private AdView adView;
    private static CASearchActivity instance;
    private CaSearchBinding binding;
    /**
     * Handed to the adapter, so rows appear by appending here and notifying the adapter.
     */
    private final List<Job> jobs = new ArrayList<>();
    /**
     * Set by a drag and cleared when a page is requested, so each further page needs a new drag
     * gesture.
     */
    Boolean loadMore = false;
    /**
     * Empty before the first response; null once a response has no next page, which stops further
     * requests.
     */
    String nextPageToken = "";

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
        // density. For example, 1080 / 3.0 = 360.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CaSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Log.d("CASearchActivity", "onCreate: testIt");

        App app = (App) getApplicationContext();

        Intent intent = getIntent();

        // apiUrl is set only for an ACTION_SEARCH intent whose query is non-null and only when
        // getSupportActionBar() is non-null.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            String query = intent.getStringExtra(SearchManager.QUERY);
            // The toolbar becomes the action bar only for a search intent, so the title and up
            // button are set only then.
            setSupportActionBar(binding.toolbar.toolbar);

            if (getSupportActionBar() != null) {
                if (query != null) {
                    getSupportActionBar().setTitle(query);
                    // Uri.encode escapes the query for the URL, so a query of a b is sent as
                    // a%20b.
                    apiUrl = "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/search?q=" + Uri.encode(query) + "&key=YOUR_API_KEY";

                    // Record the search term
                    Bundle params = new Bundle();
                    params.putString("search_term", query);

                    // Logs a searched_ca event carrying the raw query as search_term.
                    AnalyticsLogger.logEvent(this, "searched_ca", params);
                } else {
                    getSupportActionBar().setTitle("Search");

                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        instance = this;

        app = (App) getApplicationContext();

        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); // Prevent screenshots
        }

        // setDailyQuote receives this activity's name, as CAActivity passes its own.
        app.setDailyQuote("CASearchActivity");

        // Posted so createAdSize reads the container's laid-out width instead of 0.
        binding.adContainer.post(this::loadAd);

        layoutManager = new LinearLayoutManager(this);
        adapter = new CurrentAffairsAdapter(this, jobs);
        binding.postList.setLayoutManager(layoutManager);
        binding.postList.setAdapter(adapter);

        binding.postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadMore = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                if (loadMore) {
                    // With 20 results, first visible 15 and 5 children on screen, 15 + 5 = 20 and
                    // the next page is requested.
                    if (visibleItemCount + firstVisiblePosition == totalItemCount) {
                        // Cleared first so further onScrolled calls in the same drag don't repeat
                        // the request.
                        loadMore = false;
                        loadJobs(apiUrl);
                    }
                }
            }
        });

        // The first request uses the bare search URL, since nextPageToken is still empty.
        loadJobs(apiUrl);
    }

    private void loadJobs(String apiUrl) {
        // The token is added to the local copy only, so the field stays the bare search URL: with
        // token t1 the request URL ends in &pageToken=t1.
        if (!Objects.equals(nextPageToken, "")) {
            apiUrl = apiUrl + "&pageToken=" + nextPageToken;
        }
        // A null token means the last response carried no next page, so no further request is
        // sent. Nor is one while the spinner shows, as the last request has not been answered yet.
        if (nextPageToken == null || binding.spinKit.getVisibility() == View.VISIBLE) {
            return;
        }

        // Shown before enqueueing, so the guard above blocks overlapping requests until one of the
        // callbacks hides it.
        binding.spinKit.setVisibility(View.VISIBLE);
        BloggerApi.getJobPostApi().getPosts(apiUrl).enqueue(new Callback<JobPostList>() {
            @Override
            public void onResponse(Call<JobPostList> call, Response<JobPostList> response) {

                // Retrofit runs these callbacks on Android's main thread, so they can update views
                // and the list directly.
                Log.d("CASearchActivity", "onResponse: " + response.code());

                JobPostList jobPostList = response.body();

                if (jobPostList != null) {
                    // Stored before checking items, so a page without items still updates or ends
                    // paging.
                    nextPageToken = jobPostList.getNextPageToken();
                    if (jobPostList.getItems() == null) {
                        // With no items the list is hidden and the no_data string is filled with
                        // the action bar title, which is the query when one was given.
                        binding.postList.setVisibility(View.GONE);
                        if (getSupportActionBar() != null) {
                            binding.noDataText.setText(getString(R.string.no_data, getSupportActionBar().getTitle()));
                            binding.emptyView.setVisibility(View.VISIBLE);
                            binding.spinKit.setVisibility(View.GONE);
                        }

                    } else {
                        // Results are appended after earlier pages, and the empty view is hidden
                        // once a page has items.
                        jobs.addAll(jobPostList.getItems());
                        adapter.notifyDataSetChanged();
                        binding.spinKit.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A response without a body, as Retrofit gives for an error status, only hides
                    // the spinner; the token is unchanged, so a later scroll retries the same
                    // page.
                    binding.spinKit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JobPostList> call, Throwable throwable) {
                // Hiding the spinner with the token unchanged lets a later scroll retry the same
                // page.
                binding.spinKit.setVisibility(View.GONE);
                Toast.makeText(CASearchActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each run replaces whatever the container holds with a new AdView.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        AdSize adSize = this.createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // adView stays null until the posted loadAd has run, which is why each lifecycle method
        // checks it.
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
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
