/*
 * Shows one category of the Firestore "Resources" collection as a paged list, with an adaptive
 * banner ad and, for non-premium users, a secure window. onCreate reads "resource_type" and
 * "resource_title" from the launching intent and sets up the toolbar. It also requests the user's
 * "Gujarati" data document to refresh App's coins, and defers the ad until its container has been
 * laid out. queryResources builds the category query and passes it to setupPagingAdapter, which
 * creates a lifecycle-bound paging adapter, attaches it to the recycler view and drives the
 * progress bar from its loading state. The ad view is paused, resumed and destroyed alongside the
 * activity.
 */
package com.brarotra.main.ui.resource;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Resource;

import app.binding.ResourceBinding;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.paging.PagedList;

import java.util.Objects;

public class ResourceActivity extends AppCompatActivity {
    private ResourceBinding binding;
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final CollectionReference resourcesRef = firestore.collection("Resources");
    private FirestorePagingAdapter<Resource, ResourceViewHolder> adapter;
    private AdView adView;

    /**
     * Runs through adContainer.post, so by then the container has usually been measured and
     * getAdSize can use its real width. Any earlier view in the container is removed so only one
     * banner is held.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Chooses the sort order by category: "rozgar-quiz", for example, lists newest first by
     * timestamp, while "ncert-english" lists alphabetically by title. Both branches filter on
     * "category" and order by a different field, a shape Firestore serves only with a matching
     * composite index.
     */
    private void queryResources(@NonNull String type) {
        Query query;
        if (type.equals("rozgar-samachar") || type.equals("monday-musings") || type.equals("rozgar-quiz")) {
            query = resourcesRef
                    .whereEqualTo("category", type)
                    .orderBy("timestamp", Query.Direction.DESCENDING);
        } else {
            query = resourcesRef
                    .whereEqualTo("category", type)
                    .orderBy("title", Query.Direction.ASCENDING);
        }
        // adapter is null on the first call. An earlier adapter is passed to stopListening() before being
        // replaced.
        if (adapter != null) {
            adapter.stopListening();
        }
        setupPagingAdapter(query);
    }

    private void setupPagingAdapter(Query query) {
        // Pages hold 10 documents, and the next page is requested once the user scrolls within 2
        // items of the loaded end. With placeholders off, the item count grows only as pages
        // arrive.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();
        // Setting this activity as lifecycle owner makes the adapter start and stop listening with
        // the activity, so no explicit startListening call is made here.
        FirestorePagingOptions<Resource> options = new FirestorePagingOptions.Builder<Resource>()
                .setLifecycleOwner(this)
                .setQuery(query, config, Resource.class)
                .build();

        adapter = new FirestorePagingAdapter<Resource, ResourceViewHolder>(options) {
            @NonNull
            @Override
            public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = getLayoutInflater().inflate(R.layout.item_resource, parent, false);
                return new ResourceViewHolder(itemView);
            }

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState state) {
                // There is no default branch, so any other state leaves the progress bar as it
                // was. ERROR also hides the bar so the spinner does not stay up after the toast.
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
                }
            }

            @Override
            protected void onError(@NonNull Exception e) {
                super.onError(e);
                if (e.getMessage() != null) {
                    Log.e("ResourceActivity", e.getMessage());
                }
            }

            @Override
            protected void onBindViewHolder(@NonNull ResourceViewHolder holder, int position, @NonNull Resource model) {
                // The document id is copied onto the model from the snapshot at the same position
                // before the holder binds it, so the row can use it.
                model.setId(getDocumentRef(position).getId());
                holder.bind(model);
            }

            public DocumentReference getDocumentRef(int position) {
                // requireNonNull fails fast with a NullPointerException if getItem(position) yields
                // null.
                return Objects.requireNonNull(getItem(position)).getReference();
            }
        };

        binding.recyclerView.setAdapter(adapter);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = binding.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp and truncates: a 1080 px container at density 2.75 gives 392.7,
        // cast to 392 dp, which is the width passed for the anchored adaptive banner.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ResourceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.resourcePageToolbar.toolbar);
        if (getSupportActionBar() != null) {
            String title = getIntent().getStringExtra("resource_title");
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        App app = (App) getApplicationContext();
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; the flag is
        // skipped when isPremium() is true.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The rows check a purchase against App's coins, so they are loaded however this list is
        // reached.
        firestore.collection("users").document(app.getUid())
                .collection("userData").document("Gujarati")
                .get()
                .addOnSuccessListener(this::onUserDataLoaded);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.adContainer.post(this::loadBannerAd);
        // Without a "resource_type" extra no query is made, the adapter stays null and the list
        // stays empty.
        String type = getIntent().getStringExtra("resource_type");
        if (type != null) {
            queryResources(type);
        }
    }

    /** A missing "totalScore" leaves the coins unchanged. */
    private void onUserDataLoaded(DocumentSnapshot userData) {
        // intValue() keeps only the low 32 bits of the stored long.
        if (userData.getLong("totalScore") != null) {
            ((App) getApplicationContext()).setCoins(userData.getLong("totalScore").intValue());
        }
    }

    @Override
    public void onDestroy() {
        // adView is set only once the posted loadBannerAd has run, so each lifecycle hook checks
        // it for null.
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
        if (adView != null) {
            adView.resume();
        }
    }
}
