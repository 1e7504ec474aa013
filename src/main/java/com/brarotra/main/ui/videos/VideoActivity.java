/*
 * Lists video documents from the Firestore "videos" collection, newest first, in a paged
 * RecyclerView and shows an adaptive banner ad beneath it. onCreate sets up the toolbar and list,
 * posts the ad load until the container has been laid out, and builds the paging adapter through
 * loadVideos and createAdapter. The adapter drives the progress bar from its loading states and
 * hands each item to VideoViewHolder with its document id. The ad view is created lazily, so the
 * lifecycle overrides check it for null before pausing, resuming or destroying it.
 */
package com.brarotra.main.ui.videos;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Video;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.paging.PagedList;

import java.util.Objects;

import app.binding.VideoBinding;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private FirestorePagingAdapter<Video, VideoViewHolder> adapter;
    private VideoBinding binding;
    /**
     * Stays null until the posted loadAdBanner runs; pause, resume and destroy skip it until then.
     */
    private AdView adView;

    /**
     * Runs from a post on adContainer so that getAdSize sees the container's measured width. Any
     * previous view is removed first, so running it again leaves one banner, not two. The size is
     * set before loadAd, as an AdView needs a size before it loads.
     */
    private void loadAdBanner() {
        this.adView = new AdView(this);
        this.adView.setAdUnitId("YOUR_AD_UNIT_ID");

        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);

        AdSize adSize = getAdSize();
        this.adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        this.adView.loadAd(adRequest);
    }

    /**
     * Stopping the old adapter before replacing it keeps two adapters from listening to the same
     * query at once.
     */
    private void loadVideos() {
        final Query query = this.firestore
                .collection("videos")
                .orderBy("timestamp", Query.Direction.DESCENDING);

        if (adapter != null) {
            adapter.stopListening();
        }

        createAdapter(query);
    }

    private void createAdapter(@NonNull final Query query) {
        // Each page holds 10 documents, and the next page is requested once the list scrolls
        // within 2 items of the loaded end. With placeholders off, the list counts only the items
        // already loaded.
        final PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();

        final FirestorePagingOptions<Video> options =
                new FirestorePagingOptions.Builder<Video>()
                        .setLifecycleOwner(this)
                        .setQuery(query, config, Video.class)
                        .build();

        adapter = new FirestorePagingAdapter<Video, VideoViewHolder>(options) {
            @Override
            protected void onError(@NonNull Exception e) {
                super.onError(e);

                if (e.getMessage() != null)
                    Log.e("VideoActivity", e.getMessage());
            }

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState loadingState) {
                // Initial and follow-up page loads both show the spinner. LOADED, FINISHED and
                // ERROR all hide it, and ERROR also shows a short toast.
                switch (loadingState) {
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
            protected void onBindViewHolder(@NonNull VideoViewHolder viewHolder, int position, @NonNull Video model) {
                // The id comes from the snapshot's reference rather than from the deserialized
                // fields, and it is stored on the model before the holder binds it.
                model.setVideoDocId(getDocumentReference(position).getId());
                viewHolder.bind(model, VideoActivity.this);
            }

            @NonNull
            @Override
            public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_video, parent, false);
                return new VideoViewHolder(view);
            }

            // requireNonNull turns a missing snapshot at this position into a NullPointerException
            // here, rather than later at getReference.
            public DocumentReference getDocumentReference(int position) {
                DocumentSnapshot documentSnapshot = getItem(position);

                Objects.requireNonNull(documentSnapshot);

                return documentSnapshot.getReference();
            }
        };

        this.binding.videoList.setAdapter(adapter);
    }

    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = binding.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to dp, the unit the adaptive size call takes. Example: 1080 px at
        // density 2.75 is 392.7, which truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.videoToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Video Tutorials");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final App appContext = (App) getApplicationContext();
        if (!appContext.isPremium())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        binding.adContainer.post(this::loadAdBanner);


        // A fixed size tells RecyclerView that item changes never resize the list itself, so it
        // can skip a relayout.
        binding.videoList.setHasFixedSize(true);
        binding.videoList.setLayoutManager(new LinearLayoutManager(this));

        loadVideos();
    }

    @Override
    public void onDestroy() {
        // destroy releases the ad view before the activity is torn down.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Make sure we resume the ad once the Activity resumes
        if (adView != null)
            adView.resume();
    }
}
