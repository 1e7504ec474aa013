/*
 * Shows the current user's finished challenges, newest first, in a paged list with a banner ad.
 * onCreate sets up the list, posts the ad setup until after layout, and calls loadChallenges.
 * loadChallenges queries challenges whose playerList contains the user's uid and whose
 * challengeActive is false. setupAdapter wraps that query in a paging adapter tied to the activity
 * lifecycle, which shows and hides the progress bar as pages load, while the ad view is paused,
 * resumed and destroyed along with the activity.
 */
package com.brarotra.main.ui.challenge;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Challenge;

import java.util.Objects;

import app.binding.ChallengeScoreBinding;

public class ChallengeScoreActivity extends AppCompatActivity {

	/**
	 * One Firestore instance, used by the query built in loadChallenges.
	 */
	private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
	private FirestorePagingAdapter<Challenge, ChallengeViewHolder> adapter;
	private App app;
	private AdView adView;
	private ChallengeScoreBinding binding;


	/**
	 * Replaces any view in the container with a new AdView, sizes it from the container's width
	 * and requests an ad.
	 */
	private void setupAd() {
		adView = new AdView(this);
		adView.setAdUnitId("AD_UNIT_ID_CHALLENGE_SCORE");

		binding.adContainer.removeAllViews();
		binding.adContainer.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * playerList holds both player ids, so this query matches challenges from either side. Only
	 * inactive ones are listed, with the newest timestamp first.
	 */
	private void loadChallenges() {
		Query query = firestore
				.collection("challenges")
				.whereArrayContains("playerList", app.getUid())
				.whereEqualTo("challengeActive", Boolean.FALSE)
				.orderBy("timestamp", Query.Direction.DESCENDING);
		// The old adapter stops listening before the new one replaces it.
		if (adapter != null) adapter.stopListening();
		setupAdapter(query);
	}

	/**
	 * Loads 10 documents per page and fetches the next page when 2 rows remain. The lifecycle
	 * owner makes the adapter start and stop listening with the activity.
	 */
	private void setupAdapter(Query query) {
		PagedList.Config config = new PagedList.Config.Builder()
				.setEnablePlaceholders(false)
				.setPrefetchDistance(2)
				.setPageSize(10)
				.build();

		FirestorePagingOptions<Challenge> options =
				new FirestorePagingOptions.Builder<Challenge>()
						.setLifecycleOwner(ChallengeScoreActivity.this)
						.setQuery(query, config, Challenge.class)
						.build();
		adapter = new FirestorePagingAdapter<Challenge, ChallengeViewHolder>(options) {

			@Override
			protected void onError(Exception e) {
				super.onError(e);
				if (e.getMessage() != null) {
					Log.e("ChallengeScoreActivity", e.getMessage());
				}
			}

			@Override
			protected void onLoadingStateChanged(LoadingState state) {
				// There is no empty state here: a load that returns no rows only hides the
				// progress bar.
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
			protected void onBindViewHolder(ChallengeViewHolder holder, int position, Challenge model) {
				// Each bind copies the document id into the model. getDocumentRef throws
				// NullPointerException if getItem(position) returns null.
				model.setChallengeId(getDocumentRef(position).getId());
				holder.bind(model, ChallengeScoreActivity.this);
			}

			@Override
			public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				View view = getLayoutInflater().inflate(R.layout.item_challenge_score, parent, false);
				return new ChallengeViewHolder(view);
			}

			public DocumentReference getDocumentRef(int index) {
				return Objects.requireNonNull(getItem(index)).getReference();
			}
		};
		binding.recyclerView.setAdapter(adapter);
	}

	/**
	 * Converts the container's width from pixels to dp for the banner size; a 720 px container at
	 * density 2.0 gives 360 dp.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		// If the ad hasn't been laid out, default to the full screen width.
		int width = binding.adContainer.getWidth();
		if (width == 0) {
			width = outMetrics.widthPixels;
		}
		int adaptiveWidth = (int) (width / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adaptiveWidth);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ChallengeScoreBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Challenge List");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		app = (App) getApplicationContext();

		// setHasFixedSize lets the RecyclerView skip re-measuring itself when the adapter's
		// contents change.
		binding.recyclerView.setHasFixedSize(true);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.recyclerView.addItemDecoration(
				new DividerItemDecoration(binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL)
		);
		// For users who are not premium, FLAG_SECURE blocks screenshots of this window.
		if (!((App)getApplicationContext()).isPremium()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		// Posting waits for layout, so getAdSize can read the container's real width.
		binding.adContainer.post(this::setupAd);
		loadChallenges();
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

	/**
	 * The list is not reloaded here; the query is built only in onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
