/*
 * Shows a paged list of job posts fetched from a Blogger posts URL, with an adaptive banner ad, a
 * collapsible search action and a share action. onCreate reads the title and feed URL from the
 * launching intent, points the RecyclerView at the shared jobs list and starts the first load. The
 * scroll listener calls loadJobs again once the last row comes into view after a user drag. Each
 * response appends its items to jobs and stores nextPageToken, which the next request adds to the
 * URL. The spinner's visibility serves as the in-flight flag, and the ad is built only after its
 * container has been laid out.
 */
package com.brarotra.main.ui.job;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.JobBinding;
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

import jobadapter.JobPostAdapter;

import helper.ScreenTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobActivity extends AppCompatActivity {

    /**
     * Read on every scroll event to find which rows are on screen.
     */
    LinearLayoutManager layoutManager;
    JobPostAdapter adapter;

    /**
     * Shared with the adapter. Pages are only ever appended here, so the adapter sees each new
     * page once notifyDataSetChanged is called.
     */
    List<Job> jobs = new ArrayList<>();
    /**
     * Snapshot of the layout manager's counts, refreshed in onScrolled and compared there to
     * detect the end of the list.
     */
    int firstVisibleItem, totalItemCount, visibleItemCount;
    /**
     * Set when a drag starts and cleared as soon as a load is triggered, so each drag asks for at
     * most one page.
     */
    Boolean userScrolled = false;
    /**
     * Empty before the first page, so no pageToken is sent. Afterwards it holds the token from the
     * last response; if a response carries a null token, later calls to loadJobs return early.
     */
    String nextPageToken = "";
    /**
     * Set in onCreate, so getInstance returns the most recently created instance of this screen.
     */
    private static JobActivity instance;
    private MenuItem searchMenuItem;
    private JobBinding binding;

    ScreenTracker tracker = new ScreenTracker();

    private AdView adView;


    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // This holds the display density; dividing pixels by it gives the width
        // in dp. For example, 1080 px at density 2.75 gives 392 dp, since the cast drops the .7.
        float density = outMetrics.density;
        // The container's width is 0 until it has been laid out, which is why loadAd runs through
        // post().
        float adWidthPixels = binding.adContainerJob.getWidth();

        // Before layout, the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Fetches one page and appends it to jobs; called once from onCreate and again from the scroll
     * listener.
     */
    private void loadJobs(String rssUrl) {

        // Only the local copy of the URL is extended; the rssUrl field keeps the base URL. For
        // example, with token "abc" the request becomes the base URL plus "&pageToken=abc". The
        // "&" relies on the base URL already having a query string.
        if (!Objects.equals(nextPageToken, ""))
            rssUrl = rssUrl + "&pageToken=" + nextPageToken;

        // A null token ends the method before the progress bar is shown or any request is made,
        // and so does a shown progress bar, as the last request has not been answered yet.
        if (nextPageToken == null || binding.spinKit.getVisibility() == View.VISIBLE) {
            return;
        }
        // Shown before the request is queued, so a scroll event during the request is turned away
        // by the check above.
        binding.spinKit.setVisibility(View.VISIBLE);
        // Retrofit on Android delivers these callbacks on the main thread, so views and the
        // adapter can be touched directly.
        BloggerApi.getJobPostApi().getPosts(rssUrl).enqueue(new Callback<JobPostList>() {
            @Override
            public void onResponse(Call<JobPostList> call, Response<JobPostList> response) {
                // Retrofit gives a null body for non-2xx responses, which leads to the error
                // branch with the HTTP code.
                JobPostList postList = response.body();
                if (postList != null) {

                    // Stored before the items are checked, so a page with no items still moves the
                    // token forward.
                    nextPageToken = postList.getNextPageToken();

                    if (postList.getItems() == null) {
                        Toast.makeText(JobActivity.this, "No posts found", Toast.LENGTH_SHORT).show();
                    } else {
                        jobs.addAll(postList.getItems());
                        adapter.notifyDataSetChanged();
                    }
                    // Both branches hide the spinner, which re-enables loading.
                    binding.spinKit.setVisibility(View.GONE);
                } else {
                    binding.spinKit.setVisibility(View.GONE);
                    Toast.makeText(JobActivity.this, "Error " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JobPostList> call, Throwable t) {
                binding.spinKit.setVisibility(View.GONE);
                // Network or parse failures leave the token unchanged, so the next scroll to the
                // end retries the same page.
                Toast.makeText(JobActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Used by the search close button. It clears the text field and the query without submitting,
     * then collapses the action view. It depends on searchMenuItem having been set in
     * onCreateOptionsMenu.
     */
    private void clearSearch(SearchView searchView, View v) {
        ((EditText) findViewById(R.id.search_src_text)).setText("");
        searchView.setQuery("", false);
        searchView.onActionViewCollapsed();
        searchMenuItem.collapseActionView();

    }

    /**
     * Builds a fresh AdView each time. Removing the old children first keeps exactly one banner in
     * the container.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainerJob.removeAllViews();
        binding.adContainerJob.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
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

    /**
     * Base feed URL for this screen. It is set once in onCreate and reused unchanged for every
     * page request.
     */
    String rssUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = JobBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Cast to the app's own Application class, which provides isPremium and setDailyQuote.
        App app = (App) getApplicationContext();

        setSupportActionBar(binding.toolbar.toolbar);


        instance = this;

        Log.d("TAG", "onCreateIT: job:  " + getPackageName());

        // Both extras come from the launching intent; JobBoardActivity fills them per board.
        String title = getIntent().getStringExtra("title");
        rssUrl = getIntent().getStringExtra("strRSS");
        // With no feed URL given, the unfiltered posts URL is used.
        if(rssUrl==null)
            rssUrl="https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?key=YOUR_API_KEY";

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // FLAG_SECURE blocks screenshots and screen recording of this window for non-premium
        // users.
        if (!app.isPremium())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);


        app.setDailyQuote("JobActivity");

        layoutManager = new LinearLayoutManager(this);

        adapter = new JobPostAdapter(JobActivity.this, jobs);
        binding.postList.setLayoutManager(layoutManager);
        binding.postList.setAdapter(adapter);

        // Deferred until after the first layout pass, so getAdSize can read the container's real
        // width.
        binding.adContainerJob.post(this::loadAd);
        binding.postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Marks that the user has started a drag, so the end-of-list check below does not
                // fire on programmatic scrolls alone.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();

                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Example: first visible row 7 with 5 rows on screen and 12 rows in total gives 7
                // + 5 = 12, so the next page is requested.
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {

                    userScrolled = false;
                    loadJobs(rssUrl);
                }
            }
        });

        // The first page is loaded while nextPageToken is still empty.
        loadJobs(rssUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.job_menu, menu);

        // Kept in a field so clearSearch can collapse the action view later.
        searchMenuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Get the SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);

        // Replaces the close button's default behaviour with clearSearch, which also collapses the
        // search action.
        closeButton.setOnClickListener(v -> clearSearch(searchView, v));

        // Returning false from both handlers leaves the default handling to SearchView. A
        // submitted query is sent to the searchable activity set below.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return false;
            }
        });

        // Set the SearchableInfo for the SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));

        // Hint
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad is released before the activity finishes tearing down. It is null if loadAd never
        // ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing the ad while the screen is in the background, and resuming it in onResume, keeps
        // these two calls paired.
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

    public static JobActivity getInstance() {
        return instance;
    }
}
