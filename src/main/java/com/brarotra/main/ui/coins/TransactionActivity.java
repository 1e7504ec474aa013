/*
 * Shows the signed-in user's coin transaction history, newest first, in a paged list with a banner
 * ad below it. onCreate sets up the toolbar, the secure flag and the list layout, and posts the
 * banner load so it runs after layout, when the container has a width. It then builds a Firestore
 * query and a paging adapter bound to this activity's lifecycle. The adapter's loading states
 * drive a progress bar and an empty view. The banner ad is paused, resumed and destroyed alongside
 * the activity.
 */
package com.brarotra.main.ui.coins;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ActivityTransactionBinding;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Transaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

public class TransactionActivity extends AppCompatActivity {

    private ActivityTransactionBinding binding;
    /**
     * This is null until the posted loadBannerAd runs, which is why the lifecycle methods check
     * it.
     */
    private AdView adView;
    private App app;
    private FirestorePagingAdapter<Transaction, TransactionViewHolder> adapter;

    private void loadBannerAd() {

        adView = new AdView(TransactionActivity.this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Clearing the container first means a repeated call replaces the old banner instead of
        // stacking a second one.
        binding.adContainerTransaction.removeAllViews();
        binding.adContainerTransaction.addView(adView);

        // The size is computed after addView, from the container's measured width.
        AdSize adSize = buildAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    private void loadTransactions() {

        // Reads users/{uid}/transactions ordered by timestamp descending, so the newest entry
        // comes first. This needs app, which onCreate sets before calling.
        Query transactionsQuery = FirebaseFirestore.getInstance()
                .collection("users")
                .document(app.getUid())
                .collection("transactions")
                .orderBy("timestamp",
                        Query.Direction.DESCENDING);


        // A previous adapter is told to stop listening before it is replaced, so it no longer
        // receives snapshot updates.
        if (adapter != null) {
            adapter.stopListening();
        }

        setupAdapter(transactionsQuery);

    }

    private void setupAdapter(Query transactionsQuery) {

        // Pages hold 10 documents, and a new page is requested when the user scrolls within 2
        // items of the loaded end. Placeholders are off, so the item count equals the rows
        // actually loaded.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();

        FirestorePagingOptions<Transaction> pagingOptions = new FirestorePagingOptions.Builder<Transaction>()
                .setLifecycleOwner(this)
                .setQuery(transactionsQuery, config, Transaction.class)
                .build();

        adapter = new FirestorePagingAdapter<Transaction, TransactionViewHolder>(pagingOptions) {
            @Override
            protected void onError(Exception e) {
                super.onError(e);

                if (e.getMessage() != null) {
                    Log.e("TransactionActivity", e.getMessage());
                }
            }

            @Override
            protected void onLoadingStateChanged(LoadingState state) {
                switch (state) {
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        binding.transactionProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                    case FINISHED:
                        binding.transactionProgressbar.setVisibility(View.GONE);
                        // This is checked on both LOADED and FINISHED, so an empty result swaps
                        // the list for the empty view. For example, a user with no transactions
                        // sees only the empty view after the first load.
                        if(adapter.getItemCount() == 0) {
                            binding.transactionRecyclerview.setVisibility(View.GONE);
                            binding.transactionEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            binding.transactionEmptyView.setVisibility(View.GONE);
                            binding.transactionRecyclerview.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ERROR:
                        // getApplicationContext is used because this code runs inside the
                        // anonymous adapter, where this refers to the adapter.
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        binding.transactionProgressbar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onBindViewHolder(TransactionViewHolder holder, int position, Transaction model) {
                // The document id is taken from the snapshot reference at bind time and set on the
                // model before the holder displays it.
                model.setTransactionId(getDocumentRef(position).getId());
                holder.bind(model);
            }

            @Override
            public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_transaction, parent, false);
                return new TransactionViewHolder(view);
            }

            public DocumentReference getDocumentRef(int index) {
                DocumentSnapshot snapshot = getItem(index);
                // requireNonNull throws if no snapshot exists at that index, instead of failing
                // later on a null reference.
                return Objects.requireNonNull(snapshot).getReference();
            }
        };
        binding.transactionRecyclerview.setAdapter(adapter);

    }

    private AdSize buildAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This is zero before the container has been laid out.
        float adWidthPixels = binding.adContainerTransaction.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Dividing pixels by density gives dp, which the adaptive size call expects. For example,
        // 1080 px at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivityTransactionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = (App) getApplicationContext();

        setSupportActionBar(binding.transactionToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Transaction history");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(!app.isPremium()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Posting defers the banner load until after the first layout pass, so buildAdSize can
        // read the container's real width.
        binding.adContainerTransaction.post(this::loadBannerAd);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);

        binding.transactionRecyclerview.addItemDecoration(new DividerItemDecoration(binding.transactionRecyclerview.getContext(), RecyclerView.VERTICAL));
        binding.transactionRecyclerview.setItemAnimator(new DefaultItemAnimator());
        binding.transactionRecyclerview.setLayoutManager(manager);

        // This needs app, set above, for the uid in the query path, and runs after the
        // RecyclerView is configured.
        loadTransactions();

    }

    @Override
    public void onDestroy() {

        // The ad view is destroyed before super.onDestroy, while the activity is still alive.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {

        if (adView != null) {
            // Pausing stops the ad while the activity is not in the foreground, and onResume
            // reverses it after super.onResume.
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
