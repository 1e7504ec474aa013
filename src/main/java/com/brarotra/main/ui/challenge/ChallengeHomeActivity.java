/*
 * Shows the signed-in user's challenges as a paged Firestore list and starts new challenges
 * against a random opponent. refreshChallenges and the filter menu each build a query on the
 * challenges collection and pass it to setupAdapter, which replaces the RecyclerView adapter; the
 * searching flag stops the adapter's loading callbacks from showing the list again while a search
 * runs. A random search goes through searchRandomUser, then handleRandomDocsUp and maybe
 * handleRandomDocsDown, retrying until maxRetry reads are spent. A match stores the opponent's
 * fields on App, and then fetchQuestions, onQuestionsLoaded, createChallenge and
 * onChallengeCreated run in that order, ending in ChallengeActivity. While the activity is
 * started, a local broadcast carrying "refresh" reloads the list.
 */
package com.brarotra.main.ui.challenge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PrefsHelper;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Challenge;
import com.brarotra.main.model.Question;
import com.brarotra.main.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import analytics.AnalyticsLogger;

import app.binding.ChallengeHomeBinding;

/**
 * Activity that owns the challenge list and the random-opponent search; the opponent's id, name,
 * image and token pass between the search handlers and createChallenge through the App setters
 * setCity, setGender, setCountry and setOccupation.
 */
public class ChallengeHomeActivity extends AppCompatActivity {

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private ChallengeHomeBinding binding;
    private App app;
    /**
     * Replaced on every setupAdapter call; refreshChallenges stops the previous one from listening
     * before it builds a new one.
     */
    private FirestorePagingAdapter<Challenge, ChallengeViewHolder2> adapter;
    private AdView adView;
    /**
     * Filled by onQuestionsLoaded and put whole into the new challenge document as questionList.
     */
    private final List<Question> questions = new ArrayList<>();
    /**
     * srNo values for the questions query; made once in onCreate and reused by every later fetch
     * in this activity unless the list is empty.
     */
    private List<Integer> randomNumbers = new ArrayList<>();
    /**
     * Upper limit for readCount; a search that needs another try shows the not-found dialog once
     * readCount reaches it.
     */
    public static int maxRetry;
    /**
     * Counts completed random_users queries in both directions; it starts at zero for each
     * activity instance and only grows, so retries from earlier searches count toward maxRetry.
     */
    private int readCount;
    /**
     * Holds the last activity whose onCreate ran; getInstance returns it.
     */
    private static ChallengeHomeActivity instance;
    /**
     * Static, so ids of opponents already matched stay skipped across activity instances for as
     * long as the process lives.
     */
    private static final List<String> usedUserIds = new ArrayList<>();
    /**
     * True from startRandomChallenge until the search fails; while it is true,
     * onLoadingStateChanged leaves the list, filter bar and empty view hidden.
     */
    private boolean searching = false;
    /**
     * Number of questions per challenge; a stored value of zero or less falls back to 5.
     */
    private long questionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChallengeHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = (App) getApplicationContext();
        instance = this;
        setSupportActionBar(binding.toolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Challenge Dashboard");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        PrefsHelper.init(getApplicationContext());

        // FLAG_SECURE blocks screenshots and screen recording of this window; premium users are
        // exempt.
        if(!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        maxRetry = PrefsHelper.getInt("challenge_max_retry", 10);
        questionCount = PrefsHelper.getInt("no_of_questions_challenge", 5);
        if (questionCount<=0){
            questionCount = 5;
        }
        // Needs questionCount set first, because generateRandomNumbers makes one number per
        // question.
        randomNumbers = generateRandomNumbers();

        // Posting to the container defers loadAd until after layout, so getAdSize can usually read
        // the container's real width.
        binding.adContainer.post(this::loadAd);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.pendingRecyclerView.addItemDecoration(new DividerItemDecoration(binding.pendingRecyclerView.getContext(), RecyclerView.VERTICAL));
        binding.pendingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.pendingRecyclerView.setLayoutManager(linearLayoutManager);

        // onResume calls refreshChallenges as well, so on first launch the adapter is built twice;
        // the second call stops the first adapter from listening.
        refreshChallenges();

        binding.filterIcon.setOnClickListener(this::onFilterClick);
        binding.filterClearIcon.setOnClickListener(this::onAllClick);
        binding.randomUserButton.setOnClickListener(this::onRandomClick);
        binding.inviteFriendButton.setOnClickListener(this::onFriendClick);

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
        refreshChallenges();
    }

    /**
     * Registered in onStart and unregistered in onStop, so refresh broadcasts only reach the
     * activity while it is started.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data sent with the broadcast
            Log.d("NotificationUtils", "handleData: destination reached here");
            String message = intent.getStringExtra("MyDataKey");
            // Only the exact value "refresh" reloads the list; any other value is ignored.
            if (message.equals("refresh")) {
                refreshChallenges();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter("FilterChallengeHome")
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    private void createChallenge() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("timestamp", Calendar.getInstance().getTime());
        map.put("type", "random");
        map.put("challengeActive", true);
        map.put("questionList", questions);
        // Both orderings "me-opponent" and "opponent-me" are stored, so a lookup with either
        // player first matches this challenge.
        map.put("players", FieldValue.arrayUnion(
                app.getUid() + "-" + app.getCity(),
                app.getCity() + "-" + app.getUid()));
        // Holds both user ids; refreshChallenges and every filter query select challenges with
        // whereArrayContains on this field.
        map.put("playerList", FieldValue.arrayUnion(app.getUid(),
                app.getCity()));
        map.put("player1Token", app.getToken());
        map.put("player1Id", app.getUid());
        map.put("player1Name", app.getEmail());
        map.put("player1Image", app.getPhotoUrl());
        map.put("player1Score", 0);
        map.put("player1Played", false);
        map.put("player2Token", app.getOccupation());
        map.put("player2Id", app.getCity());
        map.put("player2Name", app.getGender());
        map.put("player2Image", app.getCountry());
        map.put("player2Score", 0);
        map.put("player2Played", false);

        DocumentReference newChallengeRef = db.collection("challenges").document();
        // The complete listener runs on success and on failure; on failure the failure listener
        // also runs and restores the views.
        newChallengeRef.set(map).addOnCompleteListener(task -> onChallengeCreated(map, newChallengeRef, task))
                .addOnFailureListener(this::onChallengeFailed);
    }

    /**
     * Banner width in dp is the container width in pixels divided by density, so a 1080-pixel
     * container at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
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

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void searchRandomUser() {
        CollectionReference randomRef = db.collection("random_users");
        DocumentReference oppDocRef = randomRef.document();

        Log.d("ChallengeHomeActivity", "DOCUMENT KEY TO SEARCH - " + oppDocRef.getId());

        randomRef
                .whereEqualTo("allow_random", true)
                .whereGreaterThanOrEqualTo(FieldPath.documentId(), oppDocRef)
                .limit(1)
                .get().addOnCompleteListener(task -> handleRandomDocsUp(randomRef, oppDocRef, task));
    }

    /**
     * Returns a value from range1 + 1 to range2 - 1, and range1 + 1 is twice as likely as the
     * others because a draw of range1 maps to it. For (1, 3735), nextInt(3734) gives 0 to 3733,
     * plus 1 gives 1 to 3734, and 1 becomes 2. Equal bounds make nextInt(0) throw
     * IllegalArgumentException.
     */
    public static int randomInRange(int range1, int range2) {
        final Random random = new Random();
        int val = random.nextInt(Math.abs(range2 - range1)) + range1;
        // the lower bound itself is never returned
        if (val == range1) {
            return range1 + 1;
        }
        return val;
    }

    private List<Integer> generateRandomNumbers() {
        List<Integer> integers = new ArrayList<>();
        // The draws may repeat, so the list can hold fewer distinct srNo values than
        // questionCount.
        int totalMcq = PrefsHelper.getInt("total_mcqs", 3735);
        for (int i = 0; i < questionCount; i++) {
            integers.add(randomInRange(1, totalMcq));
        }
        return integers;
    }

    /**
     * Loads the questions whose srNo is in randomNumbers, capped at questionCount documents.
     * Repeated or missing srNo values mean fewer documents come back, and onQuestionsLoaded still
     * goes on to createChallenge.
     */
    private void fetchQuestions() {
        if(randomNumbers.size()<1){
            Log.d("ChallengeHomeActivity", "onNewChallengeClicked: random number is less than 1");
            randomNumbers = generateRandomNumbers();
        }
        Log.d("ChallengeHomeActivity", "onNewChallengeClicked: random numbers are ok: " + randomNumbers.size());
        FirebaseFirestore.getInstance()
                .collection("quizQuestions")
                .whereIn("srNo", randomNumbers)
                .limit(questionCount)
                .get()
                .addOnCompleteListener(this::onQuestionsLoaded);
    }

    /**
     * Hides everything but the search animation during a random search; showViews brings these
     * back except emptyView.
     */
    private void hideViews() {
        binding.filterLayout.setVisibility(View.GONE);
        binding.pendingRecyclerView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.inviteFriendButton.setVisibility(View.GONE);
        binding.randomUserButton.setVisibility(View.GONE);
        binding.divider.setVisibility(View.GONE);
    }

    /**
     * Builds the local Challenge by sending the written map through Gson instead of reading the
     * document back, then sets its id from the document reference, because the map has no id
     * field.
     */
    private void onChallengeCreated(HashMap<String, Object> map, DocumentReference newChallengeRef, Task<Void> task) {
        Bundle params = new Bundle();
        params.putString("created_by", app.getUid());
        params.putString("opponent_id", app.getCity());
        // The event is logged before task.isSuccessful() is checked, so it is recorded whatever the outcome
        // of the write.
        AnalyticsLogger.logEvent(this, "challenge_created", params);
        if (task.isSuccessful()) {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            Challenge challenge = gson.fromJson(json, Challenge.class);
            app.setCurrentChallenge(challenge);
            app.getCurrentChallenge().setChallengeId(newChallengeRef.getId());
            // Turned off before ChallengeActivity opens; finish then removes this screen from the
            // back stack.
            app.setNotificationsEnabled(false);
            startActivity(new Intent(this, ChallengeActivity.class));
            finish();
        }
    }

    /**
     * Clears searching so the adapter may show the list again, and brings back the hidden views.
     */
    private void onChallengeFailed(Exception e) {
        searching = false;
        showViews();
        Toast.makeText(this, "Error creating challenge. Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Handles the second random_users query. Unlike handleRandomDocsUp, an empty result ends the
     * search here with the not-found dialog, as a failed query does. A document with missing fields
     * shows a toast and restores the views instead of searching again.
     */
    private void handleRandomDocsDown(Task<QuerySnapshot> task) {
        // Shares the counter with handleRandomDocsUp, so an empty up query followed by this query
        // uses two reads.
        readCount += 1;
        Log.d("ChallengeHomeActivity", "getRandomDoc: 1 read done - Total: " + readCount);
        Log.d("ChallengeHomeActivity", "getRandomDoc: 1 read done");
        if (task.isSuccessful()) {
            if (task.getResult().size() > 0) {
                // limit(1) allows at most one document here.
                for (QueryDocumentSnapshot document : task.getResult()) {
                    // The user's own random_users document matched, so this read is spent and
                    // another search starts.
                    if (document.getId().equals(app.getUid())) {
                        if (readCount < maxRetry) {
                            searchRandomUser();
                        } else {
                            showRandomUserNotFound();
                        }
                    } else if (!usedUserIds.contains(document.getId())) {
                        Log.d("ChallengeHomeActivity", "DOCUMENT RESULT DOWN - " + document.getId() + " => " + document.getData() + "\n ______________________________");
                        String userId = document.getString("userId");
                        String userName = document.getString("userName");
                        String userImage = document.getString("userImage");
                        String deviceToken = document.getString("token_id");
                        if (userName != null && userImage != null && deviceToken != null) {
                            app.setCity(userId);
                            app.setGender(userName);
                            app.setCountry(userImage);
                            app.setOccupation(deviceToken);
                            fetchQuestions();
                            // Recorded once the question fetch has started, so later searches skip
                            // this opponent.
                            usedUserIds.add(document.getId());
                        } else {
                            Toast.makeText(this, "Something is going wrong. Please retry.", Toast.LENGTH_SHORT).show();
                            showViews();
                        }

                    } else {
                        if (readCount < maxRetry) {
                            searchRandomUser();
                        } else {
                            showRandomUserNotFound();
                        }
                    }
                }
            } else {
                searching = false;
                Log.d("ChallengeHomeActivity", "Error getting documents: ", task.getException());
                showRandomUserNotFound();
            }
        } else {
            searching = false;
            Log.d("ChallengeHomeActivity", "Error getting documents: ", task.getException());
            showRandomUserNotFound();
        }
    }

    /**
     * Handles the first random_users query. An empty result is not a failure here. It triggers a
     * second query that differs only in using whereLessThan in place of whereGreaterThanOrEqualTo
     * against oppDocRef, and that result goes to handleRandomDocsDown. A document missing userName,
     * userImage or token_id starts another search while readCount is below maxRetry, as the other
     * branches do.
     */
    private void handleRandomDocsUp(CollectionReference randomRef, DocumentReference oppDocRef, Task<QuerySnapshot> task) {
        // With maxRetry at 10, the tenth read that needs a retry shows the not-found dialog
        // instead of searching again.
        readCount += 1;
        Log.d("ChallengeHomeActivity", "getRandomDoc: 1 read done - Total: " + readCount);
        if (task.isSuccessful()) {
            if (task.getResult().size() > 0) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    // The user's own document was found; it counts as a spent read like any other
                    // miss.
                    if (document.getId().equals(app.getUid())) {
                        if (readCount < maxRetry) {
                            searchRandomUser();
                        } else {
                            showRandomUserNotFound();
                        }
                    } else if (!usedUserIds.contains(document.getId())) {
                        Log.d("ChallengeHomeActivity", "DOCUMENT RESULT UP - " + document.getId() + " => " + document.getData() + "\n ______________________________");
                        String userId = document.getString("userId");
                        String userName = document.getString("userName");
                        String userImage = document.getString("userImage");
                        String deviceToken = document.getString("token_id");
                        if (userName != null && userImage != null && deviceToken != null) {
                            // The opponent's userId is kept through setCity, and createChallenge
                            // reads it back with getCity as player2Id and into playerList.
                            app.setCity(userId);
                            app.setGender(userName);
                            app.setCountry(userImage);
                            app.setOccupation(deviceToken);
                            fetchQuestions();
                            usedUserIds.add(document.getId());
                        } else if (readCount < maxRetry) {
                            searchRandomUser();
                        } else {
                            showRandomUserNotFound();
                        }

                    } else {
                        if (readCount < maxRetry) {
                            searchRandomUser();
                        } else {
                            showRandomUserNotFound();
                        }
                    }
                }
            } else {
                // Nothing was found at or above the random id, so the same filter runs below it.
                randomRef
                        .whereEqualTo("allow_random", true)
                        .whereLessThan(FieldPath.documentId(), oppDocRef)
                        .limit(1)
                        .get().addOnCompleteListener(this::handleRandomDocsDown);

            }
        } else {
            searching = false;
            Log.d("ChallengeHomeActivity", "Error getting documents: ", task.getException());
            showRandomUserNotFound();
        }
    }

    /**
     * Replaces the question list with the fetched documents, skipping any that do not map to
     * Question, and stores each document id on its question. A successful result always leads to
     * createChallenge, even when no questions came back.
     */
    private void onQuestionsLoaded(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            if (task.getResult() != null) {
                questions.clear();
                for (DocumentSnapshot snapshot : task.getResult()) {
                    Question question = snapshot.toObject(Question.class);
                    if (question != null) {
                        question.setQuestionId(snapshot.getId());
                        questions.add(question);
                    }
                }
                createChallenge();
            }
        } else {
            // On failure no challenge is written; the search ends and the list views return.
            searching = false;
            showViews();
        }
    }

    /**
     * Negative button of the disabled-setting dialog; it closes this activity.
     */
    private void finishOnHeadsUpOk(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Positive button of the disabled-setting dialog; the dialog closes and this activity stays
     * beneath the settings screen.
     */
    private void openSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Like the other three result callbacks, it uses only the listener's query and not its
     * documents: each snapshot event rebuilds the paged adapter from that query.
     */
    private void onFriendResults(QuerySnapshot snapshots,
                                 FirebaseFirestoreException e) {

        if (e != null) {
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setupAdapter(Objects.requireNonNull(snapshots).getQuery());

    }

    private void onRandomResults(QuerySnapshot snapshots,
                                 FirebaseFirestoreException e) {

        if (e != null) {
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setupAdapter(Objects.requireNonNull(snapshots).getQuery());

    }

    private void onPendingResults(QuerySnapshot snapshots,
                                  FirebaseFirestoreException e) {

        if (e != null) {
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setupAdapter(Objects.requireNonNull(snapshots).getQuery());

    }

    private void onCompleteResults(QuerySnapshot snapshots,
                                   FirebaseFirestoreException e) {

        if (e != null) {
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setupAdapter(Objects.requireNonNull(snapshots).getQuery());

    }

    /**
     * Each option registers a snapshot listener scoped to this activity, which detaches it when
     * the activity stops, and sets the filter label. The clear icon replaces the filter icon until
     * showAllChallenges restores it. Returning false leaves unknown items unhandled.
     */
    private boolean onFilterItemClick(MenuItem item) {
        switch (item.getItemId()) {

            // Completed challenges are those with challengeActive false, newest first.
            case R.id.menu_challenge_complete:
                db.collection("challenges")
                        .whereArrayContains("playerList", app.getUid())
                        .whereEqualTo("challengeActive", false)
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .addSnapshotListener(this, this::onCompleteResults);
                binding.filterText.setText("Showing complete challenge");
                binding.filterClearIcon.setVisibility(View.VISIBLE);
                binding.filterIcon.setVisibility(View.GONE);
                return true;
            case R.id.menu_challenge_pending:
                db.collection("challenges")
                        .whereArrayContains("playerList", app.getUid())
                        .whereEqualTo("challengeActive", true)
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .addSnapshotListener(this, this::onPendingResults);
                binding.filterText.setText("Showing pending challenge");
                binding.filterClearIcon.setVisibility(View.VISIBLE);
                binding.filterIcon.setVisibility(View.GONE);
                return true;
            // The random and friend filters put active challenges first, then sort by time within
            // each group.
            case R.id.menu_challenge_random:
                db.collection("challenges")
                        .whereArrayContains("playerList", app.getUid())
                        .whereEqualTo("type", "random")
                        .orderBy("challengeActive", Query.Direction.DESCENDING)
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .addSnapshotListener(this, this::onRandomResults);
                binding.filterText.setText("Showing random challenge");
                binding.filterClearIcon.setVisibility(View.VISIBLE);
                binding.filterIcon.setVisibility(View.GONE);
                return true;
            case R.id.menu_challenge_friend:
                db.collection("challenges")
                        .whereArrayContains("playerList", app.getUid())
                        .whereEqualTo("type", "friend")
                        .orderBy("challengeActive", Query.Direction.DESCENDING)
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .addSnapshotListener(this, this::onFriendResults);
                binding.filterText.setText("Showing challenge with friend");
                binding.filterClearIcon.setVisibility(View.VISIBLE);
                binding.filterIcon.setVisibility(View.GONE);
                return true;
        }
        return false;
    }

    /**
     * Called from the posted runnable after layout; clearing the container first leaves exactly
     * one AdView in it.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds a new paging adapter over the given query and installs it on the RecyclerView. Pages
     * of 10 are requested without placeholders, and the next page loads when the user scrolls
     * within 2 items of the end. The adapter follows this activity's lifecycle through
     * setLifecycleOwner.
     */
    private void setupAdapter(Query base) {
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();

        FirestorePagingOptions<Challenge> options = new FirestorePagingOptions.Builder<Challenge>()
                .setLifecycleOwner(this)
                .setQuery(base, config, Challenge.class)
                .build();


        adapter = new FirestorePagingAdapter<Challenge, ChallengeViewHolder2>(options) {
            @Override
            public ChallengeViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_challenge, parent, false);
                return new ChallengeViewHolder2(view);
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }

            // The paging adapter keeps the document snapshot for each position, and that snapshot
            // supplies the id the Challenge model does not carry.
            public DocumentReference getDocumentReference(int position) {
                DocumentSnapshot snapshot = this.getItem(position);
                return Objects.requireNonNull(snapshot).getReference();
            }

            @Override
            protected void onBindViewHolder(ChallengeViewHolder2 holder, int position, Challenge model) {
                // Sets the challenge id before binding, so the view holder gets a model that knows
                // its document.
                model.setChallengeId(this.getDocumentReference(position).getId());
                holder.bind(model, ChallengeHomeActivity.this);
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (e.getMessage() != null) {
                    Log.e("PendingFrg", e.getMessage());
                }
            }

            @Override
            protected void onLoadingStateChanged(LoadingState state) {
                // Loading shows the progress bar; a finished load hides it and picks between the
                // list and the empty view by item count, unless a random search is running.
                switch (state) {
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        binding.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                    case FINISHED:
                        binding.progressBar.setVisibility(View.GONE);
                        if (!searching) {
                            // With no challenges the filter bar is hidden along with the list, so
                            // the user sees only the empty view.
                            if (this.getItemCount() == 0) {
                                binding.filterLayout.setVisibility(View.GONE);
                                binding.emptyView.setVisibility(View.VISIBLE);
                                binding.pendingRecyclerView.setVisibility(View.GONE);
                            } else {
                                binding.filterLayout.setVisibility(View.VISIBLE);
                                binding.emptyView.setVisibility(View.GONE);
                                binding.pendingRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case ERROR:
                        Toast.makeText(ChallengeHomeActivity.this, "Error Occurred!",
                                Toast.LENGTH_SHORT).show();
                        binding.progressBar.setVisibility(View.GONE);
                        break;
                }
            }
        };

        binding.pendingRecyclerView.setAdapter(adapter);

    }

    /**
     * The dialog cannot be dismissed by touching outside or pressing back; its only button closes
     * the activity, which ends the search.
     */
    private void showRandomUserNotFound() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle("Oops!")
                .setMessage("Unable to find random user. Please try again later.")
                .setCancelable(false)
                .setPositiveButton("OK", this::finishOnOopsOk);
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void finishOnOopsOk(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Restores the views hidden by hideViews but leaves emptyView and the search animation as they
     * are.
     */
    private void showViews() {
        binding.pendingRecyclerView.setVisibility(View.VISIBLE);
        binding.filterLayout.setVisibility(View.VISIBLE);
        binding.inviteFriendButton.setVisibility(View.VISIBLE);
        binding.randomUserButton.setVisibility(View.VISIBLE);
        binding.divider.setVisibility(View.VISIBLE);
    }

    /**
     * Default query: every challenge listing the user in playerList, active ones first, newest
     * first within each group. It stops the current adapter before setupAdapter replaces it.
     */
    public void refreshChallenges() {
        Query base = db.collection("challenges")
                .whereArrayContains("playerList", app.getUid())
                .orderBy("challengeActive", Query.Direction.DESCENDING)
                .orderBy("timestamp", Query.Direction.DESCENDING);

        if(adapter != null){
            adapter.stopListening();
        }
        setupAdapter(base);
    }

    private void showFilterMenu() {
        // The popup is anchored to the view with id challenge_home_filter, looked up here rather
        // than through the binding.
        View menuItemView = findViewById(R.id.challenge_home_filter);
        PopupMenu popup = new PopupMenu(this, menuItemView);
        popup.inflate(R.menu.menu_challenge_filter);
        popup.setOnMenuItemClickListener(this::onFilterItemClick);
        popup.show();
    }

    private void onFilterClick(View view) {
        showFilterMenu();
    }

    private void onAllClick(View view) {
        showAllChallenges();
    }

    private void onRandomClick(View view) {
        startRandomChallenge();
    }

    private void onFriendClick(View view) {
        openFriendList();
    }

    /**
     * Reloads the unfiltered list and swaps the clear icon back for the filter icon.
     */
    public void showAllChallenges() {
        refreshChallenges();
        binding.filterIcon.setVisibility(View.VISIBLE);
        binding.filterClearIcon.setVisibility(View.GONE);
        binding.filterText.setText("Showing all challenge");
    }

    public void openFriendList() {
        startActivity(new Intent(this, FriendListActivity.class));
    }

    /**
     * When the user has turned off random invitations, a dialog offers the settings screen and no
     * search starts. Otherwise the list views give way to the animation and the search begins.
     */
    public void startRandomChallenge() {
        if (!PrefsHelper.getBoolean("allow_random_invitation", true)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            alertDialog.setTitle("Heads up!")
                    .setMessage("You cannot play challenge with random user because you have disabled this option in settings. Please go to settings page and enable this option.")
                    .setCancelable(false)
                    .setNegativeButton("OK", this::finishOnHeadsUpOk)
                    .setPositiveButton("Open Settings", this::openSettings);
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {
            // Set before hideViews, so a page load that finishes during the search does not show
            // the list again.
            searching = true;
            hideViews();
            app.setChallengeType("random");
            binding.animationView.setVisibility(View.VISIBLE);
            // The stored opponent fields are cleared first, so values left from an earlier match
            // cannot reach createChallenge.
            app.setCity(null);
            app.setGender(null);
            app.setCountry(null);
            app.setOccupation(null);
            searchRandomUser();
        }
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static ChallengeHomeActivity getInstance() {
        return instance;
    }

}
