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

import f4.f_2;
import f4.g_2;
import f4.i_2;
import f4.k_2;

import java.util.Objects;

import app.binding.ScoreListBinding;

/**
 * Paged list of the current user's scores for one subject, read from Firestore.
 */
public class ScoreListActivity extends AppCompatActivity {

    private ScoreListBinding binding;
    private App app;
    private i_2 adView;


    private FirestorePagingAdapter<Score, ScoreViewHolder> adapter;
    private final FirebaseFirestore firestore = FirebaseFirestore.f();
    private void loadAd(){
        adView = new i_2(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");



        binding.adViewContainer.removeAllViews();
        binding.adViewContainer.addView(adView);



        g_2 adSize = createAdSize();
        adView.setAdSize(adSize);

        f_2 adRequest = new f_2.a_2().c();

        adView.b(adRequest);


    }

    private void loadScores() {
        if (getIntent() != null) {
            // The query combines App's user id and language with the subject from
            // "selectedQuizSubject", ordered newest first by "timestamp". A missing extra leaves
            // quizSubject null.
            String quizSubject = getIntent().getStringExtra("selectedQuizSubject");

            Query query = firestore.a("users")
                    .U(app.getUserId())
                    .h("userData")
                    .U(app.getLanguage())
                    .h("score").J("quizSubject",quizSubject).
                    orderBy("timestamp", Query.Direction.DESCENDING);




            if (adapter != null) {
                adapter.P();
            }
            setupAdapter(query);

        }
    }

    private void setupAdapter(@NonNull Query query) {
        p0.i_2.e_2 config = new p0.i_2.e_2.a_2()
                .b(false)
                .d(2)
                .c(10)
                .a();

        // With the activity set as lifecycle owner, FirebaseUI starts and stops the adapter's
        // listening along with this activity, so no manual start or stop appears here.
        FirestorePagingOptions<Score> options = new FirestorePagingOptions.Builder<Score>()
                .setLifecycleOwner(this)
                .setQuery(query, config, Score.class)
                .a();

        adapter = new FirestorePagingAdapter<Score, ScoreViewHolder>(options) {
            @Override
            protected void onError(@NonNull Exception e) {
                super.onError(e);

                // Android's Log rejects a null message, hence the null check.
                if (e.getMessage() != null) {
                    Log.e("ScoreListActivity", e.getMessage());
                }

            }

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState state) {
                // The progress bar is visible only during initial and further loading. LOADED,
                // FINISHED and ERROR all hide it, and ERROR additionally shows a toast.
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
                // The model's score id is set from the document reference at this position before
                // the holder binds it.
                model.setScoreId(getDocumentSnapshot(position).n());
                viewHolder.bindScore(model);

            }

            @NonNull
            @Override
            public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater()
                        .inflate(R.layout.item_score, parent, false);

                return new ScoreViewHolder(view);
            }

            // requireNonNull throws if there is no document at pos, rather than passing null on to
            // the caller.
            public DocumentReference getDocumentSnapshot(int pos) {
                DocumentSnapshot docSnapshot = I(pos);
                return Objects.requireNonNull(docSnapshot).r();
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }
        };

        binding.recyclerView.setAdapter(adapter);
    }

    private g_2 createAdSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return g_2.a(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScoreListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // app must be assigned before loadScores, because the query reads the user id and language
        // from it.
        app = ((App) getApplicationContext());

        setSupportActionBar(binding.toolbar.toolbar);
        // The title is set only when both the action bar and the intent exist. A missing extra
        // gives a null title.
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

        // Posted so createAdSize can read the laid-out container width.
        binding.adViewContainer.post(this::loadAd);

        app.setOnline(true);

        // 1 is DividerItemDecoration's vertical orientation, matching the vertical default of the
        // LinearLayoutManager set below.
        binding.recyclerView.h(new DividerItemDecoration(binding.recyclerView.getContext(), 1));

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadScores();
    }

    @Override
    public void onPause() {
        k_2 adView = this.adView;
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        k_2 adView = this.adView;
        if (adView != null) {
            adView.d();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        k_2 adView = this.adView;
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
}
