/*
 * Binds one quiz row of a RecyclerView and handles its play, buy and share taps. bindQuiz fills in
 * the texts, the premium badge and the attempted marker, then sets the click listeners. Tapping a
 * free quiz, or a premium quiz whose id is in purchasedIds, starts QuizActivity; tapping any other
 * premium quiz opens a confirm dialog that leads to buyQuiz. A purchase is a chain of Firestore
 * writes: the coin decrement, then adding the quiz id to purchasedItems, then the debit
 * transaction, each started only from the previous step's success callback. Sharing builds a short
 * Dynamic Link and passes text to a share chooser.
 */
package com.brarotra.main.ui.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Quiz;
import com.brarotra.main.ui.coins.CoinsOptionsDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticsLogger;

public class QuizViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView, subjectView, coinView;
    private final ImageView shareView, premiumImage;
    private final LinearLayout attemptedLayout, premiumLayout;
    private final ProgressBar progressBar;
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final App app;
    /**
     * Ids of bought premium quizzes, read from app.getBookmarks() at construction. When null,
     * premium rows keep their previous badge state and tapping them only logs. onPurchaseSuccess
     * appends to it so the row shows as bought without a reload.
     */
    List<String> purchasedIds;

    public QuizViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.item_quiz_title);
        subjectView = view.findViewById(R.id.item_quiz_subject);
        shareView = view.findViewById(R.id.item_quiz_share);
        attemptedLayout = view.findViewById(R.id.item_quiz_attempted);
        premiumLayout = view.findViewById(R.id.item_quiz_premium_layout);
        premiumImage = view.findViewById(R.id.item_quiz_premium_image);
        coinView = view.findViewById(R.id.item_quiz_coin);
        progressBar = view.findViewById(R.id.item_quiz_progressbar);

        Context appContext = view.getContext().getApplicationContext();
        // The cast requires the application class to be App, and requireNonNull throws a
        // NullPointerException if there is no application context.
        app = (App) Objects.requireNonNull(appContext);
        purchasedIds = app.getBookmarks();
    }

    //DB Methods.
    private void recordDebit(int cost, String itemName, Context context) {
        // Last step of the purchase chain. It adds a debit entry under users/{uid}/transactions,
        // with the amount stored as the positive cost and marked by transactionType.
        // serverTimestamp makes Firestore fill in the time when it writes the entry.
        Map<String, Object> transaction = new HashMap<>();
        transaction.put("timestamp", FieldValue.serverTimestamp());
        transaction.put("transactionType", "debit");
        transaction.put("description", "Premium quiz played: " + itemName);
        transaction.put("amount", cost);

        firestore.collection("users").document(app.getUid()).collection("transactions")
                .add(transaction).addOnSuccessListener(task1 -> onDebitSuccess(cost, task1)).addOnFailureListener(e -> onDebitError(context, e));
    }

    /**
     * By this point the coins and the purchase are already written and only the ledger entry
     * failed, so this just reports the error and ends the spinner.
     */
    private void onDebitError(Context context, Exception e) {
        Toast.makeText(context, "Error while adding transaction entry", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar shown by buyQuiz (recordPurchase already took the cost from App's coins).
     */
    private void onDebitSuccess(int cost, DocumentReference task1) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs once the quiz id is in itemIds on the server. It starts the debit record, then makes
     * the row match bindQuiz's purchased state (check icon, cost hidden). Re-enabling the row lets
     * the next tap go straight to QuizActivity, because the id is now in purchasedIds.
     */
    private void onPurchaseSuccess(Quiz quiz, Context context, View view, Task task) {
        recordDebit(quiz.getCost(), quiz.getQuizName(), context);
        purchasedIds.add(quiz.getQuizId());
        AnalyticsLogger.logQuizPurchase(context, quiz.getQuizId(), quiz.getQuizName(), quiz.getCost());
        premiumImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_white));
        coinView.setVisibility(View.GONE);
        Toast.makeText(view.getContext(), "Quiz purchased, now you can play this quiz.", Toast.LENGTH_SHORT).show();
        itemView.setEnabled(true);
    }

    private void onPurchaseError(View view, Exception e) {
        Toast.makeText(view.getContext(), "Error while buying content. Please retry.", Toast.LENGTH_SHORT).show();
        itemView.setEnabled(true);
    }

    /**
     * Runs after the server-side coin decrement and mirrors it in App's local count: 50 coins and
     * a cost of 20 leave 30. arrayUnion leaves itemIds unchanged if the id is already there.
     * update, unlike set, fails when the purchasedItems document does not exist, and that failure
     * reaches onPurchaseError.
     */
    private void recordPurchase(Quiz quiz, Context context, View view, Task task) {
        app.setCoins(app.getCoins() - quiz.getCost());
        Log.d("QuizListVH", "MyTotalCoins: " + app.getCoins());

        firestore.collection("users").document(app.getUid()).collection("userData")
                .document("purchasedItems").update("itemIds", FieldValue.arrayUnion(quiz.getQuizId())).addOnCompleteListener(task1 -> {
                    // Failures go to the separate failure listener, so the complete listener acts
                    // only on success and no error is handled twice.
                    if (task1.isSuccessful()) {
                        onPurchaseSuccess(quiz, context, view, task1);
                    }
                }).addOnFailureListener(e -> onPurchaseError(view, e));
    }

    private void onRecordError(View view, Exception e) {
        Toast.makeText(view.getContext(), "Error while buying content. Please retry.", Toast.LENGTH_SHORT).show();
        itemView.setEnabled(true);
    }

    /**
     * Called by the dialog's Yes button; dialogInterface and i are not used. The row is disabled
     * first to block repeat taps while the balance check and writes are pending.
     */
    private void buyQuiz(Quiz quiz, View view, Context context, DialogInterface dialogInterface, int i) {
        itemView.setEnabled(false);
        long myTotalCoins = app.getCoins();

        // Equal coins are enough to buy. With 30 coins and a cost of 50, requiredCoins is 20, and
        // that shortfall is passed to CoinsOptionsDialogFragment.
        if (myTotalCoins < quiz.getCost()) {
            long requiredCoins = quiz.getCost() - myTotalCoins;
            Bundle args = new Bundle();
            args.putLong("requiredCoins", requiredCoins);

            CoinsOptionsDialogFragment coinsOptionsDialogFragment = new CoinsOptionsDialogFragment();
            coinsOptionsDialogFragment.setArguments(args);
            // Assumes the row's context is a FragmentActivity; any other context throws
            // ClassCastException.
            coinsOptionsDialogFragment.show(
                    ((FragmentActivity) view.getContext()).getSupportFragmentManager(),
                    "EarnCoinFragment"
            );

            // No write was started on this path, so the row is re-enabled at once.
            itemView.setEnabled(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // FieldValue.increment is applied on the server, so concurrent changes to these
            // counters are kept, not overwritten. totalScore falls by the cost and item_purchased
            // rises by it, in the userData document named by app.getLanguage().
            Map<String, Object> mapTotalCoins = new HashMap<>();
            mapTotalCoins.put("totalScore", FieldValue.increment(-quiz.getCost()));
            mapTotalCoins.put("item_purchased", FieldValue.increment(quiz.getCost()));

            firestore.collection("users")
                    .document(app.getUid()).collection("userData").document(app.getLanguage())
                    .update(mapTotalCoins).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            recordPurchase(quiz, context, view, task);
                        }
                    }).addOnFailureListener(e -> onRecordError(view, e));

        }
    }

    private void onPlayClicked(boolean isPremium, Quiz quiz, Context context, View view) {
        if (isPremium) {
            // Without a purchase list there is no way to tell bought from unbought, so the tap
            // does nothing beyond logging.
            if (purchasedIds != null) {
                if (purchasedIds.contains(quiz.getQuizId())) {
                    Intent intent = new Intent(context, QuizActivity.class);
                    intent.putExtra("selectedQuiz", quiz);
                    view.getContext().startActivity(intent);
                } else {
                    // The row stays disabled until a dialog button runs. setCancelable(false)
                    // stops Back or an outside tap from closing the dialog, which would skip both
                    // handlers and leave the row disabled.
                    itemView.setEnabled(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Premium quiz")
                            .setMessage("This quiz is premium! You can play this quiz with " + quiz.getCost() + " Coins. Do you want to play?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", (dialogInterface, i) -> buyQuiz(quiz, view, context, dialogInterface, i))
                            .setNegativeButton("No", (dialogInterface, i) -> this.onCancelClicked(dialogInterface, i));

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            } else {
                Log.d("QuizListVH", "bind: purchased item null");
            }
        } else {
            Log.d("QuizListVH", "CheckReward: reached here");
            Intent intent = new Intent(context, QuizActivity.class);
            intent.putExtra("selectedQuiz", quiz);
            view.getContext().startActivity(intent);
        }
    }

    private void onCancelClicked(DialogInterface dialogInterface, int i) {
        itemView.setEnabled(true);
    }

    private void onShareClicked(Quiz quiz, Context context, View view) {
        createShareLink(quiz.getQuizName(), quiz.getQuizId(), context);
    }

    /**
     * On success with a non-null short link, it shares text containing that link; a null link
     * shares nothing. If link creation fails, it shares fallback text with a fixed app link
     * instead, so the user still gets a share sheet.
     */
    private static void shareQuiz(String quizName, Context context, Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            // Short link created
            Uri shortLink = task.getResult().getShortLink();
            if (shortLink != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String content = quizName + "\n\n" + "Let's play MCQ Quiz at quizhub.example App.\n\n " + shortLink;
                Log.d("QuizListViewHolder", "handleDynamicLink: " + shortLink);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        } else {
            // Error
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String content = quizName + "\n\n" + "Download quizhub.example Learning app from Google Play Store and let's play MCQ quiz." + "\n\n" + "https://links.quizhub.example/app";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
    }

    public void bindQuiz(Quiz quiz, Context context) {
        boolean isPremium = quiz.isPremium();
        int cost = quiz.getCost();

        if (isPremium) {
            // If purchasedIds is null, the icon and cost visibility are left as the holder's
            // previous bind set them.
            if (purchasedIds != null) {
                if (purchasedIds.contains(quiz.getQuizId())) {
                    premiumImage.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.ic_check_white));
                    coinView.setVisibility(View.GONE);
                } else {
                    premiumImage.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.ic_coin_premium));
                    coinView.setVisibility(View.VISIBLE);
                }
            }

            // The cost text is set for every premium row, even when coinView is hidden because the
            // quiz is bought.
            coinView.setText(String.valueOf(cost));
            premiumLayout.setVisibility(View.VISIBLE);
        } else {
            premiumLayout.setVisibility(View.GONE);
        }

        titleView.setText(quiz.getQuizName());
        subjectView.setText("Questions: " + quiz.getTotalQuestions() + " - Time: " + quiz.getQuizTime() + " Mins");

        List<String> topics = app.getTopics();

        // attemptedLayout is shown when the quiz id is in app.getTopics(). INVISIBLE keeps its
        // space so rows keep the same layout. If the list is null, visibility is left from the
        // previous bind.
        if (topics != null) {
            if (topics.contains(quiz.getQuizId())) {
                Log.d("QuizListView", "bind: contain");
                attemptedLayout.setVisibility(View.VISIBLE);
            } else {
                attemptedLayout.setVisibility(View.INVISIBLE);
                Log.d("QuizListView", "bind: doesn't contain");
            }
        }

        // Both listeners are replaced on every bind, so a recycled holder acts on the quiz it now
        // shows and not a stale one.
        shareView.setOnClickListener(view -> onShareClicked(quiz, context, view));

        itemView.setOnClickListener(view -> onPlayClicked(isPremium, quiz, context, view));
    }

    /**
     * The link uses the SHORT suffix, opens the app package named in the Android parameters, and
     * takes its preview title from the quiz name. The analytics parameters tag the share's source,
     * medium and campaign.
     */
    public void createShareLink(String quizName, String quizId, Context context) {
        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();

        // The quiz id forms the whole query string of the deep link, and shareQuiz runs on
        // completion whether or not it succeeds.
        dynamicLinks.createDynamicLink()
                .setLink(Uri.parse("http://www.quizhub.example/quiz?"+quizId))
                // The custom domain you configured in the Firebase console.
                .setDomainUriPrefix("https://links.quizhub.example")
                // Set parameters
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.quizhub.main").build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder().setSource("quiz_share").setMedium("quiz_list_page").setCampaign("app_share").build())
                // Title, description and Image
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setImageUrl(Uri.parse("https://images.quizhub.example/logo_250X250.png"))
                        .setTitle(quizName)
                        .setDescription("Download app and start playing MCQ Quiz.")
                        .build()
                ).buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(task -> shareQuiz(quizName, context, task));
    }

}
