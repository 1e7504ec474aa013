/*
 * Shows the dailyGK Firestore collection as a paged list, newest timestamp first, with a divider
 * between rows and an adaptive banner ad. onCreate sets up the toolbar, blocks screenshots for
 * non-premium users, and defers the ad load until after layout. It also attaches a
 * FirestorePagingAdapter whose loading states drive the progress bar. Each bound row gets its
 * Firestore document id copied onto the model before DailyGkViewHolder.bind runs. The AdView made
 * in loadAd is paused, resumed and destroyed along with the activity.
 */
package com.brarotra.main.ui.dailygk;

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
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.brarotra.main.model.DailyGK;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

import app.binding.DailyGkBinding;

public class DailyGKActivity extends AppCompatActivity {

	private DailyGkBinding binding;
	private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
	private final CollectionReference collection = firestore.collection("dailyGK");
	/**
	 * Descending order on timestamp puts the newest entry at the top, and the paging adapter pages
	 * through this query.
	 */
	private final Query query = collection.orderBy("timestamp", Query.Direction.DESCENDING);
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		binding = DailyGkBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setSupportActionBar(binding.toolbar.toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Daily GK");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// FLAG_SECURE keeps the window out of screenshots and screen recordings; premium users
		// skip it.
		if (!((App) getApplicationContext()).isPremium()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		// Posting defers loadAd until the container has been laid out, so getAdSize can read its
		// real width.
		binding.adContainer.post(this::loadAd);

		binding.recyclerView.setHasFixedSize(true);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext(),
						DividerItemDecoration.VERTICAL));

		setupAdapter();
	}

	private void loadAd() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		binding.adContainer.removeAllViews();
		binding.adContainer.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void setupAdapter() {

		// Pages hold 10 items and placeholders are off, so the list contains only loaded items.
		// The next page is requested when the user is within 2 items of the end.
		PagedList.Config config = new PagedList.Config.Builder()
						.setEnablePlaceholders(false)
						.setPrefetchDistance(2)
						.setPageSize(10).build();

		// setLifecycleOwner makes the adapter start and stop listening with this activity, so no
		// manual start or stop calls are needed.
		FirestorePagingOptions<DailyGK> options = new FirestorePagingOptions.Builder<DailyGK>()
						.setLifecycleOwner(this)
						.setQuery(query, config, DailyGK.class)
						.build();


		FirestorePagingAdapter<DailyGK, DailyGkViewHolder> adapter =
						new FirestorePagingAdapter<DailyGK, DailyGkViewHolder>(options) {
							@Override
							protected void onLoadingStateChanged(@NonNull LoadingState state) {
								// LOADING_INITIAL and LOADING_MORE show the bar; every other state
								// hides it, and ERROR also shows a toast.
								switch (state) {
									case LOADING_INITIAL:
									case LOADING_MORE:
										// Do your loading animation
										binding.progressBar.setVisibility(View.VISIBLE);
										break;

									case LOADED:
										// Stop Animation
										binding.progressBar.setVisibility(View.GONE);
										break;

									case FINISHED:
										// Reached end of Data set
										binding.progressBar.setVisibility(View.GONE);
										break;

									case ERROR:
										// Handle Error
										Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
										binding.progressBar.setVisibility(View.GONE);
										break;

									default:
										break;
								}
							}

							@Override
							protected void onError(@NonNull Exception e) {
								super.onError(e);
								if (e.getMessage() != null) {
									Log.e("DailyGKActivity", e.getMessage());
								}
							}

							@Override
							public DailyGkViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
								View view = getLayoutInflater()
												.inflate(R.layout.item_daily_gk, group, false);

								return new DailyGkViewHolder(view);
							}

							@Override
							protected void onBindViewHolder(@NonNull DailyGkViewHolder holder, int position, @NonNull DailyGK model) {

								// The id comes from the snapshot reference at this position and is
								// stored on the model before the holder binds it.
								model.setDocumentId(getDocumentReference(position).getId());

								holder.bind(model, DailyGKActivity.this);
							}

							// requireNonNull fails at once if no snapshot is held at the position.
							public DocumentReference getDocumentReference(int position) {
								DocumentSnapshot snapshot = getItem(position);
								Objects.requireNonNull(snapshot);
								return snapshot.getReference();
							}

						};

		binding.recyclerView.setAdapter(adapter);

	}

	/**
	 * The banner width in dp is the container width in pixels divided by density, truncated. For
	 * example, 1080 px at density 2.75 gives 392.7, so 392 dp. A container not yet measured (width
	 * 0) uses the full screen width instead.
	 */
	private AdSize getAdSize() {

		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = binding.adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	@Override
	public void onPause() {
		// adView stays null until the posted loadAd has run, hence the null check in each
		// lifecycle hook.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
