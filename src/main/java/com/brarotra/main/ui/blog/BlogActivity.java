/*
 * Lists blog posts page by page in a RecyclerView and shows an adaptive banner ad. Posts are
 * fetched with Retrofit through BloggerApi into the jobs list that BlogAdapter reads. Each
 * response stores the next page token, so the following request continues where the last one
 * ended. A scroll listener requests the next page once the user has dragged the list and its last
 * item is visible, and loadJobs stops repeated or endless requests using the token and the loading
 * indicator. The ad view follows the activity's pause, resume and destroy calls.
 */
package com.brarotra.main.ui.blog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.BloggerApi;

import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import binding.ActivityBlogBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogActivity extends AppCompatActivity {
    private ActivityBlogBinding binding;
    LinearLayoutManager layoutManager;
    BlogAdapter adapter;

    int firstVisibleItem;
    int totalItemCount;
    int visibleItemCount;
    /**
     * Set when a drag starts and cleared when a page load is triggered, so one drag fires at most
     * one request.
     */
    Boolean isScrolling = false;
    /**
     * Shared by reference with the adapter; each response appends to it and then notifies the
     * adapter.
     */
    List<Job> jobs = new ArrayList<>();
    /**
     * "" means no page has loaded yet, so the first request carries no pageToken; null means the
     * last page has been reached.
     */
    String nextPageToken = "";

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ActivityBlogBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarInclude.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Blog");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // block screenshots and screen recording
        App app = (App) getApplicationContext();
        // Premium users are exempt from the secure window flag.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Posted so the container has been laid out and getAdSize can read its real width.
        binding.adContainer.post(this::loadAdView);

        layoutManager = new LinearLayoutManager(this);
        adapter = new BlogAdapter(this, jobs);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's touch-scroll constant has the same value as RecyclerView's
                // dragging state, so this fires when a drag begins.
                if(newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (isScrolling
                        && ((firstVisibleItem + visibleItemCount) == totalItemCount)
                ) {
                    // Cleared before the request so later callbacks in the same drag don't fire
                    // again; e.g. with 20 items, the first visible at 15 and 5 on screen, 15 + 5 =
                    // 20 and a load starts.
                    isScrolling = false;
                    loadJobs("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?key=YOUR_API_KEY");
                }
            }
        });

        // Initial load with the empty token, so no pageToken parameter is added.
        loadJobs("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?key=YOUR_API_KEY");

    }

    private void loadJobs(String blogUrl) {

        String urlTobeCalled = blogUrl;
        // Objects.equals copes with a null token; e.g. token "abc" gives the base plus
        // "&pageToken=abc", where the "&" joins onto the base URL's existing query string. A null
        // token still appends text here, but the check below returns before the URL is used.
        if (!Objects.equals(nextPageToken, "")) {
            urlTobeCalled = urlTobeCalled + "&pageToken=" + nextPageToken;
        }

        // Checked before the loading indicator is shown, so the spinner never appears once the
        // last page is reached. A shown indicator means the last request is not answered yet.
        if (nextPageToken == null || binding.loadingIndicator.getVisibility() == View.VISIBLE) { // next page token will be null only if there is no next page anymore
            return;
        }

        binding.loadingIndicator.setVisibility(View.VISIBLE);
        Call<JobPostList> call = BloggerApi.getJobPostApi().getPosts(urlTobeCalled);
        call.enqueue(new Callback<JobPostList>() {
            @Override
            public void onResponse(@NonNull Call<JobPostList> call, @NonNull Response<JobPostList> response) {

                // Retrofit's body() is null for an unsuccessful reply, so such replies land in the
                // error branch together with their HTTP code.
                JobPostList jobPostList = response.body();

                if (jobPostList != null) {
                    // A null token from the last page makes every later loadJobs call return at
                    // once.
                    nextPageToken = jobPostList.getNextPageToken();
                    // A page without posts has no items.
                    if (jobPostList.getItems() != null)
                        jobs.addAll(jobPostList.getItems());

                    // The whole list is redrawn after appending, not only the new range.
                    adapter.notifyDataSetChanged();
                    binding.loadingIndicator.setVisibility(View.GONE);
                } else {
                    binding.loadingIndicator.setVisibility(View.GONE);
                    Toast.makeText(BlogActivity.this, "Error " + response.code(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JobPostList> call, Throwable t) {
                // Hiding the indicator lets the next scroll retry, because loadJobs returns while
                // it is visible; the token is unchanged, so the retry asks for the same page.
                binding.loadingIndicator.setVisibility(View.GONE);
                Toast.makeText(BlogActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void loadAdView() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Width in dp is the container's pixel width, or the full screen width if layout has not set
     * one yet, divided by density; e.g. 1080 px at density 2.75 gives 392 dp after truncation.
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

    @Override
    public void onDestroy() {
        // The ad is destroyed before the superclass call tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad pauses before the superclass and resumes after it, so it runs only while the
        // activity is in the foreground.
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
