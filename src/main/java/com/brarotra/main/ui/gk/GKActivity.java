/*
 * Shows a paged list of general knowledge entries from one Firestore collection, filtered by the
 * category string held on the App object and sorted by title. onCreate reads that string once. It
 * uses the string to pick a toolbar title and to build the query, which queryByCategory hands to
 * setupAdapter. setupAdapter creates a FirebaseUI paging adapter tied to the activity lifecycle
 * and attaches it to the RecyclerView. Each bound row gets its Firestore document id copied into
 * the model before GKViewHolder shows it. A banner ad is created once the ad container's posted
 * task runs, and it is paused, resumed and destroyed along with the activity.
 */
package com.brarotra.main.ui.gk;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.GK;

import java.util.Objects;

import app.binding.ActivityGkBinding;

public class GKActivity extends AppCompatActivity {

    /**
     * Both fields are set at construction, so every query this activity builds reads the
     * "GKGujarati" collection of the default Firestore instance.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final CollectionReference collection = firestore.collection("GKGujarati");
    /**
     * Null until the first queryByCategory call from onCreate, and replaced on each later call.
     */
    private FirestorePagingAdapter<GK, GKViewHolder> adapter;
    private ActivityGkBinding binding;
    /**
     * Stays null until the posted loadBannerAd runs, which is why each lifecycle method checks it
     * before use.
     */
    private AdView adView;

    /**
     * Builds a fresh AdView on every call and clears the container first, so the container holds
     * at most one banner. The size must be set before loadAd, and getAdSize depends on the
     * container width, so onCreate posts this call instead of making it directly.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * A null category comes through as is from onCreate. The previous adapter, if any, goes
     * through stopListening before setupAdapter replaces it.
     */
    private void queryByCategory(String category) {
        // Matching documents must have fileCategory equal to the given string, and they come back
        // ordered by fileTitle ascending.
        Query query = collection.whereEqualTo("fileCategory", category).orderBy("fileTitle", Query.Direction.ASCENDING);
        if (adapter != null) {
            adapter.stopListening();
        }
        setupAdapter(query);
    }

    private void setupAdapter(Query baseQuery) {
        // Each fetch asks for 10 documents. A new page is requested when the user scrolls within 2
        // items of the end of the loaded data. With placeholders off, the list grows only as pages
        // arrive and shows no empty slots.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();

        // The activity is the lifecycle owner, so the adapter starts and stops listening with the
        // activity and no explicit startListening call is needed.
        FirestorePagingOptions<GK> options = new FirestorePagingOptions.Builder<GK>()
                .setLifecycleOwner(this)
                .setQuery(baseQuery, config, GK.class)
                .build();

        adapter = new FirestorePagingAdapter<GK, GKViewHolder>(options) {

            @Override
            protected void onError(Exception e) {
                // Calling super keeps the library's default error handling, and the null check
                // skips logging when the exception carries no message.
                super.onError(e);
                if (e.getMessage() != null) {
                    Log.e("CAActivity", e.getMessage());
                }
            }

            @Override
            protected void onLoadingStateChanged(LoadingState state) {
                // The bar is shown while the first page or a later page is loading. It is hidden
                // once a page has loaded, the query has no more data (FINISHED), or loading
                // failed. ERROR also shows a short toast.
                switch (state) {
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        binding.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                    case FINISHED:
                        binding.progressBar.setVisibility(View.GONE);
                        break;
                    case ERROR:
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        binding.progressBar.setVisibility(View.GONE);
                        break;
                }
            }
            @Override
            protected void onBindViewHolder(GKViewHolder holder, int position, GK model) {
                // The document id is copied into the model here because GKViewHolder later uses it
                // for the detail screen and for the share link.
                model.setFileId(getDocumentReference(position).getId());
                holder.bind(model, GKActivity.this);
            }

            @Override
            public GKViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_gk_gujarati, group, false);
                return new GKViewHolder(view);
            }

            // Throws NullPointerException if no snapshot is loaded at that position, and the
            // exception would surface during binding.
            public DocumentReference getDocumentReference(int index) {
                DocumentSnapshot snapshot = getItem(index);
                Objects.requireNonNull(snapshot);
                return snapshot.getReference();
            }
        };

        // Setting a new adapter replaces any previous one on the RecyclerView.
        binding.recyclerView.setAdapter(adapter);

    }

    /**
     * Converts the available width from pixels to density-independent pixels for the adaptive
     * banner. For example, a 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, which
     * the int cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainer.getWidth();

        // The container reports 0 before it has been laid out, and the full screen width is used
        // in that case.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The App instance carries the category chosen on the previous screen, so the category is
        // read from there and not from Intent extras.
        App app = (App) this.getApplicationContext();

        setSupportActionBar(binding.toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            if (getIntent() != null) {
                // A null value gives the generic title. A non-null value that matches no case
                // leaves whatever title the action bar already had.
                String tag = app.getFcmToken();
                if (tag != null) {
                    // These case strings must equal the values GKHomeActivity stores through
                    // setFcmToken, or no category title is set.
                    switch (tag) {
                        case "Polity":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_polity));
                            break;
                        case "Sports":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_sports));
                            break;
                        case "History":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_history));
                            break;
                        case "AwardsPrizes":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_awards_prizes));
                            break;
                        case "WorldGK":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_world_gk));
                            break;
                        case "Geography":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_geography));
                            break;
                        case "Economy":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_economy));
                            break;
                        case "ScienceTech":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_science_tech));
                            break;
                        case "Arts":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_art_culture));
                            break;
                        case "Other":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_other));
                            break;
                        case "GujaratiSahitya":
                            getSupportActionBar().setTitle(getResources().getString(R.string.gk_gujarati_sahitya));
                            break;
                    }
                } else {
                    getSupportActionBar().setTitle("GK in Gujarati");
                }
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (!app.isPremium()) {
            // Block screenshots and screen recording
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Posting defers ad creation until the container's queued work runs, by which time its
        // width is usually measured. The zero-width fallback in getAdSize covers the case where it
        // is not.
        binding.adContainer.post(this::loadBannerAd);

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // asking its parent to re-layout.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The same App value that chose the title is the filter value for fileCategory.
        queryByCategory(app.getFcmToken());

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the ad before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pausing before super and resuming after super keep the ad inactive whenever the
            // activity is not in the foreground.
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
