/*
 * Shows the result of a two-player quiz challenge from the signed-in user's side: both players'
 * pictures, names and scores, a won, lost or draw banner, and that user's own answers in a list.
 * The challenge either comes straight from the App object or, when the intent says it came from a
 * notification, is fetched from Firestore by id, stored on App and rendered by the same
 * showChallenge path. onCreate sets up the list before either path runs. A banner ad is added
 * after layout, and lifecycle calls are forwarded to it.
 */
package com.brarotra.main.ui.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Challenge;
import com.brarotra.main.model.QuizSummary;

import analytics.AnalyticsLogger;

import app.binding.ChallengeDetailBinding;

import java.util.List;

public class ChallengeDetailActivity extends AppCompatActivity {

  private AdView adView;
  private App app;
  private ChallengeDetailBinding binding;

  /**
   * Width in dp for an anchored adaptive banner. It takes the container's laid-out width in
   * pixels, or the screen width if that is still 0, divides by the density and truncates, so 720
   * px at density 2.0 gives 360 dp.
   */
  private AdSize getAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;

    float adWidthPixels = binding.adContainer.getWidth();

    // If the ad hasn't been laid out, default to the full screen width.
    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }

    int adWidth = (int) (adWidthPixels / density);

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

  }

  private void loadChallengeById(String challengeId) {
    // Reads the document with this id from the challenges collection once. Success and failure
    // both come back to this activity through the two listeners.
    FirebaseFirestore.getInstance().collection("challenges").document(challengeId).get()
        .addOnSuccessListener(this::onChallengeLoaded)
        .addOnFailureListener(this::onChallengeLoadFailed);
  }

  /**
   * Renders from app.getCurrentChallenge(), so a caller must store the challenge on App first. The
   * viewer's seat is found by matching app.getUid() against each player id. If the uid matches
   * neither, names and scores fill but no result banner or answer list is shown.
   */
  private void showChallenge() {
    Challenge challenge = app.getCurrentChallenge();
    // Glide refuses to start a load for a destroyed activity, so images are skipped when the
    // activity is finishing or gone, for example when the Firestore result arrives after the
    // screen closed. The text fields below still fill.
    if (isContextAlive(this)) {
      // A null image URL leaves the layout's own image in place. A pending or failed load shows
      // the account placeholder.
      if (challenge.getPlayer1Image() != null) {
        Glide.with(ChallengeDetailActivity.this)
           .setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.ic_account_box_black_24dp)
                .error(R.drawable.ic_account_box_black_24dp))
           .load(challenge.getPlayer1Image())
           .into(binding.player1Image);
      }
      if (challenge.getPlayer2Image() != null) {
        Glide.with(ChallengeDetailActivity.this)
           .setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.ic_account_box_black_24dp)
                .error(R.drawable.ic_account_box_black_24dp))
           .load(challenge.getPlayer2Image())
           .into(binding.player2Image);

      }
    }
    binding.player1Name.setText(challenge.getPlayer1Name());
    binding.player2Name.setText(challenge.getPlayer2Name());

    binding.player1Score.setText("Score: " + challenge.getPlayer1Score());
    binding.player2Score.setText("Score: " + challenge.getPlayer2Score());

    List<QuizSummary> player1Answers = challenge.getPlayer1Answers();
    List<QuizSummary> player2Answers = challenge.getPlayer2Answers();

    if (challenge.getPlayer1Id().equals(app.getUid())) {

      app.setCity(challenge.getPlayer2Id());
      app.setGender(challenge.getPlayer2Name());
      app.setCountry(challenge.getPlayer2Image());

      // Player 1 is the viewer here, so a higher player 1 score is a win. For example, 7 to 5
      // shows You Won! with the winner icon.
      if (challenge.getPlayer1Score() > challenge.getPlayer2Score()) {
        binding.result.setText("You Won!");

        binding.result.setTextColor(getResources().getColor(R.color.colorWon));
        binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_winner));

      } else if (challenge.getPlayer1Score() < challenge.getPlayer2Score()) {
        binding.result.setText("You Lost!");

        binding.result.setTextColor(getResources().getColor(R.color.colorLost));
        binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_loss));

      } else if (challenge.getPlayer1Score() == challenge.getPlayer2Score()) {
        binding.result.setText("Draw");
        binding.result.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw));

      }
      // Only the viewer's own answers are listed, not the opponent's.
      showAnswers(player1Answers);
    } else if (challenge.getPlayer2Id().equals(app.getUid())) {

      app.setCity(challenge.getPlayer1Id());
      app.setGender(challenge.getPlayer1Name());
      app.setCountry(challenge.getPlayer1Image());

      // Mirrors the branch above with player 2 as the viewer. For example, 5 against player 1's 7
      // shows You Lost! with the loss icon.
      if (challenge.getPlayer2Score() > challenge.getPlayer1Score()) {
        binding.result.setText("You Won!");
        binding.result.setTextColor(getResources().getColor(R.color.colorWon));
        binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_winner));

      } else if (challenge.getPlayer2Score() < challenge.getPlayer1Score()) {
        binding.result.setText("You Lost!");
        binding.result.setTextColor(getResources().getColor(R.color.colorLost));
        binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_loss));

      } else if (challenge.getPlayer2Score() == challenge.getPlayer1Score()) {
        binding.result.setText("Draw");
        binding.result.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        binding.resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw));

      }
      showAnswers(player2Answers);

    }


  }

  /**
   * Returns false for null and for an activity that is destroyed or finishing. Any other non-null
   * context, including a non-activity one, counts as alive.
   */
  public static boolean isContextAlive(Context context) {
    if (context == null) {
      return false;
    } else if (context instanceof Activity) {
      Activity activity = (Activity) context;
      return !(activity.isDestroyed() || activity.isFinishing());
    } else {
      return true;
    }
  }

  private void onChallengeLoaded(DocumentSnapshot documentSnapshot) {

    // A missing document leaves the screen unfilled: nothing is stored on App and no render
    // happens.
    if (documentSnapshot.exists()) {
      Challenge challenge = documentSnapshot.toObject(Challenge.class);
      app.setCurrentChallenge(challenge);
      showChallenge();
    }
  }

  private void onChallengeLoadFailed(Exception e) {
    // On a read failure the user is sent to the challenge home screen. This activity is not
    // finished, so going back returns to the unfilled summary.
    Intent intent = new Intent(this, ChallengeHomeActivity.class);
    startActivity(intent);
  }

  /**
   * Runs from a post in onCreate so getAdSize sees the container's measured width. Clearing the
   * container first keeps a single AdView in it.
   */
  private void loadAdView() {
    adView = new AdView(this);
    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    binding.adContainer.removeAllViews();
    binding.adContainer.addView(adView);

    AdSize adSize = getAdSize();
    adView.setAdSize(adSize);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  /**
   * Each call swaps in a fresh adapter over the given list and hides the list while it changes. It
   * depends on the layout manager set in onCreate to display rows.
   */
  private void showAnswers(List<QuizSummary> answers) {
    binding.recyclerView.setVisibility(View.INVISIBLE);
    QuizSummaryAdapter quizSummaryAdapter = new QuizSummaryAdapter(answers);
    binding.recyclerView.setAdapter(quizSummaryAdapter);
    binding.recyclerView.setVisibility(View.VISIBLE);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ChallengeDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    app = (App) getApplicationContext();

    setSupportActionBar(binding.toolbar.toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Challenge Summary");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Analytics event for viewing a challenge summary

    Bundle bundle = new Bundle();
    // Logged on every onCreate, so a recreated activity, such as after rotation, logs the view
    // again.
    bundle.putBoolean("watched", true);
    AnalyticsLogger.logEvent(this, "watched_challenge_detail", bundle);

    if (!app.isPremium()) {
      // Prevent screenshots and screen recording
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE);
    }

    // Posting lets the container finish layout so getAdSize reads a real width. adView stays null
    // until then, which the lifecycle methods check.
    binding.adContainer.post(this::loadAdView);

    // Recycler View
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
        binding.recyclerView.getContext(),
        layoutManager.getOrientation()
    );
    binding.recyclerView.addItemDecoration(dividerItemDecoration);
    binding.recyclerView.setLayoutManager(layoutManager);
    // The RecyclerView's own size doesn't depend on its items, so adapter changes don't force the
    // list itself to be re-measured.
    binding.recyclerView.setHasFixedSize(true);

    boolean cameFromNotification = getIntent().getBooleanExtra("cameFromNotification", false);

    // The list is configured above before either branch, since showChallenge may run right away
    // and hand it an adapter.
    if (cameFromNotification) {
      String challengeId = getIntent().getStringExtra("challengeId");
      loadChallengeById(challengeId);
    } else {
      showChallenge();
    }

  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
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

  /**
   * Binds one QuizSummary per row from the list it was given, which it keeps by reference. Rows
   * are inflated from item_quiz_summary without attaching them to the parent.
   */
  private static class QuizSummaryAdapter extends RecyclerView.Adapter<QuizSummaryViewHolder> {

    private final List<QuizSummary> answers;

    QuizSummaryAdapter(List<QuizSummary> answers) {
      this.answers = answers;
    }

    @Override
    public void onBindViewHolder(QuizSummaryViewHolder holder, int position) {
      String question = answers.get(position).getQuestionTitle();
      String answer = answers.get(position).getAnswer();
      String yourAnswer = answers.get(position).getUserAnswer();

      holder.setQuestion(question);
      holder.setAnswer("True Answer: " + answer);
      holder.setYourAnswer("Your Answer: " + yourAnswer);
      // A match marks the row correct and hides the user's answer; INVISIBLE keeps its space so
      // rows stay the same height. For example, answer "Paris" with user answer "Rome" shows the
      // false icon and both lines.
      if (answer.equals(yourAnswer)) {
        holder.imageView.setImageResource(R.mipmap.ic_true);
        holder.yourAnswerView.setVisibility(View.INVISIBLE);
      } else {
        holder.imageView.setImageResource(R.mipmap.ic_false);
        holder.yourAnswerView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public QuizSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_quiz_summary, parent, false);
      return new QuizSummaryViewHolder(view);
    }

    @Override
    public int getItemCount() {
      return answers.size();
    }

    /**
     * Ids and view types both equal the position, so every row is its own view type and a holder
     * is only reused for the same position.
     */
    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemViewType(int position) {
      return position;
    }
  }

  /**
   * Looks up the four row views once in the constructor. The adapter writes text through the
   * setters and reaches imageView and yourAnswerView directly.
   */
  private static class QuizSummaryViewHolder extends RecyclerView.ViewHolder {
    private final TextView answerView;
    private final TextView questionView;
    private final TextView yourAnswerView;
    private ImageView imageView;

    QuizSummaryViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.item_quiz_summary_image);
      questionView = itemView.findViewById(R.id.item_quiz_summary_question);
      answerView = itemView.findViewById(R.id.item_quiz_summary_answer);
      yourAnswerView = itemView.findViewById(R.id.item_quiz_summary_your_answer);
    }

    void setAnswer(String answer) {
      answerView.setText(answer);
    }

    void setQuestion(String question) {
      questionView.setText(question);
    }

    void setYourAnswer(String yourAnswer) {
      yourAnswerView.setText(yourAnswer);
    }
  }
}
