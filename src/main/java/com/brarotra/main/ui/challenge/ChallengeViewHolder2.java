/*
 * Renders one two-player challenge as a list row, seen from the signed-in user, and lets that user
 * play it, open its summary or delete it. bind compares the challenge's player-one id with App's
 * uid to pick a side, then sets the play button, scores and win/lose/draw banner for one of four
 * played/not-played states. Rows at least deleteAfterDays old arm a tap that, when the user is the
 * one waiting, arms a long-press confirmation. Confirming runs a Firestore chain that deletes the
 * challenge, decrements the user's scores and App coins, and records a debit transaction, each
 * step starting only after the previous one succeeds. Playing and viewing hand the challenge to
 * the next screen through shared App state rather than Intent extras.
 */
package com.brarotra.main.ui.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PrefsHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Challenge;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ChallengeViewHolder2 extends RecyclerView.ViewHolder {
    private final ImageView player1Image;
    private final TextView player1Name;
    private final TextView player1Score;
    private final ImageView player2Image;
    private final TextView player2Name;
    private final TextView player2Score;
    private final RelativeLayout resultLayout;
    private final TextView resultText;
    private final Button playButton;
    private final ImageView resultImage;
    private final TextView viewSummaryButton;
    private final App app;
    private final FirebaseFirestore firestore;
    /**
     * Static, so every holder shares one value; each constructor rereads it from preferences,
     * defaulting to 5 days.
     */
    public static int deleteAfterDays;

    public ChallengeViewHolder2(View itemView) {
        super(itemView);

        player1Image = itemView.findViewById(R.id.item_challenge_player1_image);
        player1Name = itemView.findViewById(R.id.item_challenge_player1_name);
        player1Score = itemView.findViewById(R.id.item_challenge_player1_score);
        player2Image = itemView.findViewById(R.id.item_challenge_player2_image);
        player2Name = itemView.findViewById(R.id.item_challenge_player2_name);
        player2Score = itemView.findViewById(R.id.item_challenge_player2_score);
        resultLayout = itemView.findViewById(R.id.item_challenge_result_layout);
        resultText = itemView.findViewById(R.id.item_challenge_result);
        playButton = itemView.findViewById(R.id.item_challenge_play);
        resultImage = itemView.findViewById(R.id.item_challenge_result_image);
        viewSummaryButton = itemView.findViewById(R.id.item_challenge_view_summary);

        // PrefsHelper is initialised with the application context before the getInt call below
        // reads from it.
        PrefsHelper.init(itemView.getContext().getApplicationContext());

        // The application context is cast to App, which supplies the uid, language, coins and the
        // challenge state handed to other screens.
        app = Objects.requireNonNull((App) itemView.getContext().getApplicationContext());
        firestore = FirebaseFirestore.getInstance();
        deleteAfterDays = PrefsHelper.getInt("allow_delete_after_days", 5);

    }

    /**
     * Returns false for null and for an Activity that is destroyed or finishing, and true for any
     * other context, so a Glide load is only started while the hosting screen is usable.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) return false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }


    public void bind(final Challenge challenge, final Context context) {

        if (isContextAlive(context)) {
            // An image is loaded only when a URL or path is present, with the account icon shown
            // while loading and on error.
            if (challenge.getPlayer1Image() != null) {
                Glide.with(context)
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.ic_account_box_black_24dp)
                                .error(R.drawable.ic_account_box_black_24dp))
                        .load(challenge.getPlayer1Image())
                        .into(player1Image);
            }

            if (challenge.getPlayer2Image() != null) {
                Glide.with(context)
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.ic_account_box_black_24dp)
                                .error(R.drawable.ic_account_box_black_24dp))
                        .load(challenge.getPlayer2Image())
                        .into(player2Image);
            }

        }


        player1Name.setText(challenge.getPlayer1Name());
        player2Name.setText(challenge.getPlayer2Name());

        // Stays 0 unless the user has played and is waiting for the opponent; those branches set
        // it to the user's own score, which is what deleting would cost.
        int pointsToSubtract = 0;
        String currentChallengePlayer1 = challenge.getPlayer1Id();

        // Only the finished state shows the result banner, so it is hidden first and every other
        // state leaves it hidden.
        resultLayout.setVisibility(View.GONE);
        // The scores, the delete tap and the long-press it arms are reset too, so a rebound row
        // neither shows nor deletes an earlier challenge.
        player1Score.setText("");
        player2Score.setText("");
        itemView.setOnClickListener(null);
        itemView.setOnLongClickListener(null);

        // Any user who is not player one is treated as player two, and the two branches mirror
        // each other with the score comparisons swapped.
        if (currentChallengePlayer1.equals(app.getUid())) {

            // user is player 1
            if (!challenge.isPlayer1Played() && !challenge.isPlayer2Played()) {

                // both not played challenge
                playButton.setText("PLAY");
                playButton.setVisibility(View.VISIBLE);
                playButton.setEnabled(true);

                viewSummaryButton.setVisibility(View.GONE);

            } else if (challenge.isPlayer1Played() && !challenge.isPlayer2Played()) {

                // user played and waiting for other to play
                pointsToSubtract = challenge.getPlayer1Score();
                // This text and "Their Turn" in the player-two branch differ only in case;
                // attachDeleteListener compares them ignoring case, so both count as the waiting
                // state.
                playButton.setText("Their turn");
                playButton.setEnabled(false);
                playButton.setVisibility(View.VISIBLE);

                player1Score.setText("Score: " + challenge.getPlayer1Score());
                player1Score.setVisibility(View.VISIBLE);

                player2Score.setText("Waiting...");
                player2Score.setVisibility(View.VISIBLE);

                viewSummaryButton.setVisibility(View.GONE);

            } else if (!challenge.isPlayer1Played() && challenge.isPlayer2Played()) {

                // waiting for user
                playButton.setText("PLAY");
                playButton.setEnabled(true);
                playButton.setVisibility(View.VISIBLE);

                player1Score.setText("Your turn...");
                player1Score.setVisibility(View.VISIBLE);

                player2Score.setText("Score: " + challenge.getPlayer2Score());
                player2Score.setVisibility(View.VISIBLE);

                viewSummaryButton.setVisibility(View.GONE);

            } else if (challenge.isPlayer1Played() && challenge.isPlayer2Played()) {

                // all done
                playButton.setVisibility(View.GONE);

                player1Score.setText("Score: " + challenge.getPlayer1Score());
                player1Score.setVisibility(View.VISIBLE);

                player2Score.setText("Score: " + challenge.getPlayer2Score());
                player2Score.setVisibility(View.VISIBLE);

                viewSummaryButton.setVisibility(View.VISIBLE);

                // With the user as player one, a higher player-one score is a win; for example 7
                // against 5 shows "You Won!" and the winner icon.
                if (challenge.getPlayer1Score() > challenge.getPlayer2Score()) {

                    // user won
                    resultText.setText("You Won!");
                    // getColor and getDrawable are read from the passed context for each result,
                    // so the banner follows its resources.
                    resultText.setTextColor(context.getResources().getColor(R.color.colorWon));
                    resultText.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);

                    resultImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_winner));
                    resultImage.setVisibility(View.VISIBLE);

                } else if (challenge.getPlayer1Score() < challenge.getPlayer2Score()) {

                    // user lost
                    resultText.setText("You Lost!");
                    resultText.setTextColor(context.getResources().getColor(R.color.colorLost));
                    resultText.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);

                    resultImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_loss));
                    resultImage.setVisibility(View.VISIBLE);

                } else if (challenge.getPlayer1Score() == challenge.getPlayer2Score()) {

                    // draw
                    resultText.setText("Draw");
                    resultText.setTextColor(context.getResources().getColor(R.color.colorTextPrimary));
                    resultText.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);

                    resultImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_draw));
                    resultImage.setVisibility(View.VISIBLE);

                }

            }
        } else {

            // user is player 2
            if (!challenge.isPlayer1Played() && !challenge.isPlayer2Played()) {

                // both not played challenge
                playButton.setText("PLAY");
                playButton.setVisibility(View.VISIBLE);
                playButton.setEnabled(true);

                viewSummaryButton.setVisibility(View.GONE);

            } else if (challenge.isPlayer1Played() && !challenge.isPlayer2Played()) {

                // other played, waiting for user
                playButton.setText("PLAY");
                playButton.setEnabled(true);
                playButton.setVisibility(View.VISIBLE);

                player1Score.setText("Score: " + challenge.getPlayer1Score());
                player1Score.setVisibility(View.VISIBLE);

                player2Score.setText("Your turn...");
                player2Score.setVisibility(View.VISIBLE);

                viewSummaryButton.setVisibility(View.GONE);

            } else if (!challenge.isPlayer1Played() && challenge.isPlayer2Played()) {

                // user played and waiting for other to play
                pointsToSubtract = challenge.getPlayer2Score();
                playButton.setText("Their Turn");
                playButton.setEnabled(false);
                playButton.setVisibility(View.VISIBLE);

                player1Score.setText("Waiting...");
                player1Score.setVisibility(View.VISIBLE);

                player2Score.setText("Score: " + challenge.getPlayer2Score());
                player2Score.setVisibility(View.VISIBLE);

                viewSummaryButton.setVisibility(View.GONE);

            } else if (challenge.isPlayer1Played() && challenge.isPlayer2Played()) {

                // all done
                playButton.setVisibility(View.GONE);

                player1Score.setText("Score: " + challenge.getPlayer1Score());
                player1Score.setVisibility(View.VISIBLE);

                player2Score.setText("Score: " + challenge.getPlayer2Score());
                player2Score.setVisibility(View.VISIBLE);

                viewSummaryButton.setVisibility(View.VISIBLE);

                // With the user as player two the comparison is inverted; player-one 7 against
                // player-two 5 shows "You Lost!".
                if (challenge.getPlayer1Score() > challenge.getPlayer2Score()) {

                    // user lost
                    resultText.setText("You Lost!");
                    resultText.setTextColor(context.getResources().getColor(R.color.colorLost));
                    resultText.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);

                    resultImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_loss));
                    resultImage.setVisibility(View.VISIBLE);

                } else if (challenge.getPlayer1Score() < challenge.getPlayer2Score()) {

                    // user won
                    resultText.setText("You Won!");
                    resultText.setTextColor(context.getResources().getColor(R.color.colorWon));
                    resultText.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);

                    resultImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_winner));
                    resultImage.setVisibility(View.VISIBLE);

                } else if (challenge.getPlayer1Score() == challenge.getPlayer2Score()) {

                    // draw
                    resultText.setText("Draw");
                    resultText.setTextColor(context.getResources().getColor(R.color.colorTextPrimary));
                    resultText.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);

                    resultImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_draw));
                    resultImage.setVisibility(View.VISIBLE);

                }

            }

        }

        // Listeners are replaced on every bind so they capture the challenge now shown in this
        // row.
        playButton.setOnClickListener(v -> startChallenge(challenge, context, v));
        viewSummaryButton.setOnClickListener(v -> openChallengeDetail(challenge, context, v));

        // challenges older than the configured number of days may be deleted
        Date createdAt = challenge.getTimestamp();
        // Assumes the challenge has a timestamp; the age is measured against the device clock.
        long diffInMillis = new Date().getTime() - createdAt.getTime();
        // Integer division by 86,400,000 ms truncates to whole days; for example 5.5 days old
        // gives 5, which meets the default limit of 5.
        int ageInDays = (int) (diffInMillis / (1000 * 60 * 60 * 24));

        if (ageInDays >= deleteAfterDays) {
            // Copied into an effectively final local because the lambda cannot capture
            // pointsToSubtract, which the branches above reassign.
            int finalPointsToSubtract = pointsToSubtract;
            // The tap does not delete; it only arms the long-press below.
            itemView.setOnClickListener(v -> attachDeleteListener(finalPointsToSubtract, challenge, v));
        }
    }

    /**
     * Reads the play button's current label, so it depends on bind having already set that label
     * for this challenge; any state other than waiting for the opponent leaves the long-press
     * unset.
     */
    private void attachDeleteListener(final int pointsToSubtract, final Challenge challenge, final View v) {
        if (playButton.getText().toString().equalsIgnoreCase("Their Turn")) {
            itemView.setOnLongClickListener(v1 -> showDeleteConfirmation(pointsToSubtract, v, challenge, v1));
        }
    }

    /**
     * Returns true so the long-press counts as handled. The dialog cannot be cancelled by back or
     * an outside touch, so the user must answer YES or NO.
     */
    private boolean showDeleteConfirmation(int pointsToSubtract, View v, Challenge challenge, View v1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v1.getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Heads up!")
                .setMessage("You will loss " + pointsToSubtract + " coins if you delete this challenge. \n\nDo you still want to delete this challenge?")
                .setCancelable(false)
                .setPositiveButton("YES", (dialog, which) -> onDeleteConfirmed(v, challenge, pointsToSubtract, dialog, which))
                .setNegativeButton("NO", ChallengeViewHolder2::dismissDialog);

        android.app.Dialog dialog = builder.create();
        dialog.show();
        return true;
    }

    /**
     * NO only closes the dialog; nothing is changed.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The View supplies the context for the Firestore chain and its toasts; the dialog and button
     * index are not used.
     */
    private void onDeleteConfirmed(View v, Challenge challenge, int pointsToSubtract, DialogInterface dialog, int which) {
        deleteChallenge(v.getContext(), challenge.getChallengeId(), pointsToSubtract);
    }

    /**
     * Deletes challenges/{challengeId}; only on success are the scores changed, so a failed delete
     * costs no points and shows a retry toast.
     */
    private void deleteChallenge(Context context, String challengeId, int pointsToSubtract) {

        firestore.collection("challenges").document(challengeId).delete()
                .addOnSuccessListener(unused -> updateScores(pointsToSubtract, context, unused))
                .addOnFailureListener(e -> showDeleteError(context, e));

    }

    private static void showDeleteError(Context context, Exception e) {
        Toast.makeText(context, "Error while deleting challenge. Please retry.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both fields are decremented atomically on the server under users/{uid}/userData/{language};
     * for example a cost of 40 applies increment(-40) to each. A cost of 0 leaves them unchanged.
     */
    private void updateScores(int pointsToSubtract, Context context, Void unused) {
        Map<String, Object> user_details = new HashMap<>();
        user_details.put("challenge_score", FieldValue.increment(-pointsToSubtract));
        user_details.put("totalScore", FieldValue.increment(-pointsToSubtract));

        // If this update fails after the challenge document is already deleted, an error toast is
        // shown and the chain stops, so no coins or transaction are changed.
        firestore.collection("users").document(app.getUid())
                .collection("userData").document(app.getLanguage())
                .update(user_details)
                .addOnSuccessListener(unused1 -> recordDeleteTransaction(pointsToSubtract, context, unused1))
                .addOnFailureListener(e -> showScoreError(context, e));

    }

    private static void showScoreError(Context context, Exception e) {
        Toast.makeText(context, "Error updating score. Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The local coin count is lowered only after the server scores are updated, keeping App in
     * step with the server decrement.
     */
    private void recordDeleteTransaction(int pointsToSubtract, Context context, Void unused1) {
        app.setCoins(app.getCoins() - pointsToSubtract);
        Map<String, Object> transactions = new HashMap<>();
        // The server sets the timestamp, so the record does not depend on the device clock.
        transactions.put("timestamp", FieldValue.serverTimestamp());
        transactions.put("transactionType", "debit");
        transactions.put("description", "You have delete your attempted challenge");
        transactions.put("amount", pointsToSubtract);

        // document() with no id creates a new auto-named document, so each deletion adds its own
        // transaction record.
        firestore.collection("users").document(app.getUid())
                .collection("transactions").document()
                .set(transactions)
                .addOnSuccessListener(documentReference -> showDeleteSuccess(context, documentReference))
                .addOnFailureListener(e -> showTransactionError(context, e));
    }

    /**
     * A failure here leaves the scores and local coins already reduced; only the record is
     * missing.
     */
    private static void showTransactionError(Context context, Exception e) {
        Toast.makeText(context, "Error while adding transaction. Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private static void showDeleteSuccess(Context context, Void unused) {
        Toast.makeText(context, "Challenge deleted successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the challenge and its type in App, then passes the opponent's id, name and image to
     * app.setCity, setGender and setCountry, choosing player two when the user is player one and
     * player one otherwise.
     */
    private void startChallenge(final Challenge challenge, final Context context, View v) {

        app.setCurrentChallenge(challenge);
        app.setChallengeType(challenge.getType());
        if (challenge.getPlayer1Id().equals(app.getUid())) {
            app.setCity(challenge.getPlayer2Id());
            app.setGender(challenge.getPlayer2Name());
            app.setCountry(challenge.getPlayer2Image());
        } else {
            app.setCity(challenge.getPlayer1Id());
            app.setGender(challenge.getPlayer1Name());
            app.setCountry(challenge.getPlayer1Image());
        }

        // Turns notifications off in App before the challenge screen opens.
        app.setNotificationsEnabled(false);

        // ChallengeActivity is started with no extras, so everything it needs comes from the App
        // fields set above.
        context.startActivity(new Intent(context, ChallengeActivity.class));

    }

    /**
     * Only the current challenge is stored in App before the detail screen opens.
     */
    private void openChallengeDetail(final Challenge challenge, final Context context, View v) {

        app.setCurrentChallenge(challenge);

        context.startActivity(new Intent(context, ChallengeDetailActivity.class));

    }
}
