/*
 * Shows the result of a true/false game. onCreate reads the question list from App and the score
 * from the intent, shows the score over the list size, and fills a RecyclerView through the nested
 * adapter and holder. An adaptive banner ad loads after the container is laid out, and the AdView
 * follows the activity's pause, resume and destroy. For users who are not premium, the window is
 * marked secure.
 */
package com.brarotra.main.ui.truefalsequiz;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TrueFalseSummaryBinding;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.TrueFalse;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary of a true/false game: the score sent as the long extra "mScore" (by TrueFalseQuizActivity
 * at the end of a game and by ScoreViewHolder for a saved one) and the questions App holds in
 * getTrueFalseList, each with its right answer.
 */
public class TrueFalseSummaryActivity extends AppCompatActivity {

    /**
     * Fixed-list adapter: it shows the list it was given and never changes it, so it needs no
     * notify calls.
     */
    private static class TrueFalseAdapter extends RecyclerView.Adapter<TrueFalseViewHolder> {
        private final List<TrueFalse> questions;

        TrueFalseAdapter(List<TrueFalse> questions) {
            this.questions = questions;
        }

        @NonNull
        @Override
        public TrueFalseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_true_false_summary, parent, false);
            return new TrueFalseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TrueFalseViewHolder holder, int position) {
            TrueFalse question = questions.get(position);
            // Rows are numbered from 1, so position 0 shows as "1 - " followed by the question
            // text.
            holder.question.setText((position + 1) + " - " + question.getTfQText());
            holder.answer.setText("True Answer: " + question.getTfQAns());
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }

    private static class TrueFalseViewHolder extends RecyclerView.ViewHolder {
        private final TextView question;
        private final TextView answer;

        TrueFalseViewHolder(View v) {
            super(v);
            question = v.findViewById(R.id.item_true_false_summary_question);
            answer = v.findViewById(R.id.item_true_false_summary_answer);
        }
    }

    private TrueFalseSummaryBinding binding;
    private AdView adView;

    /**
     * Computes an anchored adaptive banner size for the container's width in dp. For example, a
     * 1080-pixel container at density 2.75 gives 392 dp, because the int cast truncates 392.7.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainerTrueFalseSummary.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Clears the container first, so a repeated call does not stack a second AdView.
        binding.adContainerTrueFalseSummary.removeAllViews();
        binding.adContainerTrueFalseSummary.addView(adView);
        // The size is set after the view is attached and before loadAd, since an AdView needs its
        // size before it loads.
        adView.setAdSize(getAdSize());
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TrueFalseSummaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        App app = (App) getApplicationContext();

        setSupportActionBar(binding.tfSummaryToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.str_true_false_summary_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (!app.isPremium()) {
            // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in
            // the recent-apps preview.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Posting defers loadAd until after the first layout pass, so getAdSize reads the
        // container's real width instead of 0.
        binding.adContainerTrueFalseSummary.post(this::loadAd);

        List<TrueFalse> questions = app.getTrueFalseList();
        // A null list from App shows as an empty summary with a score over 0 instead of crashing.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        // Defaults to 0 when the extra is absent. The sender must put it as a long, since
        // getLongExtra returns the default for an int stored under the same key.
        long score = getIntent().getLongExtra("mScore", 0);
        binding.tfSummaryScore.setText("Score: " + score + " / " + questions.size());

        binding.tfSummaryRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.tfSummaryRecyclerview.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        binding.tfSummaryRecyclerview.setAdapter(new TrueFalseAdapter(questions));
        // The list is ready synchronously, so the progress bar is hidden at once.
        binding.tfSummaryProgressbar.setVisibility(View.GONE);

        binding.tfSummaryOk.setOnClickListener(v -> finish());
    }

    @Override
    public void onPause() {
        // adView stays null until the posted loadAd runs, so an early pause, resume or destroy
        // must skip it.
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
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
