package com.brarotra.main.ui.coins;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ActivityTransactionBinding;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.h_2;
import com.google.firebase.firestore.z_2;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Transaction;

import f4.f_2;
import f4.g_2;
import f4.i_2;

import java.util.Objects;

public class TransactionActivity extends c_2 {

    private ActivityTransactionBinding binding;
    private i_2 adView;
    private App app;
    private FirestorePagingAdapter<Transaction, TransactionViewHolder> adapter;

    private void loadBannerAd() {

        adView = new i_2(TransactionActivity.this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        binding.adContainerTransaction.removeAllViews();
        binding.adContainerTransaction.addView(adView);

        g_2 adSize = buildAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        f_2 adRequest = new f_2.a_2().c();

        // Start loading the ad in the background.
        adView.b(adRequest);

    }

    private void loadTransactions() {

        z_2 mTransactionsQuery = FirebaseFirestore.f()
                .a("users")
                .U(app.getUserId())
                .h("transactions")
                .v("timestamp",
                        z_2.b_2.DESCENDING);


        if (adapter != null) {
            adapter.P();
        }

        setupAdapter(mTransactionsQuery);

    }

    private void setupAdapter(z_2 mTransactionsQuery) {

        p0.i_2.e_2 config = new p0.i_2.e_2.a_2()
                .b(false)
                .d(2)
                .c(10)
                .a();

        com.firebase.ui.firestore.paging.c_2<Transaction> pagingOptions = new com.firebase.ui.firestore.paging.c_2.b_2<Transaction>()
                .b(this)
                .e(mTransactionsQuery, config, Transaction.class)
                .a();

        adapter = new FirestorePagingAdapter<Transaction, TransactionViewHolder>(pagingOptions) {
            @Override
            protected void N(Exception e) {
                super.N(e);

                if (e.getMessage() != null) {
                    Log.e("TransactionActivity", e.getMessage());
                }
            }

            @Override
            protected void O(com.firebase.ui.firestore.paging.d_2 state) {
                switch (state) {
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        binding.transactionProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                    case FINISHED:
                        binding.transactionProgressbar.setVisibility(View.GONE);
                        if(adapter.l() == 0) {
                            binding.transactionRecyclerview.setVisibility(View.GONE);
                            binding.transactionEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            binding.transactionEmptyView.setVisibility(View.GONE);
                            binding.transactionRecyclerview.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ERROR:
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        binding.transactionProgressbar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void M(TransactionViewHolder holder, int position, Transaction model) {
                model.setTransactionId(snapshotAt(position).n());
                holder.bind(model);
            }

            @Override
            public TransactionViewHolder z(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_transaction, parent, false);
                return new TransactionViewHolder(view);
            }

            public h_2 snapshotAt(int index) {
                com.google.firebase.firestore.i_2 snapshot =
                        I(index);
                return Objects.requireNonNull(snapshot).r();
            }
        };
        binding.transactionRecyclerview.setAdapter(adapter);

    }

    private g_2 buildAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainerTransaction.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return g_2.a(this, adWidth);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivityTransactionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = (App) getApplicationContext();

        t0(binding.transactionToolbar.toolbar);
        if (l0() != null) {
            l0().u("Transaction history");
            l0().s(true);
        }

        if(!app.isPremium()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding.adContainerTransaction.post(this::loadBannerAd);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.C2(RecyclerView.VERTICAL);

        binding.transactionRecyclerview.h(new androidx.recyclerview.widget.h_2(binding.transactionRecyclerview.getContext(), RecyclerView.VERTICAL));
        binding.transactionRecyclerview.setItemAnimator(new androidx.recyclerview.widget.f_2());
        binding.transactionRecyclerview.setLayoutManager(manager);

        loadTransactions();

    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.a();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.c();
        }
        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();

        if (adView != null) {
            adView.d();
        }

    }
}
