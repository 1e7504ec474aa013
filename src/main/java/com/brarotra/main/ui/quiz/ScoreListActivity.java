/*
 * Shows a paged, live list of the user's saved scores for one quiz subject from Firestore, newest
 * first. onCreate reads the "selectedQuizSubject" extra for the title, secures the window for
 * non-premium users, posts the banner ad, prepares the list and calls loadScores. loadScores
 * builds the query under the user id and current language from App. setupAdapter wraps that query
 * in a FirestorePagingAdapter that loads in pages of ten and shows the progress bar while loading.
 * The adapter writes each document's id into its Score before binding. Because the adapter is tied
 * to this activity's lifecycle, it starts and stops listening together with the activity.
 */
package com.brarotra.main.ui.quiz;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.paging.PagedList;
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
import com.brarotra.main.model.Score;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

import app.binding.ScoreListBinding;

public class ScoreListActivity extends AppCompatActivity {

    private ScoreListBinding binding;
    private App app;
    private AdView adView;


    /**
     * Replaced on every loadScores call; the previous instance is stopped before the new one is
     * built.
     */
    private FirestorePagingAdapter<Score, ScoreViewHolder> adapter;
    /**
     * Shared Firestore instance for the default app, fetched when the activity object is created.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private void loadAd(){
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");



        binding.adViewContainer.removeAllViews();
        binding.adViewContainer.addView(adView);



        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


    }

    private void loadScores() {
        if (getIntent() != null) {
            String quizSubject = getIntent().getStringExtra("selectedQuizSubject");

            // Reads users/{uid}/userData/{language}/score, filtered to one subject and ordered by
            // timestamp. In Firestore, an equality filter on one field combined with ordering on
            // another needs a composite index. If the extra is missing, quizSubject is null and
            // only documents whose quizSubject is null match.
            Query query = firestore.collection("users")
                    .document(app.getUid())
                    .collection("userData")
                    .document(app.getLanguage())
                    .collection("score").whereEqualTo("quizSubject",quizSubject).
                    orderBy("timestamp", Query.Direction.DESCENDING);




            // Stops the old adapter before replacing it so two adapters do not keep listening to
            // Firestore at once.
            if (adapter != null) {
                adapter.stopListening();
            }
            setupAdapter(query);

        }
    }

    private void setupAdapter(@NonNull Query query) {
        // With page size 10 and no explicit initial size, paging first requests three pages (30
        // scores). After that it fetches 10 more whenever the user scrolls within 2 items of the
        // loaded end. Placeholders are off, so the item count covers only loaded scores.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();

        // Binding to this lifecycle owner makes the adapter start listening on start and stop on
        // stop, so no manual startListening call is needed.
        FirestorePagingOptions<Score> options = new FirestorePagingOptions.Builder<Score>()
                .setLifecycleOwner(this)
                .setQuery(query, config, Score.class)
                .build();

        adapter = new FirestorePagingAdapter<Score, ScoreViewHolder>(options) {
            @Override
            protected void onError(@NonNull Exception e) {
                // Only logs, and only when a message exists; the user-facing toast comes from the
                // ERROR branch of onLoadingStateChanged.
                super.onError(e);

                if (e.getMessage() != null) {
                    Log.e("ScoreListActivity", e.getMessage());
                }

            }

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState state) {
                // Initial and further page loads both show the bar, LOADED and FINISHED both hide
                // it, and ERROR hides it after showing a short toast.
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
                        Toast.makeText(
                                getApplicationContext(),
                                "Error Occurred!",
                                Toast.LENGTH_SHORT
                        ).show();

                        binding.progressBar.setVisibility(View.GONE);

                        break;
                }
            }

            @Override
            protected void onBindViewHolder(@NonNull ScoreViewHolder viewHolder, int position,
                                            @NonNull Score model) {
                // The Score deserialized from the document does not carry the document id, so the
                // id is copied in before the holder binds it.
                model.setScoreId(getDocumentSnapshot(position).getId());
                viewHolder.bindScore(model);

            }

            @NonNull
            @Override
            public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater()
                        .inflate(R.layout.item_score, parent, false);

                return new ScoreViewHolder(view);
            }

            // Returns the reference of the snapshot loaded at pos; requireNonNull throws if no
            // snapshot is loaded there.
            public DocumentReference getDocumentSnapshot(int pos) {
                DocumentSnapshot docSnapshot = getItem(pos);
                return Objects.requireNonNull(docSnapshot).getReference();
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }
        };

        binding.recyclerView.setAdapter(adapter);
    }

    private AdSize createAdSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The width is 0 before layout; for example, a 720 px container at density 2.0 becomes 720
        // / 2.0 = 360 dp.
        float adWidthPixels = binding.adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScoreListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = ((App) getApplicationContext());

        setSupportActionBar(binding.scoreListToolbar.toolbar);
        // The title is the raw extra, so it is null when the extra is absent; that same extra
        // drives the query in loadScores.
        if (getSupportActionBar() != null && getIntent() != null) {
            String quizSubject = getIntent().getStringExtra("selectedQuizSubject");

            getSupportActionBar().setTitle(quizSubject);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(!app.isPremium()) {
            // Disabling the screen shot
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding.adViewContainer.post(this::loadAd);

        // Marks App as online before the Firestore query is built in loadScores.
        app.setOnline(true);

        // Vertical, matching the vertical default of the LinearLayoutManager set below.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // The list size does not depend on its contents, so page inserts do not force the
        // RecyclerView to remeasure itself.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Runs last so the adapter attaches to a list that already has its layout manager and
        // dividers.
        loadScores();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad pauses before the activity does; the paging adapter stops listening through
            // its lifecycle binding instead.
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad after the activity; the null check covers a resume that comes before the
        // posted loadAd has run.
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner before teardown; the Firestore adapter needs no call here
            // because it is bound to the lifecycle.
            adView.destroy();
        }
        super.onDestroy();
    }
}
