/*
 * Binds one challenge row of a RecyclerView. It shows the other player's picture and name next to
 * the current user's own score, plus a reformatted time, and opens the detail screen on tap. The
 * current user's id from App decides which player counts as the opponent. The tapped challenge
 * reaches the detail screen by being stored on App before the activity starts, not through intent
 * extras.
 */
package com.brarotra.main.ui.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Challenge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import com.bumptech.glide.request.RequestOptions;

public class ChallengeViewHolder extends RecyclerView.ViewHolder {

    private final ImageView image;
    private final TextView name;
    private final TextView score;
    private final TextView timestamp;
    private final App app;

    public ChallengeViewHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.item_challenge_score_image);
        name = itemView.findViewById(R.id.item_challenge_score_name);
        score = itemView.findViewById(R.id.item_challenge_score_score);
        timestamp = itemView.findViewById(R.id.item_challenge_score_timestamp);

        // requireNonNull only guards against null. An application class other than App fails the
        // cast here, when the holder is created.
        app = (App) Objects.requireNonNull(itemView.getContext().getApplicationContext());
    }

    // Parses the Date's toString() form and reformats it for display
    private String formatTimestamp(Date date) {
        // Date.toString() produces text in this pattern with English day and month names, so the
        // parser is pinned to Locale.US whatever the device language.
        SimpleDateFormat dateFormatParser = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy",
                Locale.US);

        dateFormatParser.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        // Output is day/month/year followed by a 12-hour clock with an AM/PM marker, in the device
        // locale.
        SimpleDateFormat dateFormatFormatter =
                new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());

        // A null date becomes the text "null" through String.valueOf, which fails to parse, so the
        // row shows "N/a". Any other parse failure falls back the same way.
        String outputDate = "N/a";
        try {
            outputDate = dateFormatFormatter.format(dateFormatParser.parse(String.valueOf(date)));
        } catch (ParseException ignored) {
        }

        return outputDate;
    }

    /**
     * Returns false for null or for an Activity that is destroyed or finishing, and true for any
     * other context, such as the application context. This keeps Glide from being handed a dead
     * Activity.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public void bind(Challenge challenge, @NonNull Context context) {
        String userId = app.getUid();
        String player1Id = challenge.getPlayer1Id();
        String player2Id = challenge.getPlayer2Id();

        // When the context is dead, no view is touched, but the click listener below is still
        // replaced.
        if (isContextAlive(context)) {
            // Show the opponent's image and name with the current user's score
            if (userId.equals(player1Id)) {
                Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_account_box_black_24dp)
                        .error(R.drawable.ic_account_box_black_24dp))
                        .load(challenge.getPlayer2Image()).into(image);
                name.setText(challenge.getPlayer2Name());
                score.setText(String.valueOf(challenge.getPlayer1Score()));
            } else if (userId.equals(player2Id)) {
                Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_account_box_black_24dp)
                        .error(R.drawable.ic_account_box_black_24dp))
                        .load(challenge.getPlayer1Image()).into(image);
                name.setText(challenge.getPlayer1Name());
                score.setText(String.valueOf(challenge.getPlayer2Score()));
            }

            // Runs for every live context, including when the uid matched neither player and the
            // image, name and score were left as they were.
            timestamp.setText(formatTimestamp(challenge.getTimestamp()));
        }

        // The lambda captures this bind's challenge and context, so a recycled holder opens the
        // challenge it currently shows.
        itemView.setOnClickListener(v -> openChallengeDetail(context, challenge, v));
    }

    private void openChallengeDetail(Context context, Challenge challenge, View view) {
        Intent intent = new Intent(context, ChallengeDetailActivity.class);
        // Must run before startActivity, because the challenge travels through App and the intent
        // carries no extras.
        app.setCurrentChallenge(challenge);
        context.startActivity(intent);
    }
}
