/*
 * Lists textbooks from the Firestore textbooks collection in a two-column paged grid, filtered by
 * the medium and standard picked in two spinners. Each spinner change re-reads both selections.
 * Once neither shows its prompt text, queryTextbooks builds an ordered query and
 * setupPagingAdapter swaps in a new paging adapter, whose loading states drive the progress bar
 * and empty view. The activity stores itself in a static field so row view holders can reach it
 * when opening a book. It also hosts a banner ad and reports start and stop to a ScreenTracker.
 */
package com.brarotra.main.ui.textbook;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Textbook;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

import app.binding.ActivityTextbookListBinding;

import helper.ScreenTracker;

public class TextbookListActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read through getInstance; holds the most recently created instance of
     * this activity.
     */
    private static TextbookListActivity instance;
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    ScreenTracker screenTracker = new ScreenTracker();
    private FirestorePagingAdapter<Textbook, TextbookViewHolder> adapter;
    private ActivityTextbookListBinding binding;
    private App app;
    private AdView adView;

    /**
     * Container width divided by density, with screen width used while the container still
     * measures 0. Example: 720 px at density 2.0 gives 360 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = binding.adContainerTextbook.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainerTextbook.removeAllViews();
        binding.adContainerTextbook.addView(adView);

        AdSize adSize = createAdSize();

        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Each call builds a fresh query from the two spinner values, matching both fields exactly and
     * sorting by title ascending. It rebuilds the adapter even when the values are unchanged.
     */
    private void queryTextbooks(String medium, String standard) {
        Query query = firestore.collection("textbooks")
                .whereEqualTo("medium", medium)
                .whereEqualTo("standard", standard)
                .orderBy("title", Query.Direction.ASCENDING);
        // Any previous adapter has stopListening() called before a new one replaces it for the new query.
        if (adapter != null)
            adapter.stopListening();
        setupPagingAdapter(query);
    }

    private void setupPagingAdapter(Query query) {
        // Pages hold 10 documents, and the next page is requested when the user scrolls within 2
        // items of the end. Placeholders are off, so getItemCount counts only loaded items.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();

        // Passing this activity as lifecycle owner ties the adapter's listening to the activity
        // lifecycle, so onCreate never calls startListening itself.
        FirestorePagingOptions<Textbook> options = new FirestorePagingOptions.Builder<Textbook>()
                .setLifecycleOwner(this)
                .setQuery(query, config, Textbook.class)
                .build();

        adapter = new FirestorePagingAdapter<Textbook, TextbookViewHolder>(options) {
            @Override
            public TextbookViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_textbook, viewGroup, false);
                return new TextbookViewHolder(view);
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (e.getMessage() != null)
                    Log.e("TextbookActivity", e.getMessage());
            }

            @Override
            protected void onLoadingStateChanged(LoadingState state) {
                // Example: LOADING_INITIAL shows the bar. A following LOADED with zero items hides
                // the bar and the grid, and shows the empty view with its message.
                switch (state) {
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        // Loading State
                        binding.bookListProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                    case FINISHED:
                        // Finished State
                        binding.bookListProgressbar.setVisibility(View.GONE);
                        // Empty state
                        if (getItemCount() == 0) {
                            binding.bookListEmptyView.setVisibility(View.VISIBLE);
                            binding.bookListRecyclerview.setVisibility(View.GONE);
                            binding.bookListEmptyText.setText("No books found for selected criteria");
                        } else {
                            binding.bookListEmptyView.setVisibility(View.GONE);
                            binding.bookListRecyclerview.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ERROR:
                        // On ERROR only the toast and the bar change; the grid and empty view keep
                        // their previous visibility.
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        // Error State
                        binding.bookListProgressbar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onBindViewHolder(TextbookViewHolder viewHolder, final int position, Textbook textbook) {
                // Bind to ViewHolder
                textbook.setBookId(getDocumentReference(position).getId());
                viewHolder.bind(textbook);
            }

            // requireNonNull makes a missing snapshot at this position fail with
            // NullPointerException here, rather than later in getReference.
            public DocumentReference getDocumentReference(int position) {
                DocumentSnapshot snapshot = getItem(position);
                Objects.requireNonNull(snapshot);
                return snapshot.getReference();
            }
        };

        // Setting the new adapter drops the old adapter's items; the old one was already stopped
        // in queryTextbooks.
        binding.bookListRecyclerview.setAdapter(adapter);
    }

    /**
     * Builds a plain-text ACTION_SEND carrying the given link plus an app download link, and
     * always shows the system chooser.
     */
    public void shareTextbook(String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareMessage = "Read / download GCERT online books: " + link + "\n\nDownload app: " + "https://share.example/app";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTextbookListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = (App) getApplicationContext();

        instance = this;

        setSupportActionBar(binding.bookListToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("List of Books");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.adContainerTextbook.post(this::loadBannerAd);

        // Optimization
        binding.bookListRecyclerview.setHasFixedSize(true);

        // Two columns; the item decoration below also assumes a count of 2 and must change with
        // it.
        binding.bookListRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));

        app.setDailyQuote("TextbookListActivity");

        // With 16 px spacing, column 0 gets left 16 and right 8, and column 1 gets left 8 and
        // right 16. The outer margins and the gap between items (8 + 8) are therefore all 16. Only
        // positions 0 and 1, the first row, get a top offset; every item gets a bottom one.
        binding.bookListRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position >= 0) {
                    int column = position % 2;
                    outRect.left = 16 - column * 16 / 2;
                    outRect.right = (column + 1) * 16 / 2;

                    if (position < 2)
                        outRect.top = 16;

                    outRect.bottom = 16;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
        });

        // Both spinner listeners run the same check, so changing either one re-queries only once
        // both show a real choice. Otherwise only the empty-view text changes and the current list
        // stays. Spinners also fire onItemSelected for their initial selection, so this check runs
        // at startup.
        binding.bookListMedium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String medium = binding.bookListMedium.getSelectedItem().toString();
                String standard = binding.bookListStandard.getSelectedItem().toString();
                if (medium.equals("Select Medium") || standard.equals("Select Standard")) {
                    binding.bookListEmptyText.setText("Select Medium and standard from list.");
                } else {
                    queryTextbooks(medium, standard);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        binding.bookListStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String medium = binding.bookListMedium.getSelectedItem().toString();
                String standard = binding.bookListStandard.getSelectedItem().toString();
                if (medium.equals("Select Medium") || standard.equals("Select Standard")) {
                    binding.bookListEmptyText.setText("Select Medium and standard from list.");
                } else {
                    queryTextbooks(medium, standard);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted loadBannerAd runs, hence the check in each lifecycle
        // hook.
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
        screenTracker.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenTracker.stop(this);
    }

    /**
     * Returns the activity last assigned in onCreate; it is null before any instance has been
     * created.
     */
    public static TextbookListActivity getInstance() {
        return instance;
    }
}
