/*
 * Shows the "currentAffairs" Firestore collection as a paged list, newest first, with an adaptive
 * banner ad below it. onCreate binds the views, sets FLAG_SECURE for non-premium users, posts the
 * ad load until after layout, and then calls loadDefaultQuery. The filter menu item opens
 * FilterDialogFragment, which calls back onFilterApplied. That method rebuilds the query from the
 * criteria and, like loadDefaultQuery, stops the old adapter before handing the new query to
 * setupAdapter. setupAdapter then installs a new adapter on the RecyclerView.
 */
package com.brarotra.main.ui.currentaffairs_old;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.CurrentAffairs;

import app.binding.CaOldBinding;
import app.settings.PrefsHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements FilterListener so the attached filter dialog can pass the chosen criteria back to
 * this activity.
 */
public class CAOldActivity extends AppCompatActivity implements FilterDialogFragment.FilterListener {

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private final CollectionReference collectionRef = db.collection("currentAffairs");
    RecyclerView recyclerView;
    Toolbar toolbar;
    FrameLayout adContainer;
    ProgressBar progressBar;
    /**
     * Replaced on every query change, and the previous one is stopped before the replacement is
     * built.
     */
    private FirestorePagingAdapter<CurrentAffairs, CAOldViewHolder> adapter;
    /**
     * Holds the last query built; both query builders overwrite it before passing it to
     * setupAdapter.
     */
    private Query query;
    /**
     * Created in loadAd and null until that posted call runs, so the lifecycle methods check it
     * before use.
     */
    private AdView adView;


    /***
     * Load default query and adapter
     */
    private void loadDefaultQuery() {
        Log.d("CAActivity", "loadDefaultQuery: ");
        //clear current filter
        query = null;

        // Descending timestamp order puts the newest items first; the filtered query in
        // onFilterApplied uses ascending order instead.
        query = collectionRef.orderBy("timestamp", Query.Direction.DESCENDING);

        // Stops the old adapter's Firestore listening before a new one replaces it; this is null
        // on the first call from onCreate.
        if (adapter != null) {
            adapter.stopListening();
        }
        setupAdapter(query);
    }

    /***
     * Set adapter to recycler view according to query
     * @param query : Query to be executed
     */
    private void setupAdapter(final Query query) {

        // Loads pages of 10 documents and fetches the next page when the list scrolls within 2
        // items of the end. With placeholders off, rows not yet loaded are not counted in the item
        // count.
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false).setPrefetchDistance(2).setPageSize(10).build();


        // Binding the options to this activity's lifecycle lets the adapter start and stop
        // listening with it, so no explicit startListening call is made here.
        FirestorePagingOptions<CurrentAffairs> options = new FirestorePagingOptions.Builder<CurrentAffairs>().setLifecycleOwner(this).setQuery(query,
                config, CurrentAffairs.class).build();

        adapter = new FirestorePagingAdapter<CurrentAffairs, CAOldViewHolder>(options) {


            // getItem returns the page's DocumentSnapshot at that position, which gives access to
            // the document's reference and id.
            public DocumentReference getDocumentReference(int index) {
                return getItem(index).getReference();
            }

            /***
             * Called whenever there is an exception computing a new page.
             * Logs the exception message if there is one.
             */
            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (e.getMessage() != null)
                    Log.e("CAActivity", e.getMessage());
            }

            @Override
            protected void onLoadingStateChanged(LoadingState state) {
                // The progress bar shows during the first load and while each further page loads.
                // It hides once a page has loaded, all pages are finished, or loading fails; only
                // an error also raises a toast.
                switch (state) {
                    case ERROR:
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        break;
                    case LOADED:
                    case FINISHED:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case LOADING_MORE:
                    case LOADING_INITIAL:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @NonNull
            @Override
            public CAOldViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_current_affairs, viewGroup, false);
                return new CAOldViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull CAOldViewHolder viewHolder, int position, @NonNull CurrentAffairs caData) {
                // Copies the Firestore document id into the model before binding, so the bound
                // row's data carries the document it came from.
                caData.setCaId(getDocumentReference(position).getId());
                viewHolder.bind(caData, CAOldActivity.this);
            }
        };

        // Swapping the adapter drops the old list and shows the new query's pages from the start.
        recyclerView.setAdapter(adapter);


    }

    private AdSize getAdSize() {


        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;


        // The width is zero until the container has been laid out; onCreate posts loadAd so this
        // normally reads the measured width.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, which the adaptive size expects; for example, 1080 px at density
        // 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {

        adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Clears the container so that repeated calls leave a single ad view in it.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // The size is set before loadAd is called, since an AdView needs its size before a request
        // is made.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        //Set Ad configuration if any
        AdRequest adRequest = new AdRequest.Builder().build();

        //Loading ad request to AdView
        adView.loadAd(adRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CaOldBinding caOldBinding = CaOldBinding.inflate(getLayoutInflater());
        setContentView(caOldBinding.getRoot());

        recyclerView = caOldBinding.recyclerView;
        toolbar = caOldBinding.toolbar.toolbar;
        adContainer = caOldBinding.adContainer;
        progressBar = caOldBinding.progressBar;


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Current Affairs");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        App app = (App) getApplicationContext();

        //initialize sp variable
        PrefsHelper.init(getApplicationContext());

        // FLAG_SECURE blocks screenshots and screen recording of this window, and it is applied
        // only for non-premium users.
        if (!app.isPremium())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        //Load Ad
        adContainer.post(this::loadAd);


        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes need not trigger a relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Start loading data from Firestore
        loadDefaultQuery();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);

        // The shared menu_filter menu also contains search and old-filter items, and this screen
        // hides both.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem oldFilterItem = menu.findItem(R.id.menu_filter_old);

        searchItem.setVisible(false);
        oldFilterItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view; it is still null if the posted loadAd never ran.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

    /**
     * Handle option menu item selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The filter item opens the dialog and then falls through to super, unlike share, which
        // returns true directly.
        if (itemId == R.id.menu_filter_filter) {
            FilterDialogFragment fragment = new FilterDialogFragment();
            fragment.show(getSupportFragmentManager(), "CAFilter");
        } else if (itemId == R.id.menu_filter_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            String shareBody = getResources().getString(R.string.main_share_body);
            String shareSub = "Subject";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The body text comes from the main_share_body string resource, and the chooser lets
            // the user pick the target app.
            startActivity(Intent.createChooser(shareIntent, "Share via"));

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        // The ad pauses before the activity pauses and resumes after it resumes, so the two
        // methods mirror each other.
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

    /**
     * Builds a new query from the dialog's criteria: category equality if a category is set, then
     * a timestamp range if both dates are set, then ascending timestamp order. It then swaps the
     * adapter to that query.
     */
    @Override
    public void onFilterApplied(FilterCriteria filterCriteria) {

        //Values from filter dialog
        String category = filterCriteria.getCategory();

        String fromString = filterCriteria.getFromDate();
        String toString = filterCriteria.getToDate();

        //Convert to date format
        Date fromDate = null;
        Date toDateActual;
        Date toDateRange = null;
        //Set  date format
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        try {


            //Get Date From String And To String
            assert fromString != null;
            // The dialog supplies these strings in dd/MM/yyyy form, which matches this parser.
            fromDate = dateFormat.parse(fromString);
            assert toString != null;
            toDateActual = dateFormat.parse(toString);


            /*
             * General rule: Start inclusive, end exclusive.
             */
            /*
             * End date is rounded up to the next day (between fromDate and toDate).
             * So "increment" the end date to be one day later
             */
            Calendar c = Calendar.getInstance();
            //noinspection ConstantConditions
            c.setTime(toDateActual);
            // Moving the end forward one day makes the range cover the whole chosen day. A to-date
            // of 05/03/2024 gives an exclusive bound of 06/03/2024 00:00 local time, so an item at
            // 23:59 on the 5th still matches.
            c.add(Calendar.DATE, 1);
            toDateRange = c.getTime();


        } catch (ParseException e) {
            // Shows the parser's error message to the user.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        //initialize collection reference
        query = db.collection("currentAffairs");
        // Build query
        if (filterCriteria.hasCategory()) {
            // Matches the category exactly; hasCategory is false when the dialog chose "All",
            // because the dialog then passes null.
            query = query.whereEqualTo("category", category);
        }

        if (filterCriteria.hasDateRange()) {
            // The range is inclusive at the start and exclusive at the end, on the same timestamp
            // field that the query then orders by.
            query = query.whereGreaterThanOrEqualTo("timestamp", fromDate)
                    .whereLessThan("timestamp", toDateRange);
        }

        // Order by timestamp, ascending
        query = query.orderBy("timestamp", Query.Direction.ASCENDING);

        //Update the Adapter
        if (adapter != null) {
            // Repeats the swap in loadDefaultQuery: stop the current adapter, then install one for
            // the new query.
            adapter.stopListening();
        }
        setupAdapter(query);
    }


}
