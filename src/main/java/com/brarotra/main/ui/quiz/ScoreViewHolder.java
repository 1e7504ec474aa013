/*
 * Binds one row of a score list and opens that score's summary on tap. bindScore picks the name
 * field from App's current state string and shows the score. For true/false scores it hides the
 * time and divider; for others it shows time spent against total time, both as mm:ss. openSummary
 * stores the question history on App before starting a summary activity, and only the true/false
 * score goes in the Intent.
 */
package com.brarotra.main.ui.quiz;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Score;
import com.brarotra.main.ui.truefalsequiz.TrueFalseSummaryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class ScoreViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameView, scoreView, dividerView, timeView, timestampView;
    private final App app;

    public ScoreViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.item_score_name);
        scoreView = itemView.findViewById(R.id.item_score_score);
        dividerView = itemView.findViewById(R.id.item_score_divider);
        timeView = itemView.findViewById(R.id.item_score_time);
        timestampView = itemView.findViewById(R.id.item_score_timestamp);

        Context appContext = itemView.getContext().getApplicationContext();
        app = (App) Objects.requireNonNull(appContext);
    }

    /**
     * Turns the Date into text with String.valueOf, parses that text back with a US-locale
     * pattern, then formats it in the device locale as day/month/year with 12-hour time and AM/PM.
     * A null timestamp becomes the string "null", fails to parse, and yields "N/a".
     */
    private String formatTimestamp(Date timestamp) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        TimeZone timeZone = TimeZone.getTimeZone("Etc/UTC");
        originalFormat.setTimeZone(timeZone);
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());

        String date = "N/a";

        try {
            date = targetFormat.format(originalFormat.parse(String.valueOf(timestamp)));
        } catch (ParseException e) {
            // Unparseable dates keep the "N/a" placeholder
        }

        return date;
    }

    /**
     * Does nothing when app.isOnline() is false, so the tap is silently ignored while offline.
     */
    private void openSummary(Score score, View view) {
        if (app.isOnline()) {
            Intent intent;
            if (score.getQuizSubject().equals("TrueFalseQuiz")) {
                intent = new Intent(view.getContext(), TrueFalseSummaryActivity.class);
                app.setTrueFalseList(score.getTfQuestionHistory());
                intent.putExtra("mScore", score.getScore());
            } else {
                intent = new Intent(view.getContext(), QuizSummaryActivity.class);
                app.setQuizSummaries(score.getQuestionHistory());
            }

            view.getContext().startActivity(intent);
        }
    }

    public void bindScore(Score score) {
        // Any other state leaves nameView with the text from the holder's previous bind.
        switch (app.getState()) {
            case "scoreList":
                nameView.setText(score.getQuizSetName());
                break;
            case "recentUsers":
            case "TFScoreList":
                nameView.setText(score.getUserName());
                break;
        }

        scoreView.setText("Score: " + score.getScore() + " / " + score.getTotalQuestions());

        if (score.getQuizSubject().equals("TrueFalseQuiz")) {
            timestampView.setText(formatTimestamp(score.getTimestamp()));
            timeView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            // Minutes come from whole milliseconds, and the seconds part is total seconds minus
            // those minutes: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as
            // "02:05". The cast drops any fractional milliseconds.
            String time = String.format("%02d:%02d", MILLISECONDS.toMinutes((long) score.getTimeSpent()),
                    MILLISECONDS.toSeconds((long) score.getTimeSpent()) - MINUTES.toSeconds(MILLISECONDS.toMinutes((long) score.getTimeSpent())));

            String totalTime = String.format("%02d:%02d", MILLISECONDS.toMinutes((long) score.getTotalTime()),
                    MILLISECONDS.toSeconds((long) score.getTotalTime()) - MINUTES.toSeconds(MILLISECONDS.toMinutes((long) score.getTotalTime())));

            timeView.setText("Time: " + time + " / " + totalTime);
            timestampView.setText(formatTimestamp(score.getTimestamp()));
        }

        // Click listener
        itemView.setOnClickListener(view -> openSummary(score, view));
    }

}
