/*
 * Shows a paged list of challenges between the current user and one opponent, and lets the user
 * start a new one. loadChallenges builds the Firestore query, and setupAdapter shows it through a
 * paging adapter whose load states switch the progress bar and the empty view. A new challenge
 * runs as a chain of callbacks: a confirm dialog calls fetchQuestions, which reads quiz questions
 * by the serial numbers in randomNumbers. Then the opponent's record is fetched for its token, the
 * challenge document is written, and the app returns to ChallengeHomeActivity. The fields
 * questions, randomNumbers and questionCount carry state between these steps, so questionCount
 * must be set before generateRandomNumbers runs.
 */
package com.brarotra.main.ui.challenge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.settings.PrefsHelper;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Challenge;
import com.brarotra.main.model.Question;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import analytics.AnalyticsLogger;

import app.binding.ChallengeListBinding;

public class ChallengeListActivity extends AppCompatActivity {

	/**
	 * Each fetch replaces the questions of the one before, so a retried creation stores only the
	 * questions fetched for it.
	 */
	private final List<Question> questions = new ArrayList<>();
	/**
	 * Serial numbers used to query quiz questions. The list is never cleared, so the same numbers
	 * serve every fetch this activity makes.
	 */
	private final List<Integer> randomNumbers = new ArrayList<>();
	private FirestorePagingAdapter<Challenge, ChallengeViewHolder2> adapter;
	private App app;
	/**
	 * Number of questions in a challenge, read from preferences in onCreate with a default of 5.
	 * It is both the count of serial numbers generated and the limit on the question query.
	 */
	private long questionCount;
	private AdView adView;
	private ChallengeListBinding binding;

	private void createChallenge(String opponent_token) {
		Map<String, Object> challenge_data = new HashMap<>();
		challenge_data.put("timestamp", Calendar.getInstance().getTime());
		challenge_data.put("challengeActive", true);
		challenge_data.put("type", "friend");
		challenge_data.put("questionList", questions);
		// players stores the two ids joined with "-" in both orders, so the whereArrayContains in
		// loadChallenges matches from either player's side. With uid "a" and getCity() "b", it
		// holds "a-b" and "b-a".
		challenge_data.put("players", FieldValue.arrayUnion(app.getUid() + "-" + app.getCity(),
				app.getCity() + "-" + app.getUid()));
		// playerList holds the two ids on their own; ChallengeScoreActivity queries this field by
		// the user's uid.
		challenge_data.put("playerList", FieldValue.arrayUnion(app.getUid(),
				app.getCity()));

		challenge_data.put("player1Token", app.getToken());
		challenge_data.put("player1Id", app.getUid());
		challenge_data.put("player1Name", app.getEmail());
		challenge_data.put("player1Image", app.getPhotoUrl());
		challenge_data.put("player1Score", 0);
		challenge_data.put("player1Played", false);

		challenge_data.put("player2Token", opponent_token);
		challenge_data.put("player2Id", app.getCity());
		challenge_data.put("player2Name", app.getGender());
		challenge_data.put("player2Image", app.getCountry());
		challenge_data.put("player2Score", 0);
		challenge_data.put("player2Played", false);

		// The complete listener also fires on failure, which is why onChallengeCreated checks
		// isSuccessful before doing anything.
		FirebaseFirestore.getInstance()
				.collection("challenges")
				.document()
				.set(challenge_data)
				.addOnCompleteListener(this::onChallengeCreated)
				.addOnFailureListener(this::onChallengeCreateFailure);
	}

	/**
	 * Returns an anchored adaptive banner size whose width is the container's width in dp. For
	 * example, a 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, which is cut to 392
	 * dp.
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

	/**
	 * Reads the opponent's document from random_users. The success path needs its token_id field
	 * to create the challenge.
	 */
	private void fetchOpponent(String opponentId) {
		FirebaseFirestore.getInstance()
				.collection("random_users")
				.document(opponentId)
				.get()
				.addOnSuccessListener(this::onOpponentFetched)
				.addOnFailureListener(this::onOpponentFetchFailure);
	}

	/**
	 * Returns a value from min + 1 to max - 1: nextInt gives 0 to abs(max - min) - 1, min is
	 * added, and a result equal to min is raised to min + 1. With min 1 and max 3735 the results
	 * run from 2 to 3734, and 2 comes out twice as often as any other value. If min equals max the
	 * bound is 0 and nextInt throws IllegalArgumentException.
	 */
	public static int randomInRange(int min, int max) {
		Random random = new Random();
		int difference = max - min;
		int randomNumber = random.nextInt(Math.abs(difference)) + min;

		if (randomNumber == min) return min+1;
		else return randomNumber;
	}

	/**
	 * Appends questionCount numbers without clearing the list, and the numbers may repeat. The
	 * upper bound comes from the total_mcqs preference, default 3735. Because of repeats, the
	 * question query can return fewer than questionCount documents.
	 */
	private void generateRandomNumbers() {
		int totalQuestions = PrefsHelper.getInt("total_mcqs", 3735);
		for (int i = 0; i < questionCount; i++) {
			int number = randomInRange(1, totalQuestions);
			randomNumbers.add(number);
		}
	}

	/**
	 * Shows the progress bar, then queries quizQuestions whose srNo is in randomNumbers, capped at
	 * questionCount documents.
	 */
	private void fetchQuestions() {
		binding.progressBar.setVisibility(View.VISIBLE);
		// When randomNumbers is empty, this call only fills the list and sends no query, and the
		// progress bar stays visible.
		if (randomNumbers.size() < 1) {
			Log.d("ChallengeListActivity", "onNewChallengeClicked: random number is less than 1");
			generateRandomNumbers();
		} else {
			Log.d("ChallengeListActivity", "onNewChallengeClicked: random numbers are ok: "+randomNumbers.size());
			FirebaseFirestore.getInstance()
					.collection("quizQuestions")
					.whereIn("srNo", randomNumbers)
					.limit(questionCount)
					.get()
					.addOnCompleteListener(this::onQuestionsFetched)
					.addOnFailureListener(this::onQuestionsFetchFailure);
		}
	}

	/**
	 * Reports a failed write with the exception's message and leaves the progress bar as it is.
	 */
	private void onChallengeCreateFailure(Exception e) {
		Log.e("ChallengeListActivity", "onFailure: ", e);
		Toast.makeText(ChallengeListActivity.this, "Error creating challenge. Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	/**
	 * After a successful write, logs a challenge_created analytics event with both player ids. It
	 * then asks a live ChallengeHomeActivity to refresh and starts ChallengeHomeActivity in a
	 * fresh task.
	 */
	private void onChallengeCreated(Task<Void> task) {
		if (!task.isSuccessful()) return; // onChallengeCreateFailure reports it
		Bundle params = new Bundle();
		params.putString("created_by", app.getUid());
		params.putString("opponent_id", app.getCity());
		AnalyticsLogger.logEvent(this, "challenge_created", params);

		if (ChallengeHomeActivity.getInstance() != null) {
			ChallengeHomeActivity.getInstance().refreshChallenges();
		}
		Intent intent = new Intent(ChallengeListActivity.this, ChallengeHomeActivity.class);
		// NEW_TASK together with CLEAR_TASK removes the whole existing task, this activity
		// included, so Back does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void onOpponentFetched(DocumentSnapshot snapshot) {
		// A challenge is created only when snapshot.exists() is true. Otherwise the flow ends silently
		// and the progress bar stays visible.
		if (snapshot.exists()) {
			createChallenge(snapshot.getString("token_id"));
		}
	}

	/**
	 * Shows the error only; the progress bar stays visible.
	 */
	private void onOpponentFetchFailure(Exception e) {
		Toast.makeText(ChallengeListActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps each document to a Question that carries its document id, skips any that map to null,
	 * and then fetches the opponent.
	 */
	private void onQuestionsFetched(Task<QuerySnapshot> task) {
		// If task.isSuccessful() is false or task.getResult() is null, the flow stops here with no message.
		if (task.isSuccessful()) {
			if (task.getResult() != null) {
				questions.clear();
				for (DocumentSnapshot snapshot : task.getResult()) {
					Question question = snapshot.toObject(Question.class);
					if (question != null) {
						// Stores the Firestore document id on the question, taken from the
						// snapshot rather than from the document's fields.
						question.setQuestionId(snapshot.getId());
						questions.add(question);
					}
				}
				// The opponent id comes from app.getCity(), the same value written as player2Id.
				fetchOpponent(app.getCity());
			}
		}
	}

	/**
	 * This is the only failure handler in the creation chain that also hides the progress bar.
	 */
	private void onQuestionsFetchFailure(Exception e) {
		Toast.makeText(ChallengeListActivity.this, "Error while getting questions. Please retry.", Toast.LENGTH_SHORT).show();
		binding.progressBar.setVisibility(View.GONE);
	}

	/**
	 * Reached from the dialog shown when the list has rows. The empty-list dialog goes to
	 * onYesClicked, which does not set the challenge type.
	 */
	private void onCreateConfirmed(DialogInterface dialog, int which) {
		// Mark this as a friend challenge.
		app.setChallengeType("friend");
		fetchQuestions();
	}

	/**
	 * Creates a new AdView on each call and replaces whatever is already in the container. adView
	 * then refers to the new view for the lifecycle calls.
	 */
	private void loadAd() {
		adView = new AdView(this);
		adView.setAdUnitId("AD_UNIT_ID_CHALLENGE_LIST");
		binding.adContainer.removeAllViews();
		binding.adContainer.addView(adView);
		// Sized after it is added, because getAdSize reads the container's width.
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Builds a paging adapter over the given query, loading 10 documents per page and fetching the
	 * next page when 2 rows remain. Because this activity is the lifecycle owner, the adapter
	 * starts and stops listening with the activity, so no manual startListening call is needed.
	 */
	private void setupAdapter(Query query) {
		PagedList.Config config = new PagedList.Config.Builder()
				.setEnablePlaceholders(false)
				.setPrefetchDistance(2)
				.setPageSize(10)
				.build();
		FirestorePagingOptions<Challenge> options =
				new FirestorePagingOptions.Builder<Challenge>()
						.setLifecycleOwner(ChallengeListActivity.this)
						.setQuery(query, config, Challenge.class)
						.build();
		adapter = new FirestorePagingAdapter<Challenge, ChallengeViewHolder2>(options) {

			@Override
			protected void onError(Exception e) {
				super.onError(e);
				if (e.getMessage() != null) {
					Log.e("PendingFrg", e.getMessage());
				}
			}

			@Override
			protected void onLoadingStateChanged(LoadingState state) {
				// onNewChallengeClicked reads the empty view's visibility set here to choose which
				// dialog to show.
				switch (state) {
					case LOADING_INITIAL:
					case LOADING_MORE:
						binding.progressBar.setVisibility(View.VISIBLE);
						break;
					case LOADED:
					case FINISHED:
						binding.progressBar.setVisibility(View.GONE);
						// A load that ends with no rows shows the empty state instead of the list.
						if (getItemCount() == 0) {
							showEmptyState();
							break;
						}
						binding.emptyView.setVisibility(View.GONE);
						binding.recyclerView.setVisibility(View.VISIBLE);
						break;
					case ERROR:
						Toast.makeText(
								ChallengeListActivity.this,
								"Error Occurred!",
								Toast.LENGTH_SHORT
						).show();
						binding.progressBar.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			protected void onBindViewHolder(ChallengeViewHolder2 holder, int position, Challenge model) {
				// Keep the document id on the challenge.
				model.setChallengeId(getDocumentRef(position).getId());
				holder.bind(model, ChallengeListActivity.this);
			}

			@Override
			public ChallengeViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
				View view = getLayoutInflater().inflate(R.layout.item_challenge, parent, false);
				return new ChallengeViewHolder2(view);
			}

			// Throws NullPointerException when getItem returns null for the index.
			public DocumentReference getDocumentRef(int index) {
				return Objects.requireNonNull(getItem(index)).getReference();
			}

			@Override
			public int getItemCount() {
				return super.getItemCount();
			}
		};
		binding.recyclerView.setAdapter(adapter);
	}

	/**
	 * Hides the list and shows the empty view, with a message that includes app.getGender().
	 */
	private void showEmptyState() {
		binding.emptyText.setText(
				"You didn't create any challenge with " + app.getGender() + ". You create new challenge by clicking below button."

		);
		binding.recyclerView.setVisibility(View.GONE);
		binding.emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the query for the current user and one opponent. The opponent id comes from the
	 * opponentId extra when cameFromNotification is true, and from app.getCity() otherwise. Rows
	 * are sorted active first and then newest first, so an active challenge sits at position 0,
	 * which onNewChallengeClicked relies on.
	 */
	public void loadChallenges() {
		Query query;
		if (getIntent().getBooleanExtra("cameFromNotification", false)) {
			String opponentId = getIntent().getStringExtra("opponentId");
			query = FirebaseFirestore
					.getInstance()
					.collection("challenges")
					.whereArrayContains("players", app.getUid() + "-" + opponentId)
					.orderBy("challengeActive", Query.Direction.DESCENDING)
					.orderBy("timestamp", Query.Direction.DESCENDING);
		} else {
			query = FirebaseFirestore
					.getInstance()
					.collection("challenges")
					.whereArrayContains("players", app.getUid() + "-" + app.getCity())
					.orderBy("challengeActive", Query.Direction.DESCENDING)
					.orderBy("timestamp", Query.Direction.DESCENDING);
		}
		// The old adapter stops listening before a new one replaces it. onCreate and onResume both
		// call this method, so on first start the adapter is built twice.
		if (adapter != null) adapter.stopListening();
		setupAdapter(query);
	}

	/**
	 * Chooses a dialog from what the screen shows. With the empty view visible it asks a plain
	 * confirmation; otherwise it checks the first row for a pending challenge.
	 */
	public void onNewChallengeClicked() {
		if (binding.emptyView.getVisibility() == View.VISIBLE) {
			Log.d("ChallengeListActivity", "onNewChallengeClicked: no items");
			AlertDialog.Builder alert = new AlertDialog.Builder(
					ChallengeListActivity.this,
					R.style.AppCompatAlertDialogStyle
			);
			// setCancelable(false) leaves the buttons as the only way to close the dialog; an
			// AlertDialog button closes it after its handler runs.
			alert.setTitle("Create challenge")
					.setMessage("Are you sure you want to create challenge?")
					.setCancelable(false)
					.setPositiveButton("Yes", this::onYesClicked)
					.setNegativeButton("No", ChallengeListActivity::onNoClicked);
			alert.create().show();
		} else {
			Log.d("ChallengeListActivity", "onNewChallengeClicked: has items");

			if (binding.recyclerView.getLayoutManager() != null) {
				// Only the view from findViewByPosition(0) is inspected; a visible play button on it counts as a
				// pending challenge and blocks creation. Without a layout manager or that view,
				// the click does nothing.
				View view = binding.recyclerView.getLayoutManager().findViewByPosition(0);

				if (view != null) {
					Button playButton = view.findViewById(R.id.item_challenge_play);
					if (playButton.getVisibility() == View.VISIBLE) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								ChallengeListActivity.this,
								R.style.AppCompatAlertDialogStyle
						);
						alert.setTitle("Unable to create challenge")
								.setMessage("You already have one pending challenge with " + app.getGender() + ". Please complete this pending challenge first.")
								.setCancelable(false)
								.setNegativeButton("OK", ChallengeListActivity::onOkClicked);
						alert.create().show();
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								ChallengeListActivity.this,
								R.style.AppCompatAlertDialogStyle
						);
						alert.setTitle("Create challenge")
								.setMessage("Are you sure you want to create challenge?")
								.setCancelable(false)
								.setPositiveButton("Yes", this::onCreateConfirmed)
								.setNegativeButton("No", ChallengeListActivity::onCancelClicked);
						alert.create().show();
					}
				}
			}
		}
	}

	/**
	 * Sets up the views, reads settings and starts the first load. PrefsHelper.init runs before
	 * any PrefsHelper.getInt call, and questionCount is read before generateRandomNumbers uses it
	 * as its loop count.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ChallengeListBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		app = (App) getApplicationContext();
		PrefsHelper.init(getApplicationContext());
		setSupportActionBar(binding.toolbar.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("You V/s " + app.getGender());
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// For users who are not premium, FLAG_SECURE blocks screenshots of this window and hides
		// its content in the recent-apps view.
		if (!app.isPremium()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		binding.friendName.setText(
				"Start New Challenge with " + app.getGender()
		);
		questionCount = PrefsHelper.getInt("no_of_questions_challenge", 5);
		LinearLayoutManager lm = new LinearLayoutManager(this);
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL));
		binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
		binding.recyclerView.setLayoutManager(lm);
		// Posting delays loadAd until after layout, so getAdSize can read a non-zero container
		// width.
		binding.adContainer.post(this::loadAd);
		binding.emptyButton.setOnClickListener(this::onFabClicked);
		binding.newChallenge.setOnClickListener(this::onNewButtonClicked);
		generateRandomNumbers();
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
	 * Rebuilds the challenge list each time the activity comes back to the foreground, so changes
	 * made while it was away show up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		loadChallenges();
	}

	/**
	 * The empty-state button and the new-challenge button both lead to the same check in
	 * onNewChallengeClicked.
	 */
	private void onFabClicked(View view) {
		onNewChallengeClicked();
	}

	private void onNewButtonClicked(View view) {
		onNewChallengeClicked();
	}

	private void onYesClicked(DialogInterface dialog, int which) {
		fetchQuestions();
	}

	/**
	 * Nothing to do: an AlertDialog button dismisses its dialog by itself.
	 */
	private static void onNoClicked(DialogInterface dialog, int which) {
	}

	/**
	 * Dismisses explicitly, although the button would also close the dialog on its own.
	 */
	private static void onOkClicked(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private static void onCancelClicked(DialogInterface dialog, int which) {
	}
}
