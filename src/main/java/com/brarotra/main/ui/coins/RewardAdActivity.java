/*
 * Runs the rewarded-video flow: onCreate starts loading an ad, the button shows it once it has
 * loaded, and the reward callback credits coins. Crediting is a chain of asynchronous Firestore
 * steps, each started only when the previous one succeeds. First the score fields are incremented,
 * then a credit entry is added to the user's transactions, then the in-memory coin count is raised
 * and a dialog appears whose OK button closes the screen. A failure at any step shows a toast and
 * stops the chain. The reward amount comes from the reward_ad_coins preference, 20 by default.
 */
package com.brarotra.main.ui.coins;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsLogger;

import app.binding.RewardAdBinding;

import app.settings.PrefsHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.brarotra.main.R;
import com.brarotra.main.app.App;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardAdActivity extends AppCompatActivity {

    private RewardAdBinding binding;
    /**
     * This is null while loading, after a failed load, and after the ad is dismissed or fails to
     * show; showRewardedAd checks for that.
     */
    private RewardedAd rewardedAd;
    boolean isLoading;
    private App app;

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    private void onWatchAdClicked(View view) {

        // The button label doubles as the loading flag: it is replaced with Watch Video only in
        // onAdLoaded.
        if(binding.rewardAdButton.getText().toString().equals("Loading...")) {
            Toast.makeText(this, "Loading ad. Please wait.", Toast.LENGTH_SHORT).show();
        } else {
            showRewardedAd();
        }

    }

    private void onUserEarnedReward(RewardItem rewardItem) {

        Log.d("CheckReward", "The user earned the reward.");
        // This uses the same key and default as the description set in onCreate, so the credited
        // amount matches the advertised one.
        final int rewardCoins = PrefsHelper.getInt("reward_ad_coins", 20);
        addRewardCoins(rewardCoins);

    }

    private void showRewardDialog(int rewardCoins, DocumentReference documentReference) {

        AnalyticsLogger.logValueEvent(this, "watched_reward_ad", rewardCoins);
        // This runs only after both Firestore writes succeed. For example, 100 coins held and a
        // 20-coin reward leave 120 in App. The reference to the new transaction entry is not read
        // here.
        int coins = app.getCoins();
        app.setCoins(coins + rewardCoins);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AppCompatAlertDialogStyle);
        // The dialog is not cancelable, so the only way out is OK, which finishes the activity.
        builder.setTitle("Yeah!")
                .setMessage(rewardCoins + " coins added to your account.")
                .setCancelable(false)
                .setPositiveButton("OK", this::onRewardDialogOk);
        builder.create().show();

    }

    private void onRewardDialogOk(DialogInterface dialog, int which) {

        finish();

    }

    private void onTransactionError(Exception e) {

        Toast.makeText(RewardAdActivity.this, "Error while adding transaction entry", Toast.LENGTH_SHORT).show();

    }

    /**
     * The Void parameter is the result of the preceding update and is passed through only to fit
     * the success listener.
     */
    private void saveTransaction(int rewardCoins, Void unused) {

        // The double-brace map is an anonymous HashMap subclass whose initializer captures
        // rewardCoins. The server timestamp is the field the history screen orders by.
        Map<String, Object> transactionData = new HashMap<String, Object>() {{
            put("timestamp", FieldValue.serverTimestamp());
            put("transactionType", "credit");
            put("description", "Watched reward ad.");
            put("amount", rewardCoins);
        }};

        firestore.collection("users")
                .document(app.getUid())
                .collection("transactions")
                .add(transactionData)
                .addOnSuccessListener(documentReference -> showRewardDialog(rewardCoins, documentReference))
                .addOnFailureListener(e -> onTransactionError(e));

    }

    private void onScoreUpdateError(Exception e) {

        // Handle any errors
        Toast.makeText(RewardAdActivity.this, "Error while updating high score: " + e.getMessage(), Toast.LENGTH_LONG).show();

    }

    private void loadRewardedAd() {

        Log.d("CheckReward","loadRewardedAd: using production ad id");
        // Called from onCreate and again after each dismissed ad, so one ad is preloaded ahead of
        // the next tap. A failed load leaves the button label as it is.
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("CheckReward", loadAdError.getMessage());
                        Log.d("CheckReward", "Info: " + loadAdError);
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        isLoading = false;
                        binding.rewardAdButton.setText("Watch Video");
                        Log.d("CheckReward", "Ad was loaded.");
                    }
                });

    }

    private void showRewardedAd() {

        // A tap that arrives with no ad ready, for example after a failed load, is ignored apart
        // from a log line.
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }

        // The button is hidden before showing, so it can't be tapped again while this ad is up.
        binding.rewardAdButton.setVisibility(View.INVISIBLE);

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the reference first means a used ad is never shown again, and the
                // reload then prepares a fresh one.
                rewardedAd = null;
                Log.d("CheckReward", "onAdDismissedFullScreenContent");
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("CheckReward", "onAdFailedToShowFullScreenContent");
                rewardedAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("CheckReward", "onAdShowedFullScreenContent");
            }
        });

        // onUserEarnedReward is passed as the reward listener, and it starts the coin credit
        // chain.
        rewardedAd.show(this, this::onUserEarnedReward);
    }

    private void addRewardCoins(int rewardCoins) {

        // With no signed-in user, the method does nothing: nothing is written and no dialog
        // appears.
        String userId = FirebaseAuth.getInstance().getUid();

        Map<String, Object> data = new HashMap<>();
        // FieldValue.increment adds on the server, so concurrent updates do not overwrite each
        // other, and both counters grow by the same amount, for example 20. update fails if the
        // document does not exist, which routes to onScoreUpdateError.
        data.put("totalScore", FieldValue.increment(rewardCoins));
        data.put("reward_ad", FieldValue.increment(rewardCoins));

        if (userId != null) {
            firestore.collection("users")
                    .document(userId)
                    .collection("userData")
                    .document("Gujarati")
                    .update(data)
                    .addOnSuccessListener(result-> saveTransaction(rewardCoins, result))
                    .addOnFailureListener(e-> onScoreUpdateError(e));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = RewardAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = (App) getApplicationContext();

        // This must run before the PrefsHelper.getInt call below that fills the description.
        PrefsHelper.init(getApplicationContext());

        loadRewardedAd();

        if(!app.isPremium()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding.rewardAdHead.setText("Watch an Ad Video & Earn!");
        binding.rewardAdDesc.setText("You can earn "+ PrefsHelper.getInt("reward_ad_coins", 20) + " coins by watching reward video advertisements. ");
        binding.rewardAdButton.setOnClickListener(this::onWatchAdClicked);
        binding.rewardAdClose.setOnClickListener(this::onCloseClicked);

    }

    private void onCloseClicked(View view) {

        finish();

    }
}
