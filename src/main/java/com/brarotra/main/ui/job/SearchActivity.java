/*
 * Shows search results for a query that arrives in an ACTION_SEARCH intent, loading matching posts
 * page by page into a RecyclerView backed by the jobs list. onCreate builds the encoded search
 * URL, sets up the adapter and a scroll listener, then asks for the first page; the scroll
 * listener asks for the next page when the last row comes into view. loadJobs and its callback
 * share nextPageToken and the spinner's visibility: the token picks the page to fetch, and a
 * visible spinner marks a request still in flight. An adaptive banner is loaded after layout and
 * follows the activity lifecycle, and a static getter exposes the latest instance.
 */
package com.brarotra.main.ui.job;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import analytics.AnalyticsLogger;

import app.settings.BloggerApi;

import app.binding.SearchBinding;

import jobadapter.JobPostAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private static SearchActivity instance;
    private SearchBinding binding;

    private AdView adView;

    private App app;

    /**
     * Owned here and handed to the adapter; pages are appended to it and then announced with
     * notifyDataSetChanged, and it is never cleared.
     */
    private final List<Job> jobs = new ArrayList<>();

    LinearLayoutManager layoutManager;
    JobPostAdapter adapter;

    // Scroll
    Boolean isScrolling = false;
    /**
     * "" means the first page has not been requested, a string holds the next page's token, and
     * null, taken from a response without one, means there are no more pages.
     */
    String nextPageToken = "";
    String searchUrl;
    /**
     * Refreshed on every onScrolled call and used only to test whether the last row is visible.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;


    /**
     * The same width conversion as the category screen: the container width in pixels divided by
     * density gives dp, so 720 px at density 2.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainerJobSearch.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Fetches one page of results and appends it. Once a token exists, the URL gains "&pageToken="
     * followed by that token; since only the parameter is reassigned, searchUrl itself is
     * unchanged and the token is never appended twice across calls.
     */
    private void loadJobs(String search_url) {

        if (!Objects.equals(nextPageToken, "")) {

            search_url = search_url + "&pageToken=" + nextPageToken;

        }

        // A null token means there are no more pages to load; a shown spinner, that the last
        // request has not been answered yet.
        if (nextPageToken == null || binding.searchSpinKit.getVisibility() == View.VISIBLE) {

            return;

        }

        // Shown before the call, so any scroll event during the request returns at the guard
        // above.
        binding.searchSpinKit.setVisibility(View.VISIBLE);

        // The request is asynchronous. The token and the list are only updated in onResponse, and
        // a response with no body only hides the spinner and shows its HTTP code.
        BloggerApi.getJobPostApi().getPosts(search_url).enqueue(new Callback<JobPostList>() {
            @Override
            public void onResponse(@NonNull Call<JobPostList> call, @NonNull Response<JobPostList> response) {

                Log.d("SearchActivity", "onResponse: " + response.code());

                JobPostList data = response.body();

                if (data != null) {

                    // Stored before the items are examined, so the next call requests the
                    // following page, or stops if this response carried no token.
                    nextPageToken = data.getNextPageToken();

                    // A body without items means an empty result: the list is hidden and the empty
                    // view names the search using the action bar title, which onCreate set to the
                    // query.
                    if (data.getItems() == null) {

                        binding.searchPostList.setVisibility(View.GONE);
                        if (getSupportActionBar() != null) {
                            binding.searchNoData.setText(
                                    getString(R.string.no_data, getSupportActionBar().getTitle()));
                            binding.searchEmptyView.setVisibility(View.VISIBLE);
                            binding.searchSpinKit.setVisibility(View.GONE);
                        }

                    } else {

                        // Appended rather than replaced, so earlier pages stay above the new rows.
                        jobs.addAll(data.getItems());
                        adapter.notifyDataSetChanged();
                        binding.searchSpinKit.setVisibility(View.GONE);
                        binding.searchEmptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A response without a parsed body, such as an HTTP error, leaves the token
                    // unchanged, so the next scroll asks for the same page again.
                    binding.searchSpinKit.setVisibility(View.GONE);
                    Toast.makeText(SearchActivity.this, "Error " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JobPostList> call, @NonNull Throwable t) {

                // On a network or parsing failure the spinner is hidden, which lets a later scroll
                // retry with the unchanged token.
                binding.searchSpinKit.setVisibility(View.GONE);
                Toast.makeText(SearchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Posted from onCreate so the container has a measured width; it replaces any earlier banner
     * in the container and keeps the new AdView in the field for the lifecycle methods.
     */
    private void loadBannerAd() {

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        binding.adContainerJobSearch.removeAllViews();
        binding.adContainerJobSearch.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }


    /**
     * The chooser lets the user pick any app that accepts plain text. The post link goes at the
     * start of the message body.
     */
    public void shareJob(String postLink) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        String shareBody = "Check this job: " + postLink + "\n\n" + "Download app: https://share.example/app";
        i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser shows the app picker on every share instead of reusing a remembered
        // default.
        startActivity(Intent.createChooser(i, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = (App) getApplicationContext();

        Intent intent = getIntent();

        // Verify the action and get the query
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The category screen sends its text under "query", which is the value of
            // SearchManager.QUERY.
            String query = intent.getStringExtra(SearchManager.QUERY);

            setSupportActionBar(binding.searchPageToolbar.toolbar);
            if (getSupportActionBar() != null) {

                if (query != null) {
                    getSupportActionBar().setTitle(query);
                    // Uri.encode percent-encodes the query so spaces and symbols stay inside the q
                    // parameter; for example, "bank clerk" becomes bank%20clerk. searchUrl is set
                    // only on this branch.
                    searchUrl = "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/search?q=" + Uri.encode(query) + "&key=YOUR_API_KEY";

                    // Log the searched term
                    Bundle bundle = new Bundle();
                    bundle.putString("search_term", query);
                    AnalyticsLogger.logEvent(this, "searched_job", bundle);
                } else {
                    getSupportActionBar().setTitle("Search");
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // Declare Activity Instance
        instance = this;

        App app = (App) getApplicationContext();

        // Disable capture
        if (!app.isPremium()){
            // The same capture block as the category screen: for non-premium users this window
            // cannot be captured or recorded.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        app.setDailyQuote("SearchActivity");

        // Load Banner Ad
        binding.adContainerJobSearch.post(this::loadBannerAd);

        // Recycler View setup with layout manager
        layoutManager = new LinearLayoutManager(this);
        // The adapter shares the jobs list, so a later append needs only a notify call.
        adapter = new JobPostAdapter(this, jobs);

        binding.searchPostList.setLayoutManager(layoutManager);
        binding.searchPostList.setAdapter(adapter);

        binding.searchPostList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a drag by the user sets the flag, so onScrolled calls caused in other ways,
                // such as the first layout, do not load a page.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    isScrolling = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();

                if (isScrolling){

                    // True when the last row is on screen: with the first visible row at 7, 3 rows
                    // showing and 10 loaded, 7 + 3 = 10 and the next page is requested. The flag
                    // is cleared first, so the rest of that gesture cannot queue another load.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {

                        isScrolling = false;
                        loadJobs(searchUrl);

                    }

                }
            }
        });

        // Requests the first page; nextPageToken is still "", so no pageToken is added.
        loadJobs(searchUrl);

    }



    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy, as on the category screen.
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
        // Rebinds the rows so their hearts show favourites changed on another screen.
        adapter.notifyDataSetChanged();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Returns the most recently created SearchActivity, or null if none has been created in this
     * process; the field is set in onCreate and is not cleared in the code shown.
     */
    public static SearchActivity getInstance() {
        return instance;
    }
}
