package com.brarotra.main.ui.quiz;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.QuizListBinding;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Quiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Lists quizzes for the subject passed in the "quizSubject" extra, newest first, paged from
 * Firestore. Played quiz ids and purchased item ids are loaded into App alongside.
 */
public class QuizListActivity extends AppCompatActivity {
    
    private QuizListBinding binding;

    private AdView adView;
    private FirestorePagingAdapter<Quiz, QuizViewHolder> adapter;
    private App app;
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Same sizing rule as the other screens: container px divided by density, with screen width
     * used while the container is still unmeasured.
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

    /**
     * Mirrors the newly created document locally, so the played list holds only the entry "init".
     * Quizzes are loaded only after the id list is in place.
     */
    private void onPlayedQuizzesCreated(Void unused) {
        List<String> data = new ArrayList<String>();
        data.add("init");

        app.setPlayedQuizIds(data);
        loadQuizzes();
    }

    private void onPlayedQuizzesLoaded(DocumentSnapshot documentSnapshot) {
        if (documentSnapshot.exists()) {
            Log.d("QuizListActivity", "loadPlayedQuizData: exists");
            // If the document has no quizIds field, get returns null and null is stored.
            List<String> playedQuizIds = (List<String>) documentSnapshot.get("quizIds");
            app.setPlayedQuizIds(playedQuizIds);
            loadQuizzes();
        } else {
            // First visit creates the playedQuizzes document holding "init". There is no failure
            // listener, so a failed write leaves the played list unset and loadQuizzes is not
            // called from here.
            Map<String, Object> data = new HashMap<>();
            data.put("quizIds", FieldValue.arrayUnion("init"));

            db
                    .collection("users").document(app.getUid())
                    .collection("userData").document("playedQuizzes")
                    .set(data)
                    .addOnSuccessListener(this::onPlayedQuizzesCreated);
        }
    }

    /**
     * Same "init" entry as for played quizzes. Apart from the adapter's loading states, this is
     * the only place in this class that hides the progress bar.
     */
    private void onPurchasedItemsCreated(Void unused) {
        List<String> data = new ArrayList<String>();
        data.add("init");

        app.setBookmarks(data);

        binding.progressBar.setVisibility(View.GONE);
    }

    private void onPurchasedItemsLoaded(DocumentSnapshot documentSnapshot) {
        if (documentSnapshot.exists()) {
            Log.d("QuizListActivity", "loadPurchasedItemIds: exists");
            // Stored through app.setBookmarks. A missing itemIds field yields null.
            List<String> purchasedItemIds = (List<String>) documentSnapshot.get("itemIds");
            app.setBookmarks(purchasedItemIds);
        } else {
            Log.d("QuizListActivity", "loadPurchasedItemIds: does not exists");
            Map<String, Object> data = new HashMap<>();
            data.put("itemIds", FieldValue.arrayUnion("init"));

            db
                    .collection("users").document(app.getUid())
                    .collection("userData").document("purchasedItems")
                    .set(data)
                    .addOnSuccessListener(this::onPurchasedItemsCreated);
        }
    }

    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Runs from onStart and again once the played ids arrive, so the adapter can be rebuilt for
     * the same query. The subject is null if the launching intent did not set the extra.
     */
    private void loadQuizzes() {
        if (getIntent() != null) {
            String quizSubject = getIntent().getStringExtra("quizSubject");
            Query query = db
                    .collection("quizList")
                    .whereEqualTo("subject", quizSubject)
                    .orderBy("timestamp", Query.Direction.DESCENDING);

            if (adapter != null) {
                adapter.stopListening();
            }

            setupQuizAdapter(query);
        }
    }

    private void loadPlayedQuizzes() {
        db
                .collection("users").document(app.getUid())
                .collection("userData").document("playedQuizzes")
                .get()
                .addOnSuccessListener(this::onPlayedQuizzesLoaded);
    }

    private void loadPurchasedItems() {
        db
                .collection("users").document(app.getUid())
                .collection("userData").document("purchasedItems")
                .get()
                .addOnSuccessListener(this::onPurchasedItemsLoaded);
    }

    /**
     * Placeholders are off, so every bound position has a loaded snapshot. The adapter is tied to
     * this activity's lifecycle and starts and stops listening with it.
     */
    private void setupQuizAdapter(Query baseQuery) {
        PagedList.Config queryConfig = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();
        FirestorePagingOptions<Quiz> options = new FirestorePagingOptions.Builder<Quiz>()
                .setLifecycleOwner(this)
                .setQuery(baseQuery, queryConfig, Quiz.class)
                .build();

        adapter = new FirestorePagingAdapter<Quiz, QuizViewHolder>(options) {
            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (e.getMessage() != null) {
                    Log.e("QuizListActivity", e.getMessage());
                }
            }

            // The progress bar shows during initial and later page loads. It hides once a page
            // arrives, when the end is reached, or when loading fails.
            @Override
            protected void onLoadingStateChanged(LoadingState state) {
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

                    default:
                        break;
                }
            }

            @Override
            protected void onBindViewHolder(QuizViewHolder viewHolder, int position, Quiz model) {
                // The quiz id is taken from the item's document reference before binding, so
                // bindQuiz receives it.
                model.setQuizId(getDocumentReference(position).getId());
                viewHolder.bindQuiz(model, QuizListActivity.this);
            }

            @Override
            public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = getLayoutInflater();
                View v = inflater.inflate(R.layout.item_quiz, parent, false);
                return new QuizViewHolder(v);
            }

            public DocumentReference getDocumentReference(int position) {
                DocumentSnapshot snapshot = getItem(position);
                // Throws NullPointerException if there is no snapshot at this position.
                Objects.requireNonNull(snapshot);
                return snapshot.getReference();
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }
        };

        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuizListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = (App) getApplicationContext();

        setSupportActionBar(binding.toolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select Quiz");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(!app.isPremium()) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding.adContainer.post(this::loadAd);

        // The list's own bounds do not change with the item count, so it can skip relayout when
        // the adapter changes.
        binding.recyclerView.setHasFixedSize(true);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical, matching the vertical LinearLayoutManager.
        binding.recyclerView.addItemDecoration(
                new DividerItemDecoration(binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // Both reads start together, and only the played-quizzes read leads on to loadQuizzes.
        loadPlayedQuizzes();
        loadPurchasedItems();
    }

    @Override
    public void onDestroy() {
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

    @Override
    protected void onStart() {
        super.onStart();
        loadQuizzes();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // adapter is null if loadQuizzes has not built one yet.
        if (adapter != null) {
            adapter.stopListening();
        }
    }
}
