/*
 * Shows one row per HighScore with its subject and score, and turns a tap on a row into the launch
 * of the matching score screen. onBindViewHolder fills the two text views. It styles three fixed
 * labels in bold black and resets every other row to the default style, then hands the tapped
 * subject to onSubjectClicked. That method picks the target activity and the "selectedQuizSubject"
 * extra from the label, and for score lists it sets the App state first. The App reference is
 * filled in when a view holder is built, so it is present by the time any row can be tapped.
 */
package com.brarotra.main.ui.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.HighScore;
import com.brarotra.main.ui.challenge.ChallengeScoreActivity;

import java.util.List;
import java.util.Objects;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {

    /**
     * The adapter keeps the caller's list reference and reads rows from it at bind time and in
     * getItemCount.
     */
    private final List<HighScore> scores;

    private final LayoutInflater inflater;
    /**
     * Assigned by each DashboardViewHolder constructor, not by the adapter's constructor, so it is
     * null until the first holder is created.
     */
    private App app;
    DashboardAdapter(Context context, List<HighScore> scores) {
        this.inflater = LayoutInflater.from(context);
        this.scores = scores;
    }

    @NonNull
    @Override
    public DashboardAdapter.DashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        View itemView = this.inflater.inflate(R.layout.item_dashboard, parent, false);
        return new DashboardAdapter.DashboardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DashboardAdapter.DashboardViewHolder holder, int position) {
        // The click lambda below captures this subject; rebinding the holder replaces the
        // listener, so a tap always opens the row currently shown.
        final String subject = scores.get(position).getSubject();
        final String score = String.valueOf(scores.get(position).getScore());

        holder.subjectText.setText(subject);
        holder.scoreText.setText(score);

        // The check reads back the text just set, so only these three exact labels are
        // highlighted. "Random Quiz" is highlighted here but on tap falls to the default branch of
        // onSubjectClicked.
        if(holder.subjectText.getText().equals("Multi Player Challenges") || holder.subjectText.getText().equals("True False Quiz Score") || holder.subjectText.getText().equals("Random Quiz")){
            holder.subjectText.setTextColor(Color.BLACK);
            holder.subjectText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.scoreText.setTextColor(Color.BLACK);
            holder.scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // A recycled holder may carry a special label's style; ordinary rows get the layout's.
            int color = holder.itemView.getResources().getColor(R.color.colorTextPrimary);
            holder.subjectText.setTextColor(color);
            holder.subjectText.setTypeface(Typeface.DEFAULT);
            holder.scoreText.setTextColor(color);
            holder.scoreText.setTypeface(Typeface.DEFAULT);
        }

        holder.itemView.setOnClickListener(view -> onSubjectClicked(subject, view));
    }

    /**
     * Chooses the destination by exact label. For example, "True False Quiz Score" opens
     * ScoreListActivity with selectedQuizSubject "TrueFalseQuiz" and state "TFScoreList", while an
     * unlisted label is passed through unchanged with state "scoreList".
     */
    private void onSubjectClicked(String subject,View view) {
        Intent intent;
        switch (subject) {
            case "Multi Player Challenges":
                intent = new Intent(view.getContext(), ChallengeScoreActivity.class);
                view.getContext().startActivity(intent);
                break;
            case "True False Quiz Score":
                intent = new Intent(view.getContext(), ScoreListActivity.class);
                intent.putExtra("selectedQuizSubject", "TrueFalseQuiz");
                // The App state is set before startActivity so it is already in place when the
                // score list opens.
                app.setState("TFScoreList");
                view.getContext().startActivity(intent);
                break;
            // This label is swapped for a different subject string before the score list opens, so
            // its scores are looked up under that string rather than the displayed one.
            case "સીસીસી પરીક્ષા":
                intent = new Intent(view.getContext(), ScoreListActivity.class);
                app.setState("scoreList");
                intent.putExtra("selectedQuizSubject", "CCC પરીક્ષા");
                view.getContext().startActivity(intent);
                break;
            default:
                intent = new Intent(view.getContext(), ScoreListActivity.class);
                app.setState("scoreList");
                intent.putExtra("selectedQuizSubject", subject);
                view.getContext().startActivity(intent);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return scores.size();
    }

    public class DashboardViewHolder extends RecyclerView.ViewHolder {

         TextView subjectText;
         TextView scoreText;

        DashboardViewHolder(View itemView) {
            super(itemView);
            // Writes the outer adapter's app field, and every holder writes the same application
            // object; requireNonNull throws if there is no application context.
            app = (App) Objects.requireNonNull(itemView.getContext().getApplicationContext());
            subjectText = itemView.findViewById(R.id.item_dashboard_subject);
            scoreText = itemView.findViewById(R.id.item_dashboard_score);
        }
    }
}
