/*
 * Shows a paged list of posts fetched from a Blogger posts endpoint, appending each page to one
 * list that backs a RecyclerView adapter. onCreate wires the list, starts the first request and
 * adds a scroll listener that asks for the next page once the user has dragged and the last row is
 * in view. loadJobs keeps nextPageToken and the progress bar as shared state: the token extends
 * the URL, and the bar's visibility blocks a second request while one is pending. Each loaded page
 * is also handed to App with its token, and a banner ad is sized to its container after layout and
 * follows the activity's pause, resume and destroy.
 */
package com.brarotra.main.ui.currentaffairs;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CaBinding;
import app.currentaffairs.CurrentAffairsAdapter;
import app.settings.BloggerApi;
import helper.ScreenTracker;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;
import com.brarotra.main.ui.currentaffairs_old.CAOldActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CAActivity extends AppCompatActivity {
    LinearLayoutManager layoutManager;
    CurrentAffairsAdapter adapter;
    /**
     * Scratch values written by the scroll listener on every onScrolled call and compared there to
     * detect the end of the list.
     */
    int visibleItemCount, firstVisiblePosition, totalItemCount;
    String apiUrl;
    private AdView adView;
    private App app;
    /**
     * Set in onCreate to the activity being created and returned by getInstance.
     */
    private static CAActivity instance;
    private CaBinding binding;
    /**
     * This list instance is given to the adapter, so rows appear by appending here and notifying
     * the adapter; it is also passed to App after each loaded page.
     */
    List<Job> jobs = new ArrayList<>();
    private MenuItem searchMenuItem;
    /**
     * Set by a drag and cleared when a page is requested, so each further page needs a new drag
     * gesture and not only layout changes or repeated scroll events.
     */
    Boolean loadMore = false;
    /**
     * Empty before the first response, then the token from the last response; it becomes null once
     * a response carries no next page, which ends paging.
     */
    String nextPageToken = "";

    ScreenTracker sessionTracker = new ScreenTracker();

    private AdSize createAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = binding.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The container width is in pixels and AdSize receives the pixel width divided by the
        // display density. For example, 1080 px / 2.75 = 392.7, and the cast truncates it to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // App holds the premium flag and receives the loaded posts and the latest page token.
        app = (App) getApplicationContext();
        setSupportActionBar(binding.toolbar.toolbar);
        instance = this;

        apiUrl = "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?key=YOUR_API_KEY";

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Current Affairs");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The flag depends on App.isPremium and is set once here, so a later change in premium
        // status does not alter this window.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        app.setDailyQuote("CAListActivity");

        layoutManager = new LinearLayoutManager(this);
        // The adapter gets the same list that loadJobs appends to, so no new list is ever handed
        // over.
        adapter = new CurrentAffairsAdapter(this, jobs);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // Posting to the container runs loadAd after the container has been laid out, so
        // createAdSize can use its real width instead of 0.
        binding.adContainer.post(this::loadAd);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag arms loading; scroll events caused by layout or by new rows
                // alone do not.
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
                    // The last row is in view when the first visible position plus the visible
                    // child count equals the item count: with 10 items, first visible 6 and 4
                    // children on screen, 6 + 4 = 10 and a page is requested.
                    if (visibleItemCount + firstVisiblePosition == totalItemCount) {
                        // Cleared before the call so later onScrolled events in the same drag
                        // don't queue more requests.
                        loadMore = false;
                        loadJobs(apiUrl);
                    }
                }
            }
        });

        // The first request uses the base URL unchanged, since nextPageToken is still empty.
        loadJobs(apiUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ca, menu);

        searchMenuItem = menu.findItem(R.id.menu_ca_action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        // The search view's close button is rerouted to clearSearch, which empties the query and
        // collapses the menu item.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(view -> {
            clearSearch(searchView, view);
        });

        // Both callbacks return false, so the SearchView keeps its default handling and sends a
        // submitted query on to the searchable activity set below.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Points the SearchView's searchable configuration at CASearchActivity, which receives
        // submitted queries as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, CASearchActivity.class)));
        searchView.setQueryHint(getResources().getString(R.string.search_hint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The old current affairs entry opens CAOldActivity; every item, this one included, still
        // passes to the superclass.
        if (item.getItemId() == R.id.menu_ca_old_ca) {
            startActivity(new Intent(this, CAOldActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties both the edit field and the query, then collapses the view and the menu item;
     * searchMenuItem is set in onCreateOptionsMenu, which must have run first.
     */
    private void clearSearch(SearchView searchView, View view) {
        EditText searchEditText = findViewById(R.id.search_src_text);
        searchEditText.setText("");
        searchView.setQuery("", false);
        searchView.onActionViewCollapsed();
        searchMenuItem.collapseActionView();
    }

    private void loadJobs(String apiUrl) {
        // The token is appended to the local copy only, so the apiUrl field stays the base URL:
        // with token abc the request goes to the base URL plus &pageToken=abc. Objects.equals also
        // accepts a null token, and the guard below returns before that URL is used.
        if (!Objects.equals(nextPageToken, "")) {
            apiUrl = apiUrl + "&pageToken=" + nextPageToken;
        }

        // A null token means the last response carried no next page, so nothing more is requested
        // and the progress bar stays as it is. A shown progress bar means the last request has
        // not been answered yet, so the same page is not requested twice.
        if (nextPageToken == null || binding.progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // Shown before enqueueing, so the guard above blocks overlapping loads until one of the
        // callbacks hides it.
        binding.progressBar.setVisibility(View.VISIBLE);

        // Retrofit runs these callbacks on Android's main thread, so they can update views and the
        // list directly.
        BloggerApi.getJobPostApi().getPosts(apiUrl).enqueue(new Callback<JobPostList>() {
            @Override
            public void onResponse(Call<JobPostList> call, Response<JobPostList> response) {
                JobPostList jobPostList = response.body();
                if (jobPostList != null) {
                    // The token is stored before the items check, so a page without items still
                    // advances or ends paging.
                    nextPageToken = jobPostList.getNextPageToken();
                    if (jobPostList.getItems() == null) {
                        Toast.makeText(CAActivity.this, "No posts found", Toast.LENGTH_SHORT).show();
                    } else {
                        // Pages are appended in the order they arrive, after the rows already
                        // shown.
                        jobs.addAll(jobPostList.getItems());
                        // App keeps the latest token through setCurrentSubject and the whole list
                        // through setJobs; CADetailActivity reads the token back with
                        // getCurrentSubject.
                        app.setCurrentSubject(nextPageToken);
                        app.setJobs(jobs);
                        Log.d("TAG", "CAItem: (token) " + nextPageToken);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The progress bar is hidden whether or not a body arrives, and on a failed call.
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JobPostList> call, Throwable throwable) {
                // Hiding the bar with nextPageToken unchanged lets a later scroll retry the same
                // page.
                binding.progressBar.setVisibility(View.GONE);
                Toast.makeText(CAActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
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

    /**
     * Builds a plain-text send intent from the given title, a fixed prefix and an app link, and
     * shows it through a chooser.
     */
    public void shareText(String jobTitle) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String title = "Check this current affairs: ";
        String downloadAppUrl = "\n\nDownload app: https://share.example/app";

        String shareMessage = title + jobTitle + downloadAppUrl;

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        startActivity(Intent.createChooser(sendIntent, "Share via"));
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

    @Override
    protected void onStart() {
        super.onStart();
        // The tracker is started in onStart and stopped in onStop, so it covers only the time the
        // activity is visible.
        sessionTracker.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sessionTracker.stop(this);
    }

    /**
     * Returns the most recently created instance, or null if none has been created yet.
     */
    public static CAActivity getInstance() {
        return instance;
    }
}
