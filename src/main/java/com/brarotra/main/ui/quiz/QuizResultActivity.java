package com.brarotra.main.ui.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.QuizResultBinding;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.QuizSummary;
import com.brarotra.main.model.Score;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Shows the result passed in through intent extras, plus a leaderboard of score documents for the
 * same quiz.
 */
public class QuizResultActivity extends AppCompatActivity {

    /**
     * Holds one leaderboard row. Each setter looks its view up again.
     */
    private static class ScoreViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        ScoreViewHolder(View v) {
            super(v);
            view = v;
        }

        void setName(String name) {
            TextView textView = view.findViewById(R.id.item_score_name);
            textView.setText(name);
        }

        void setScore(String summary) {
            TextView textView = view.findViewById(R.id.item_score_score);
            textView.setText(summary);
        }

        void setTime(String summary) {
            TextView textView = view.findViewById(R.id.item_score_time);
            textView.setText(summary);
        }
    }

    /**
     * Keeps the caller's list without copying it, so any later change to that list needs an
     * adapter notification.
     */
    private static class ScoreAdapter extends RecyclerView.Adapter<ScoreViewHolder> {

        private final List<Score> scores;

        ScoreAdapter(List<Score> scores) {
            this.scores = scores;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return scores.size();
        }

        @Override
        public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_score, parent, false);
            return new ScoreViewHolder(v);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(ScoreViewHolder viewHolder, int position) {
            String name = scores.get(position).getUserName();
            long score = scores.get(position).getScore();
            long totalQuestions = scores.get(position).getTotalQuestions();
            String quizSubject = scores.get(position).getQuizSubject();
            double totalTime = scores.get(position).getTotalTime();
            double timeSpent = scores.get(position).getTimeSpent();
            Date timestamp = scores.get(position).getTimestamp();
            
            viewHolder.setName(name);

            // Every score document must have a non-null quizSubject, or equals throws.
            // TrueFalseQuiz rows show the date played, and all other rows show time spent against
            // the time limit.
            if (quizSubject.equals("TrueFalseQuiz")) {
                viewHolder.setScore("Score: " + score + " / " + totalQuestions);
                viewHolder.setTime(formatDate(timestamp));
            } else {
                // Converts milliseconds to mm:ss, with seconds taken after removing whole minutes.
                // For example, 125000 ms gives 2 min and 125 − 120 = 5 s, shown as "02:05".
                // Minutes are not capped, so 3725000 ms prints "62:05", and the long cast drops
                // fractional milliseconds.
                String timeSpentString = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) timeSpent),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeSpent) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeSpent))
                );

                String totalTimeString = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) totalTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) totalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) totalTime))
                );

                viewHolder.setScore("Score: " + score + " / " + totalQuestions);
                viewHolder.setTime("Time: " + timeSpentString + " / " + totalTimeString);
            }
        }
    }

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    
    private ScoreAdapter adapter;
    private String quizId;
    private String quizName;
    /**
     * Durations are in milliseconds. Missing extras default to 0 and display as "00:00".
     */
    private int timeSpent;
    private int totalTime;
    /**
     * A whole percentage, shown with "%" appended.
     */
    private int accuracy;
    /**
     * Preformatted score text, displayed as received.
     */
    private String score;

    private App app;
    private AdView adView;
    private QuizResultBinding binding;

    /**
     * Round-trips the Date through its toString form and rewrites it as day/month/year in the
     * device locale. readFormat has to stay on Locale.US because Date.toString always uses English
     * day and month names.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat readFormat = new SimpleDateFormat(
                "EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        readFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        SimpleDateFormat writeFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Date newDate;

        try {
            // String.valueOf on a null Date yields "null", which does not parse.
            newDate = readFormat.parse(String.valueOf(date));
            Objects.requireNonNull(newDate);
            return writeFormat.format(newDate);
        } catch (ParseException e) {
            return "N/a";
        }
    }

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
     * A null or empty result leaves the adapter unset and the progress bar visible.
     */
    private void onScoresLoaded(QuerySnapshot querySnapshot) {
        if (querySnapshot != null) {
            if(!querySnapshot.isEmpty()) {
                List<Score> scores = new ArrayList<>();

                // toObject maps fields onto Score by name. The list keeps query order, highest
                // score first.
                for(DocumentSnapshot queryDocumentSnapshot : querySnapshot ) {
                    Score score = queryDocumentSnapshot.toObject(Score.class);
                    scores.add(score);
                }

                adapter = new ScoreAdapter(scores);
                binding.recyclerView.setAdapter(adapter);
                binding.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same handling as onScoresLoaded, but for the random-quiz leaderboard.
     */
    private void onRandomScoresLoaded(QuerySnapshot querySnapshot) {
        if (querySnapshot != null) {
            if(!querySnapshot.isEmpty()) {
                List<Score> scores = new ArrayList<>();

                for(DocumentSnapshot queryDocumentSnapshot : querySnapshot ) {
                    Score score = queryDocumentSnapshot.toObject(Score.class);
                    scores.add(score);
                }

                adapter = new ScoreAdapter(scores);
                binding.recyclerView.setAdapter(adapter);
                binding.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null summary list does nothing. An empty one shows a message instead of opening the
     * solution screen.
     */
    private void openSolution(View view) {
        List<QuizSummary> summaries = app.getQuizSummaries();
        if(summaries != null) {
            if(summaries.size() > 0) {
                startActivity(new Intent(this, QuizSummaryActivity.class));
            } else {
                Toast.makeText(this, "You cannot view solution because you didn't attempt any question.", Toast.LENGTH_SHORT).show();
            }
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

    private void loadScores() {

        // collectionGroup reads every subcollection named "score" under any parent. The filter is
        // this quiz's id and the order is by score, highest first.
        db
                .collectionGroup("score")
                .whereEqualTo("quizSetId", quizId)
                .orderBy("score", Query.Direction.DESCENDING)
                .limit(5)
                .get()
                .addOnSuccessListener(this::onScoresLoaded);
    }

    /**
     * Depends on the fields filled from the intent extras in onCreate, so it must run after they
     * are read.
     */
    private void displayDetails() {
        String duration = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(totalTime),
                TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime))
        );

        String durationSpent = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeSpent),
                TimeUnit.MILLISECONDS.toSeconds(timeSpent) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeSpent))
        );

        binding.title.setText(quizName);
        binding.score.setText(score);
        binding.timeSpent.setText(durationSpent + " / " + duration);
        binding.accuracy.setText(accuracy + "%");

        // A null name skips the leaderboard query, leaving the progress bar showing. "Random Quiz"
        // matches the subjectTitle literal sent from QuizHomeActivity, and those scores are
        // filtered by quizSetName rather than quizSetId.
        if (quizName != null) {
            if (quizName.equals("Random Quiz")) {
                Log.d("QuizResultActivity", "loadQuizDetail: this");
                loadRandomScores();
            } else {
                loadScores();
            }
        }
    }

    private void loadRandomScores() {

        db
                .collectionGroup("score")
                .whereEqualTo("quizSetName", "Random Quiz")
                .orderBy("score", Query.Direction.DESCENDING)
                .limit(5)
                .get()
                .addOnSuccessListener(this::onRandomScoresLoaded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuizResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Quiz Result");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Extras must be read before displayDetails, which formats and shows them.
        if (getIntent() != null) {
            quizId = getIntent().getStringExtra("selectedQuizId");
            quizName = getIntent().getStringExtra("selectedQuizName");
            timeSpent = getIntent().getIntExtra("selectedQuizTimeSpent", 0);
            totalTime = getIntent().getIntExtra("selectedQuizTotalTime", 0);
            accuracy = getIntent().getIntExtra("selectedQuizAccuracy", 0);
            Log.d("QuizResultActivity", "TestFunctionResult: timeSpent: " + timeSpent);
            Log.d("QuizResultActivity", "TestFunctionResult: totalTime: " + totalTime);
            score = getIntent().getStringExtra("selectedQuizScore");
        }

        app = (App) getApplicationContext();
        app.setState("recentUsers");
        app.setOnline(false);

        if(!app.isPremium()) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Posted so adContainer has a measured width when the banner size is computed.
        binding.adContainer.post(this::loadAd);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.viewSummary.setOnClickListener(this::openSolution);

        displayDetails();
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

}
