/*
 * Shows the job category screen: each tapped category opens a job list screen with a title and a
 * posts query for one label, a search box hands its trimmed text to the search screen, and an
 * adaptive banner ad fills the ad container. onCreate binds the layout, wires the key and click
 * listeners, and posts the banner load so it runs after the ad container has been measured.
 * onClick is the single handler for all fourteen category views; it picks the destination by view
 * id and logs one analytics event per click. The AdView created by loadBannerAd is paused, resumed
 * and destroyed along with the activity.
 */
package com.brarotra.main.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brarotra.main.R;
import com.brarotra.main.app.App;

import analytics.AnalyticsLogger;

import app.binding.ActivityJobHomeBinding;

/**
 * Implements OnClickListener so that one onClick serves every category view registered in
 * onCreate.
 */
public class JobHomeActivity extends AppCompatActivity implements View.OnClickListener {


    private ActivityJobHomeBinding binding;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so an
     * older instance being torn down cannot wipe a newer one.
     */
    private static JobHomeActivity instance;


    /**
     * Copies of binding views that exist only so this activity can be registered as their click
     * listener; each one's id must have a matching case in onClick.
     */
    LinearLayout categoryLayout1, categoryLayout2, categoryLayout3, categoryLayout4;
    CardView categoryCard1, categoryCard2, categoryCard3, categoryCard4, categoryCard5, categoryCard6, categoryCard7,
            categoryCard8, categoryCard9, categoryCard10;


    /**
     * Null until the posted loadBannerAd runs, which is why every lifecycle method checks it
     * before use.
     */
    private AdView adView;


    /**
     * Converts the container width from pixels to dp because the adaptive banner API takes a dp
     * width; for example, a 1080 px container at density 2.75 gives 392 dp (truncated from 392.7),
     * and the banner height then depends on the current orientation.
     */
    private AdSize getAdSize() {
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

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Only the down half of an Enter press runs the search, so one press searches once; returning
     * true consumes that event, while other keys and the Enter release return false and reach the
     * text field as usual.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            performSearch();
            return true;
        }
        return false;
    }

    /**
     * Runs through adContainer.post, once the container has a measured width for getAdSize. Each
     * call builds a new AdView and first empties the container, so it never holds two banners; the
     * field then refers to the new view for the lifecycle methods.
     */
    private void loadBannerAd() {

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // A default request with no extra targeting; loading is asynchronous and the banner shows
        // when an ad arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    /**
     * Shared by the Enter key and the search icon. Text that is empty after trimming, such as
     * three spaces, starts nothing; otherwise SearchActivity receives ACTION_SEARCH and the query
     * under the key "query", which is the value of SearchManager.QUERY that it reads back.
     */
    private void performSearch() {
        String searchQuery = binding.searchTextView.getText().toString().trim();
        if (!searchQuery.isEmpty()) {
            Intent intent = new Intent(JobHomeActivity.this, SearchActivity.class);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra("query", searchQuery);
            startActivity(intent);
            // Clearing the text and focus after the launch leaves the box empty when the user
            // comes back to this screen.
            binding.searchTextView.setText("");
            binding.searchTextView.clearFocus();

        }
    }


    @Override
    public void onClick(View view) {
        // Filled with a section_name by whichever case matches and logged after the switch; an id
        // with no case logs the event with an empty bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.job_home_10_pass:
                bundle.putString("section_name", "10_passed");
                // Each JobActivity case passes two extras: a screen title and a posts request URL
                // filtered by one label, with spaces in the label written as %20.
                Intent intent1 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent1.putExtra("title", "10th Passed Jobs");
                intent1.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=10th%20Pass&key=YOUR_API_KEY");
                startActivity(intent1);
                break;
            case R.id.job_home_12_pass:
                bundle.putString("section_name", "12_passed");
                Intent intent2 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent2.putExtra("title", "12th Passed Jobs");
                intent2.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=12th%20Pass&key=YOUR_API_KEY");
                startActivity(intent2);
                break;
            case R.id.job_home_graduate:
                bundle.putString("section_name", "graduate");
                Intent intent3 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent3.putExtra("title", "Graduate Jobs");
                intent3.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Graduate&key=YOUR_API_KEY");
                startActivity(intent3);
                break;
            case R.id.job_home_other_qualification:
                bundle.putString("section_name", "other_qualification");
                Intent intent4 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent4.putExtra("title", "Other Qualification Jobs");
                intent4.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Other%20Qualification&key=YOUR_API_KEY");
                startActivity(intent4);
                break;
            case R.id.job_home_current_jobs:
                bundle.putString("section_name", "current_jobs");
                Intent intent5 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent5.putExtra("title", "Current Jobs");
                intent5.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Current%20Jobs&key=YOUR_API_KEY");
                startActivity(intent5);
                break;
            case R.id.job_home_boards:
                bundle.putString("section_name", "job_board");
                // The boards section opens its own screen and passes no extras, unlike the
                // label-based sections.
                Intent intent6 = new Intent(JobHomeActivity.this, JobBoardActivity.class);
                startActivity(intent6);
                break;
            case R.id.job_home_jobs_gujarat:
                bundle.putString("section_name", "jobs_gujarat");
                Intent intentGJ = new Intent(JobHomeActivity.this, JobActivity.class);
                intentGJ.putExtra("title", "Jobs in Gujarat");
                intentGJ.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Jobs%20in%20Gujarat&key=YOUR_API_KEY");
                startActivity(intentGJ);
                break;
            case R.id.job_home_jobs_india:
                bundle.putString("section_name", "jobs_india");
                Intent intentIN = new Intent(JobHomeActivity.this, JobActivity.class);
                intentIN.putExtra("title", "Jobs in India");
                intentIN.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Jobs%20in%20India&key=YOUR_API_KEY");
                startActivity(intentIN);
                break;
            case R.id.job_home_exam_syllabus:
                bundle.putString("section_name", "exam_syllabus");
                Intent intent7 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent7.putExtra("title", "Exam Syllabus");
                intent7.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Syllabus&key=YOUR_API_KEY");
                startActivity(intent7);
                break;
            case R.id.job_home_exam_date:
                bundle.putString("section_name", "exam_date");
                Intent intent8 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent8.putExtra("title", "Exam Date");
                intent8.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Exam%20Date&key=YOUR_API_KEY");
                startActivity(intent8);
                break;
            case R.id.job_home_call_letters:
                bundle.putString("section_name", "call_letter");
                Intent intent9 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent9.putExtra("title", "Call Letters");
                intent9.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Call%20Letter&key=YOUR_API_KEY");
                startActivity(intent9);
                break;
            case R.id.job_home_answer_keys:
                bundle.putString("section_name", "answer_keys");
                Intent intent10 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent10.putExtra("title", "Answer Keys");
                intent10.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Answer%20Keys&key=YOUR_API_KEY");
                startActivity(intent10);
                break;
            case R.id.job_home_result:
                bundle.putString("section_name", "result");
                Intent intent11 = new Intent(JobHomeActivity.this, JobActivity.class);
                intent11.putExtra("title", "Results");
                intent11.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Result&key=YOUR_API_KEY");
                startActivity(intent11);
                break;
            case R.id.job_home_all_updates:
                bundle.putString("section_name", "all_updates");
                Intent intentAll = new Intent(JobHomeActivity.this, JobActivity.class);
                intentAll.putExtra("title", "All Updates");
                // The same request as the other sections but without a labels parameter, so it
                // asks for posts of every label.
                intentAll.putExtra("strRSS","https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?key=YOUR_API_KEY");
                startActivity(intentAll);
                break;
            default:
                break;
        }
        // Runs after every click, including one on an id with no matching case.
        AnalyticsLogger.logEvent(this, "job_section_viewed", bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated and set as content before any binding field is read below
        // or by the posted ad load.
        binding = ActivityJobHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        instance = this;

        App app = (App) getApplicationContext();

        // Disable capture
        if (!app.isPremium()){
            // FLAG_SECURE blocks screenshots and screen recording of this window and hides its
            // contents in the recent-apps preview; premium users are exempt.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Setup Listeners

        binding.searchTextView.setOnKeyListener(this::onSearchKey);

        // The search icon and the Enter key both end in performSearch.
        binding.searchImage.setOnClickListener(this::onSearchClick);


        // Banner Ad

        binding.adContainer.post(this::loadBannerAd);

        // Actionbar

        setSupportActionBar(binding.pageToolbar.toolbar);
        // getSupportActionBar can return null, so the title and up arrow are set only when a bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Job Categories");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // The four layouts and ten cards are taken from the binding in the same order as the click
        // registrations below.
        categoryLayout1 = binding.home10Pass;
        categoryLayout2 = binding.home12Pass;
        categoryLayout3 = binding.graduate;
        categoryLayout4 = binding.otherQualification;
        categoryCard1 = binding.currentJobs;
        categoryCard2 = binding.boards;
        categoryCard3 = binding.jobsGujarat;
        categoryCard4 = binding.jobsIndia;
        categoryCard5 = binding.examDate;
        categoryCard6 = binding.examSyllabus;
        categoryCard7 = binding.callLetters;
        categoryCard8 = binding.answerKeys;
        categoryCard9 = binding.result;
        categoryCard10 = binding.allUpdates;


        categoryLayout1.setOnClickListener(this);
        categoryLayout2.setOnClickListener(this);
        categoryLayout3.setOnClickListener(this);
        categoryLayout4.setOnClickListener(this);
        categoryCard1.setOnClickListener(this);
        categoryCard2.setOnClickListener(this);
        categoryCard3.setOnClickListener(this);
        categoryCard4.setOnClickListener(this);
        categoryCard5.setOnClickListener(this);
        categoryCard6.setOnClickListener(this);
        categoryCard7.setOnClickListener(this);
        categoryCard8.setOnClickListener(this);
        categoryCard9.setOnClickListener(this);
        categoryCard10.setOnClickListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the favourites item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_job_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy, while the activity it was created with
        // is still alive.
        if (adView != null) {
            adView.destroy();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Opens the favourites list and then still falls through to the superclass, whose return
        // value becomes the result; every other item, including the up arrow, is left to it.
        if (item.getItemId() == R.id.menu_job_home_favorite) {
            startActivity(new Intent(JobHomeActivity.this, JobFavoriteActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before super.onPause, and onResume resumes it after
            // super.onResume, so the ad is active only while the screen is in the foreground.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Method reference target for the search icon; the clicked view is not needed.
     */
    private void onSearchClick(View v) {

        performSearch();
    }

}
