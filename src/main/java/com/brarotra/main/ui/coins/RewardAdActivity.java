package com.brarotra.main.ui.coins;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.c_2;

import analytics.AnalyticsLogger;

import app.binding.RewardAdBinding;

import app.settings.PrefsHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.h_2;
import com.google.firebase.firestore.m_2;
import com.brarotra.main.R;
import com.brarotra.main.app.App;

import f4.f_2;
import f4.l_2;

import java.util.HashMap;
import java.util.Map;

import w4.a_2;

public class RewardAdActivity extends c_2 {

    private RewardAdBinding binding;
    private w4.b_2 rewardedAd;
    boolean isLoading;
    private App app;

    private final FirebaseFirestore firestore = FirebaseFirestore.f();

    private void onWatchAdClicked(View view) {

        if(binding.rewardAdButton.getText().toString().equals("Loading...")) {
            Toast.makeText(this, "Loading ad. Please wait.", Toast.LENGTH_SHORT).show();
        } else {
            showRewardedAd();
        }

    }

    private void onUserEarnedReward(a_2 rewardItem) {

        Log.d("CheckReward", "The user earned the reward.");
        final int rewardCoins = PrefsHelper.getInt("reward_ad_coins", 20);
        addRewardCoins(rewardCoins);

    }

    private void showRewardDialog(int rewardCoins, h_2 documentReference) {

        AnalyticsLogger.logValueEvent(this, "watched_reward_ad", rewardCoins);
        int coins = app.getCoins();
        app.setCoins(coins + rewardCoins);

        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this,
                R.style.AppCompatAlertDialogStyle);
        builder.q("Yeah!")
                .g(rewardCoins + " coins added to your account.")
                .d(false)
                .m("OK", this::onRewardDialogOk);
        builder.a().show();

    }

    private void onRewardDialogOk(DialogInterface dialog, int which) {

        finish();

    }

    private void onTransactionError(Exception e) {

        Toast.makeText(RewardAdActivity.this, "Error while adding transaction entry", Toast.LENGTH_SHORT).show();

    }

    private void saveTransaction(int rewardCoins, Void vReturn) {

        Map<String, Object> transactionData = new HashMap<String, Object>() {{
            put("timestamp", m_2.d());
            put("transactionType", "credit");
            put("description", "Watched reward ad.");
            put("amount", rewardCoins);
        }};

        firestore.a("users")
                .U(app.getUserId())
                .h("transactions")
                .S(transactionData)
                .j(documentReference -> showRewardDialog(rewardCoins, documentReference))
                .g(e -> onTransactionError(e));

    }

    private void onScoreUpdateError(Exception e) {

        // Handle any errors
        Toast.makeText(RewardAdActivity.this, "Error while updating high score: " + e.getMessage(), Toast.LENGTH_LONG).show();

    }

    private void loadRewardedAd() {

        Log.d("CheckReward","loadRewardedAd: using production ad id");
        w4.b_2.a(this, "YOUR_REWARDED_AD_UNIT_ID", new f_2.a_2().c(), new w4.c_2() {

                    @Override
                    public void a(f4.m_2 loadAdError) {
                        Log.e("CheckReward", loadAdError.c());
                        Log.d("CheckReward", "Info: " + loadAdError);
                        rewardedAd = null;
                    }

                    @Override
                    public void b(w4.b_2 ra) {
                        rewardedAd = ra;
                        isLoading = false;
                        binding.rewardAdButton.setText("Watch Video");
                        Log.d("CheckReward", "Ad was loaded.");
                    }
                });

    }

    private void showRewardedAd() {

        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }

        binding.rewardAdButton.setVisibility(View.INVISIBLE);

        rewardedAd.b(new l_2() {

            @Override
            public void b() {
                rewardedAd = null;
                Log.d("CheckReward", "onAdDismissedFullScreenContent");
                loadRewardedAd();
            }

            @Override
            public void c(f4.a_2 adError) {
                Log.d("CheckReward", "onAdFailedToShowFullScreenContent");
                rewardedAd = null;
            }

            @Override
            public void e() {
                Log.d("CheckReward", "onAdShowedFullScreenContent");
            }
        });

        rewardedAd.c(this, this::onUserEarnedReward);
    }

    private void addRewardCoins(int rewardCoins) {

        String documentId = FirebaseAuth.getInstance().b();

        Map<String, Object> data = new HashMap<>();
        data.put("totalScore", m_2.c(rewardCoins));
        data.put("reward_ad", m_2.c(rewardCoins));

        if (documentId != null) {
            firestore.a("users")
                    .U(documentId)
                    .h("userData")
                    .U("Gujarati")
                    .y(data)
                    .j(result-> saveTransaction(rewardCoins, result))
                    .g(e-> onScoreUpdateError(e));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = RewardAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = (App) getApplicationContext();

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
