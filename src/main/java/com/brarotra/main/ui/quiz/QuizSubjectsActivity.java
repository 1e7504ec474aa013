/*
 * Subject picker screen: a set of cards, each wired in onCreate to a handler that starts a quiz
 * screen for one subject, plus an adaptive banner ad under lifecycle control. Every subject card
 * except the random one opens QuizListActivity with a "quizSubject" extra read from a string
 * resource. The random card instead opens ChallengeActivity with a "subjectTitle" of "Random Quiz"
 * and first enables notifications in App. The ad is built after the container's first layout and
 * sized by createAdSize, and onPause, onResume and onDestroy forward to it once it exists.
 * Non-premium users get a secure window, which blocks screenshots and screen recording of this
 * screen.
 */
package com.brarotra.main.ui.quiz;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.challenge.ChallengeActivity;

import app.binding.QuizSubjectsBinding;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class QuizSubjectsActivity extends AppCompatActivity {

    private QuizSubjectsBinding binding;
    /**
     * Null until the posted loadAd runs, which is why each lifecycle callback checks it before
     * use.
     */
    AdView adView;
    App app;

    /**
     * Reused by every open...Quiz method except openRandomQuiz, which uses a local; each call
     * overwrites it with a fresh intent.
     */
    Intent intent;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuizSubjectsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = (App)getApplicationContext();
       // Built once per onCreate from the font file bundled under the assets fonts folder.
       typeface = Typeface.createFromAsset(getAssets(),"fonts/Lohit-Gujarati.ttf");


        // The included toolbar becomes the action bar, so the title and Up arrow set below apply
        // to it.
        setSupportActionBar(binding.toolbar.toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(getResources().getString(R.string.str_quiz_category_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Posting defers loadAd until after the container has been measured, so createAdSize can
        // read its real width instead of 0.
        binding.adViewContainer.post(this::loadAd);

        if(!app.isPremium()) {
            // Disabling the screen shot
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }


        // Each private on...Click handler ignores the View and calls the public open... method, so
        // the same launches can also be started without a tap.
        binding.cardRandom.setOnClickListener(this::onRandomQuizClick);
        binding.cardCurrentAffairs.setOnClickListener(this::onCurrentAffairsClick);
        binding.cardScienceTech.setOnClickListener(this::onScienceClick);
        binding.cardHistory.setOnClickListener(this::onHistoryClick);
        binding.cardPolity.setOnClickListener(this::onPolityClick);
        binding.cardGeography.setOnClickListener(this::onGeographyClick);
        binding.cardEconomy.setOnClickListener(this::onEconomyClick);
        binding.cardArtCulture.setOnClickListener(this::onArtsClick);
        binding.cardSports.setOnClickListener(this::onSportsClick);
        binding.cardEngGrammar.setOnClickListener(this::onEnglishGrammarClick);
        binding.cardGujaratiGrammar.setOnClickListener(this::onGujaratiGrammarClick);
        binding.cardGujaratiSahitya.setOnClickListener(this::onGujaratiSahityaClick);
        binding.cardCcc.setOnClickListener(this::onCccClick);
        binding.cardLaw.setOnClickListener(this::onLawClick);
    }
    /**
     * Replaces whatever the container holds with a new AdView, so a repeated call does not stack
     * two banners. The size must be set before loadAd is called.
     */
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

    /**
     * Converts the container width to density-independent pixels for an anchored adaptive banner.
     * For example, a 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, which is
     * truncated to 392 dp.
     */
    private AdSize createAdSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth returns 0 while the container has not been laid out yet, which the fallback
        // below handles.
        float adWidthPixels = binding.adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity itself pauses, so it stops refreshing while the
        // screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        // The activity resumes first and the ad resumes after it, mirroring the order in onPause.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroying the ad releases its resources before the activity is torn down; the null
        // check covers an activity closed before loadAd ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void onRandomQuizClick(View view) {
        openRandomQuiz();
    }

    public void openRandomQuiz() {
        // Notifications are switched on in App before the random quiz starts; the other subject
        // cards leave that setting alone.
        app.setNotificationsEnabled(true);
        Intent intent = new Intent(QuizSubjectsActivity.this, ChallengeActivity.class);
        // The random quiz uses the key "subjectTitle" and a fixed English title, unlike the other
        // cards, which send "quizSubject" to QuizListActivity.
        intent.putExtra("subjectTitle", "Random Quiz");
        startActivity(intent);

    }

    private void onCurrentAffairsClick(View view) {
        openCurrentAffairsQuiz();
    }

    public void openCurrentAffairsQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        // getString resolves the resource for the current locale, so QuizListActivity receives the
        // localized subject text.
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_current_affairs));
        startActivity(intent);
    }

    private void onGujaratiGrammarClick(View view) {
        openGujaratiGrammarQuiz();
    }

    public void openGujaratiGrammarQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        // The same pattern as the other subjects: only the string resource differs, and the
        // receiving screen decides what to load from that text.
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_gujarati_grammar));
        startActivity(intent);
    }

    private void onGujaratiSahityaClick(View view) {
        openGujaratiSahityaQuiz();
    }

    public void openGujaratiSahityaQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_gujarati_sahitya));
        startActivity(intent);
    }

    private void onCccClick(View view) {
        openCccQuiz();
    }

    public void openCccQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        // The CCC card follows the same resource-based route as the other subjects, with no App
        // state change here.
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_ccc));
        startActivity(intent);
    }

    private void onLawClick(View view) {
        openLawQuiz();
    }

    public void openLawQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_law));
        startActivity(intent);
    }

    private void onScienceClick(View view) {
        openScienceQuiz();
    }

    public void openScienceQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        // Every subject sends its extra under the one key "quizSubject", so QuizListActivity tells
        // subjects apart only by the value.
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_science));
        startActivity(intent);
    }

    private void onHistoryClick(View view) {
        openHistoryQuiz();
    }

    public void openHistoryQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_history));
        startActivity(intent);
    }

    private void onPolityClick(View view) {
        openPolityQuiz();
    }

    public void openPolityQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_polity));
        startActivity(intent);
    }

    private void onGeographyClick(View view) {
        openGeographyQuiz();
    }

    public void openGeographyQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_geography));
        startActivity(intent);
    }

    private void onEconomyClick(View view) {
        openEconomyQuiz();
    }

    public void openEconomyQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_economy));
        startActivity(intent);
    }

    private void onArtsClick(View view) {
        openArtsQuiz();
    }

    public void openArtsQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_arts));
        startActivity(intent);
    }

    private void onSportsClick(View view) {
        openSportsQuiz();
    }

    public void openSportsQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        // Like every open...Quiz method, this uses the activity as the Context, so the quiz list
        // opens on top of this screen's task.
        intent.putExtra("quizSubject", getString(R.string.quiz_subject_sports));
        startActivity(intent);
    }

    private void onEnglishGrammarClick(View view) {
        openEnglishGrammarQuiz();
    }

    public void openEnglishGrammarQuiz(){
        intent = new Intent(QuizSubjectsActivity.this,QuizListActivity.class);
        // English grammar is the last card wired in onCreate; a new subject needs both a card
        // listener there and a method like this.
        intent.putExtra("quizSubject",getString(R.string.quiz_subject_english_grammar));
        startActivity(intent);
    }
}
