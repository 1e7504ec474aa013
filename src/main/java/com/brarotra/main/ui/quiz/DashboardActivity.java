/*
 * Shows the signed-in user's per-subject scores and coin totals for one language, kept live from
 * the Firestore document users/{uid}/userData/{language}. onCreate binds the views, sets the
 * language through App, blocks screen capture for non-premium users, and prepares the score list.
 * onStart attaches a snapshot listener. On every change it splits the document's fields in two:
 * fixed summary fields (bonus, attendance, ads, invites, purchases, total) fill their own rows,
 * and every other field becomes a sorted list row. Menu items and two views open transactions, the
 * leaderboard or quiz home, or share the total score as text.
 */
package com.brarotra.main.ui.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.HighScore;
import com.brarotra.main.ui.coins.TransactionActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.binding.DashboardBinding;

public class DashboardActivity extends AppCompatActivity {

    RecyclerView scoreList;
    Toolbar toolbar;
    /**
     * Each text view below has a matching layout that the listener hides when its Firestore field
     * is absent.
     */
    TextView totalScoreText, welcomeBonusText, attendanceText, itemPurchasedText, inviteFriendText, rewardAdText;
    LinearLayout emptyLayout, welcomeBonusLayout, attendanceLayout, rewardAdLayout, inviteFriendLayout, itemPurchasedLayout, transactionLayout;
    Button quizHomeButton;

    private App app;

    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DashboardBinding binding = DashboardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        scoreList = binding.dashboardRecyclerview;
        toolbar = binding.dashboardToolbar.toolbar;
        totalScoreText = binding.dashboardTotalScore;
        welcomeBonusText = binding.dashboardCreditWelcomeBonus;
        attendanceText = binding.dashboardCreditAttendance;
        itemPurchasedText = binding.dashboardDebitPremiumContent;
        inviteFriendText = binding.dashboardCreditInviteEarn;
        rewardAdText = binding.dashboardCreditRewardAd;
        emptyLayout = binding.dashboardEmptyView;
        welcomeBonusLayout = binding.dashboardCreditWelcomeBonusLayout;
        attendanceLayout = binding.dashboardCreditAttendanceLayout;
        rewardAdLayout = binding.dashboardCreditRewardAdLayout;
        inviteFriendLayout = binding.dashboardCreditInviteEarnLayout;
        itemPurchasedLayout = binding.dashboardDebitPremiumContentLayout;
        transactionLayout = binding.dashboardTotalScoreLayout;
        quizHomeButton = binding.dashboardPlay;

        app = (App) getApplicationContext();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Dashboard");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This must run before listenForScores, which uses app.getLanguage() as the document id.
        app.setLanguage("Gujarati");

        app = (App) getApplicationContext();
        // FLAG_SECURE keeps this window out of screenshots, screen recordings and the recents
        // preview. It is applied only when the user is not premium.
        if (!app.isPremium()) getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        layoutManager = new LinearLayoutManager(this);
        scoreList.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, vertical by default, so it falls
        // between score rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(scoreList.getContext(),
                layoutManager.getOrientation());
        scoreList.addItemDecoration(dividerItemDecoration);

        quizHomeButton.setOnClickListener(this::openQuizHome);

        transactionLayout.setOnClickListener(this::openTransactions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // super.onOptionsItemSelected runs for every item, including the three handled here, and
        // its result is what gets returned.
        if (item.getItemId() == R.id.menu_dashboard_transactions) {
            startActivity(new Intent(DashboardActivity.this, TransactionActivity.class));
        } else if (item.getItemId() == R.id.menu_dashboard_leaderboard) {
            startActivity(new Intent(DashboardActivity.this, LeaderboardActivity.class));
        } else if (item.getItemId() == R.id.menu_dashboard_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            // Reads whatever total is on screen now. Before the first snapshot arrives, that is
            // the layout's initial text.
            String shareMessage = "I achieved score " + totalScoreText.getText().toString() + " at examprep.example Learning app. Download this amazing app from Google Play Store and start your competitive exam preparation anywhere, anytime.\n\n Download App: https://examprep.example/app";
            String shareSubject = "Subject";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attaching in onStart with the activity passed to addSnapshotListener makes Firestore
        // detach the listener at onStop. Each start therefore leaves one active listener, not a
        // growing number.
        listenForScores();
    }

    private void openQuizHome(View view) {
        startActivity(new Intent(DashboardActivity.this, QuizHomeActivity.class));
    }

    private void openTransactions(View view) {
        startActivity(new Intent(DashboardActivity.this, TransactionActivity.class));
    }

    private void listenForScores() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The path needs a non-null uid and language from App; the document id is the language
        // name.
        DocumentReference docRef = db
                .collection("users")
                .document(app.getUid())
                .collection("userData")
                .document(app.getLanguage());
        docRef.addSnapshotListener(DashboardActivity.this, (snapshot, e) -> {
            // the snapshot is null when the listener reports an error
            if (snapshot != null && !snapshot.exists()) {
                Log.d("DashboardActivity", "loadMyScore: snapshot doesn't exists");
            }

            // When e is set, snapshot is null, so returning here keeps the later snapshot.exists()
            // call from being reached with null.
            if (e != null) {
                Log.w("DashboardActivity", "Listen failed.", e);
                return;
            }

            if (snapshot.exists()) {
                Map data = snapshot.getData();
                if (data != null){
                    List<HighScore> highScoreList = new ArrayList<>();
                    // For each field, a fresh HighScore is mapped from the whole document and then
                    // given that field's subject and score. Each row is a separate object, and
                    // mapping repeats once per field.
                    for (Object field : data.entrySet()) {
                        HighScore highScore = snapshot.toObject(HighScore.class);
                        if (highScore != null) {
                            Map.Entry entry = (Map.Entry) field;
                            // String.matches needs the whole key to match. So only these exact
                            // summary keys are skipped; a key such as "totalScore2" does not match
                            // and becomes a list row.
                            if (!entry.getKey().toString().matches("name|reward_ad|item_purchased|invite_friend|totalScore|welcome_bonus|Attendance")) {
                                // Three keys get display labels, and the first case maps one
                                // non-Latin key to a different label. Any other key is shown as
                                // its own subject text.
                                switch ((String) entry.getKey()) {
                                    case "CCC \u0aaa\u0ab0\u0ac0\u0a95\u0acd\u0ab7\u0abe":
                                        highScore.setSubject("\u0ab8\u0ac0\u0ab8\u0ac0\u0ab8\u0ac0 \u0aaa\u0ab0\u0ac0\u0a95\u0acd\u0ab7\u0abe");
                                        break;
                                    case "true_false_score":
                                        highScore.setSubject("True False Quiz Score");
                                        break;
                                    case "challenge_score":
                                        highScore.setSubject("Multi Player Challenges");
                                        break;
                                    default:
                                        highScore.setSubject((String) entry.getKey());
                                        break;
                                }
                                // Every non-summary field must hold a Firestore integer, since the
                                // value is cast to Long. A double or string here throws
                                // ClassCastException inside the listener.
                                highScore.setScore((Long) entry.getValue());
                                highScoreList.add(highScore);
                            }
                        }
                    }
                    // A document with only summary fields gives an empty list, and the empty view
                    // is shown in place of the list.
                    if (highScoreList.size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        scoreList.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        scoreList.setVisibility(View.VISIBLE);
                        // Sorting uses String.compareTo, which compares by UTF-16 code unit, so
                        // "Zoology" comes before "algebra". Each snapshot builds a new adapter
                        // from scratch.
                        Collections.sort(highScoreList, (lhs, rhs) ->
                                lhs.getSubject().compareTo(rhs.getSubject()));

                        DashboardAdapter adapter = new DashboardAdapter(this, highScoreList);
                        scoreList.setAdapter(adapter);
                    }
                    // getLong returns null for an absent field. These first two rows are only
                    // hidden in that case, while the three after them also reset their text to
                    // "0".
                    if (snapshot.getLong("welcome_bonus") != null) {
                        welcomeBonusText.setText(String.valueOf(snapshot.getLong("welcome_bonus")));
                        welcomeBonusLayout.setVisibility(View.VISIBLE);
                    } else {
                        welcomeBonusLayout.setVisibility(View.GONE);
                    }
                    if (snapshot.getLong("Attendance") != null) {
                        attendanceText.setText(String.valueOf(snapshot.getLong("Attendance")));
                        attendanceLayout.setVisibility(View.VISIBLE);
                    } else {
                        attendanceLayout.setVisibility(View.GONE);
                    }
                    if (snapshot.getLong("reward_ad") != null) {
                        rewardAdText.setText(String.valueOf(snapshot.getLong("reward_ad")));
                        rewardAdLayout.setVisibility(View.VISIBLE);
                    } else {
                        rewardAdText.setText(String.valueOf(0));
                        rewardAdLayout.setVisibility(View.GONE);
                    }
                    if (snapshot.getLong("invite_friend") != null) {
                        inviteFriendText.setText(String.valueOf(snapshot.getLong("invite_friend")));
                        inviteFriendLayout.setVisibility(View.VISIBLE);
                    } else {
                        inviteFriendText.setText(String.valueOf(0));
                        inviteFriendLayout.setVisibility(View.GONE);
                    }
                    if (snapshot.getLong("item_purchased") != null) {
                        itemPurchasedText.setText(String.valueOf(snapshot.getLong("item_purchased")));
                        itemPurchasedLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemPurchasedText.setText(String.valueOf(0));
                        itemPurchasedLayout.setVisibility(View.GONE);
                    }
                    // An absent totalScore gives a null Long, which String.valueOf turns into the
                    // text "null".
                    totalScoreText.setText(String.valueOf(snapshot.getLong("totalScore")));
                } else {
                    // getData() is null here, so only the list is switched to its empty view; the
                    // summary rows keep their previous state.
                    emptyLayout.setVisibility(View.VISIBLE);
                    scoreList.setVisibility(View.GONE);
                }
            } else {
                Log.d("DashboardActivity", "Current data: null");
            }
        });
    }
}
