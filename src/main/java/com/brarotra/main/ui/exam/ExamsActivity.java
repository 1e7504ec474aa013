/*
 * Shows a paged list of Blogger pages in a RecyclerView, with an adaptive banner ad in its own
 * container. onCreate wires up the list, posts the ad loading until the container is laid out, and
 * fetches the first page. A scroll listener fetches further pages once a user-started scroll
 * reaches the last item. loadJobs and its Retrofit callback share nextPageToken and the progress
 * bar: the token selects the next page and becomes null after the last one, while a visible
 * progress bar marks a request in flight. Results are appended to the jobs list that the adapter
 * reads.
 */
package com.brarotra.main.ui.exam;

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

import adapters.JobAdapter;
import app.settings.BloggerApi;
import app.binding.ExamBinding;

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

public class ExamsActivity extends AppCompatActivity {

    /**
     * Created in loadAd and released by the lifecycle methods below; it stays null until the
     * posted loadAd runs.
     */
    private AdView adView;
    /**
     * Backing list handed to JobAdapter; responses append to it in place, so it must not be
     * replaced with a new list.
     */
    List<Job> jobs = new ArrayList<>();
    private ExamBinding binding;

    JobAdapter adapter;
    int firstVisibleItem, totalItems, visibleItemCount;
    LinearLayoutManager layoutManager;
    /**
     * Armed by a user drag and cleared when a page load is triggered, so one drag starts at most
     * one load.
     */
    Boolean loadMore = false;
    /**
     * Empty before the first request, so no page token is sent; null means the last page has been
     * reached.
     */
    String nextPageToken = "";

    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The width is 0 if the container has not been measured yet.
        float adWidthPixels = binding.adContainerExam.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp; for example, 1080 px at density 2.75 gives 392.7, which is
        // truncated to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // Clearing the container first keeps it holding at most one banner.
        binding.adContainerExam.removeAllViews();
        binding.adContainerExam.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadJobs(String url) {

        // An empty token adds nothing to the URL, so the first request fetches the first page.
        if (!Objects.equals(nextPageToken, ""))
            url += "&pageToken=" + nextPageToken;

        // No further page to load, or the last request has not been answered yet
        if (nextPageToken == null || binding.examProgressbar.getVisibility() == View.VISIBLE)
            return;

        // Made visible before the request is enqueued, so any further call returns early until a
        // callback hides the bar again.
        binding.examProgressbar.setVisibility(View.VISIBLE);

        BloggerApi.getPostListApi().getPostList(url).enqueue(new Callback<JobPostList>() {

            @Override
            public void onResponse(@NonNull Call<JobPostList> call, @NonNull Response<JobPostList> response) {

                // Retrofit gives a null body for non-2xx responses, which falls into the error
                // branch that shows the HTTP code.
                JobPostList jobPostList = response.body();
                if (jobPostList != null) {
                    // The token is stored before the items are checked, so a last page with no
                    // items still ends paging when the token comes back null.
                    nextPageToken = jobPostList.getNextPageToken();
                    if (jobPostList.getItems() == null) {
                        Toast.makeText(ExamsActivity.this, "No posts found", Toast.LENGTH_SHORT).show();
                    } else {
                        jobs.addAll(jobPostList.getItems());
                        adapter.notifyDataSetChanged();
                    }
                    binding.examProgressbar.setVisibility(View.GONE);
                } else {
                    binding.examProgressbar.setVisibility(View.GONE);
                    Toast.makeText(ExamsActivity.this, "Error " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JobPostList> call, @NonNull Throwable t) {
                // On a network or parsing failure, hiding the bar allows loading again;
                // nextPageToken is unchanged, so the same page is requested on the next trigger.
                binding.examProgressbar.setVisibility(View.GONE);
                Toast.makeText(ExamsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExamBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.examPageToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Exams");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final App app = (App) getApplicationContext();
        // Non-premium users get FLAG_SECURE, which blocks screenshots and keeps the window off
        // non-secure displays.
        if (!app.isPremium())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        layoutManager = new LinearLayoutManager(this);
        adapter = new JobAdapter(this, jobs);

        binding.examRecyclerview.setLayoutManager(layoutManager);
        binding.examRecyclerview.setAdapter(adapter);

        // Posted so that it runs after layout, when the container has a real width for
        // createAdSize.
        binding.adContainerExam.post(this::loadAd);

        binding.examRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant has the same value as RecyclerView's dragging state,
                // so it matches when the user starts a touch drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    loadMore = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (loadMore) {
                    // True when the last item is visible; for example, first visible position 15
                    // plus 5 visible children equals 20 items.
                    if (firstVisibleItem + visibleItemCount == totalItems) {
                        loadMore = false;
                        loadJobs("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/pages/?key=YOUR_API_KEY");
                    }
                }
            }
        });
        // First page load; after this, only the scroll listener calls loadJobs.
        loadJobs("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/pages/?key=YOUR_API_KEY");
    }

    @Override
    public void onDestroy() {
        // Each ad call is guarded because adView stays null if the activity ends before the posted
        // loadAd runs.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed only after it resumes.
        if (adView != null)
            adView.pause();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
