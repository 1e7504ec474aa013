/*
 * Lists the questions of the last quiz, each with the correct answer, the user's answer and a
 * right or wrong icon. onCreate sets up the toolbar, a secure window for non-premium users and a
 * vertical list with dividers, posts the ad load, and then calls loadSolutions. loadSolutions
 * wraps the summaries held by App in a SummaryAdapter. That adapter binds each QuizSummary into a
 * SummaryViewHolder and shows the user's answer only when it differs from the true one. The banner
 * ad follows the same create, pause, resume and destroy pattern as the other screens in this
 * package.
 */
package com.brarotra.main.ui.quiz;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.QuizSummary;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import app.binding.QuizSummaryBinding;

public class QuizSummaryActivity extends AppCompatActivity {
    private QuizSummaryBinding binding;

    /**
     * Static, so it keeps no reference to the activity; it reads rows straight from the list App
     * returned.
     */
    private static class SummaryAdapter extends RecyclerView.Adapter<SummaryViewHolder> {
        private final List<QuizSummary> answers;

        SummaryAdapter(List<QuizSummary> answers) {
            this.answers = answers;
        }

        @NonNull
        @Override
        public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_summary,
                    parent,
                    false);
            return new SummaryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
            String question = answers.get(position).getQuestionTitle();
            String trueAnswer = answers.get(position).getAnswer();
            String yourAnswer = answers.get(position).getUserAnswer();

            holder.setQuestion(question);
            // Prefixes are added here, so the holder's setters receive the full display text.
            holder.setAnswer("True Answer: " + trueAnswer);
            holder.setYourAnswer("Your Answer: " + yourAnswer);

            // An exact, case-sensitive match. A null trueAnswer throws here, while a null
            // yourAnswer makes equals return false, so the row is marked wrong and shows "Your
            // Answer: null".
            if (trueAnswer.equals(yourAnswer)) {
                holder.image.setImageResource(R.mipmap.ic_true);
                // INVISIBLE rather than GONE keeps the line's space in the layout, so right and
                // wrong rows are laid out alike.
                holder.yourAnswer.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setImageResource(R.mipmap.ic_false);
                holder.yourAnswer.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return answers.size();
        }
    }

    /**
     * Looks up the four child views once per inflated row, so binding only sets text, images and
     * visibility.
     */
    private static class SummaryViewHolder extends RecyclerView.ViewHolder{
        private final ImageView image;
        private final TextView answer;
        private final TextView yourAnswer;
        private final TextView question;

        SummaryViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.item_quiz_summary_image);
            question = v.findViewById(R.id.item_quiz_summary_question);
            answer = v.findViewById(R.id.item_quiz_summary_answer);
            yourAnswer = v.findViewById(R.id.item_quiz_summary_your_answer);
        }

        void setAnswer(String answer) {
            this.answer.setText(answer);
        }

        void setQuestion(String question) {
            this.question.setText(question);
        }

        void setYourAnswer(String yourAnswer) {
            this.yourAnswer.setText(yourAnswer);
        }
    }

    private App app;
    private AdView adView;


    /**
     * The adapter is set in the same call that shows the progress bar, because the summaries come
     * from memory in App; the bar is hidden again before anything is drawn.
     */
    private void loadSolutions() {
        binding.recyclerView.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);


        // Specify an adapter.
        SummaryAdapter adapter = new SummaryAdapter(app.getQuizSummaries());
        binding.recyclerView.setAdapter(adapter);
        binding.progressBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }
    private AdSize createAdSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd(){

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");



        binding.adViewContainer.removeAllViews();
        binding.adViewContainer.addView(adView);



        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuizSummaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.quizSummaryToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Quiz Solution");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        app = ((App) getApplicationContext());
        // Created early because its orientation is needed by the divider decoration before the
        // manager is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        if(!app.isPremium()) {
            // Disabling the screen shot
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Deferred until after layout so createAdSize sees the container's measured width.
        binding.adViewContainer.post(this::loadAd);

        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), linearLayoutManager.getOrientation());
        binding.recyclerView.addItemDecoration(dividerItemDecoration);

        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, so it can skip a full layout pass on updates.
        binding.recyclerView.setHasFixedSize(true);

        // Called last, after the layout manager and decorations are attached, so the list can lay
        // out as soon as the adapter is set.
        loadSolutions();
    }
}
