/*
 * Shows a configurable announcement screen whose title, text, image, button label, action and
 * target all come from string preferences, with built-in defaults when a key is absent. onCreate
 * initialises PrefsHelper, fills the destination map, reads the action settings once and captures
 * them in the two click handlers, then binds the visible content. Either button stores a true flag
 * under the key held in "welcome_date" and finishes the screen. The main button also logs a
 * "viewed_welcome" analytics event and may open an activity or a URI first.
 */
package com.brarotra.main.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.settings.PrefsHelper;

import com.bumptech.glide.Glide;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.about.AboutActivity;
import com.brarotra.main.ui.blog.BlogActivity;
import com.brarotra.main.ui.calendar.CalendarActivity;
import com.brarotra.main.ui.challenge.ChallengeDetailActivity;
import com.brarotra.main.ui.challenge.ChallengeHomeActivity;
import com.brarotra.main.ui.challenge.ChallengeListActivity;
import com.brarotra.main.ui.challenge.ChallengeTutorialActivity;
import com.brarotra.main.ui.challenge.FriendListActivity;
import com.brarotra.main.ui.coins.InviteActivity;
import com.brarotra.main.ui.coins.RewardAdActivity;
import com.brarotra.main.ui.coins.TransactionActivity;
import com.brarotra.main.ui.currentaffairs.CAActivity;
import com.brarotra.main.ui.dailygk.DailyGKActivity;
import com.brarotra.main.ui.exam.ExamsActivity;
import com.brarotra.main.ui.feedback.FeedbackActivity;
import com.brarotra.main.ui.gk.GKHomeActivity;
import com.brarotra.main.ui.job.JobActivity;
import com.brarotra.main.ui.job.JobBoardActivity;
import com.brarotra.main.ui.job.JobFavoriteActivity;
import com.brarotra.main.ui.job.JobHomeActivity;
import com.brarotra.main.ui.oneliner.OneLinerActivity;
import com.brarotra.main.ui.quiz.DashboardActivity;
import com.brarotra.main.ui.quiz.LeaderboardActivity;
import com.brarotra.main.ui.quiz.QuizHomeActivity;
import com.brarotra.main.ui.resource.ResourceHomeActivity;
import com.brarotra.main.ui.settings.SettingsActivity;
import com.brarotra.main.ui.studymaterial.StudyMaterialActivity;
import com.brarotra.main.ui.textbook.TextbookListActivity;
import com.brarotra.main.ui.truefalsequiz.TrueFalseQuizActivity;
import com.brarotra.main.ui.videos.VideoActivity;

import java.util.HashMap;
import java.util.Map;

import app.binding.ActivityWelcomeBinding;

import analytics.AnalyticsLogger;

import com.bumptech.glide.request.RequestOptions;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {

    private ActivityWelcomeBinding binding;
    /**
     * Keys are the strings a "welcome_destination" preference may hold for the "activity" action.
     * The map is filled in onCreate before any click can look it up, and the raw Class type lets
     * it hold any activity class.
     */
    private final Map<String, Class> destinations = new HashMap<>();

    /**
     * Returns false for null or for an activity that is finishing or destroyed, and true for any
     * other context, including the application context, which has no such lifecycle. It guards the
     * Glide load below, since Glide rejects loads for a destroyed activity.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null)
            return false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        }

        return true;
    }

    // Maps the destination keys of the welcome config to their activities
    private void registerDestinations() {
        destinations.put("Home", MainActivity.class);
        destinations.put("About", AboutActivity.class);
        destinations.put("Blog", BlogActivity.class);
        destinations.put("Calendar", CalendarActivity.class);
        destinations.put("ChallengeHome", ChallengeHomeActivity.class);
        destinations.put("ChallengeList", ChallengeListActivity.class);
        destinations.put("ChallengeTutorial", ChallengeTutorialActivity.class);
        destinations.put("ChallengeDetail", ChallengeDetailActivity.class);
        destinations.put("FriendList", FriendListActivity.class);
        destinations.put("Invite", InviteActivity.class);
        destinations.put("RewardAd", RewardAdActivity.class);
        destinations.put("Transaction", TransactionActivity.class);
        destinations.put("CurrentAffairs", CAActivity.class);
        destinations.put("DailyGK", DailyGKActivity.class);
        destinations.put("Exam", ExamsActivity.class);
        destinations.put("Feedback", FeedbackActivity.class);
        destinations.put("GKHome", GKHomeActivity.class);
        destinations.put("JobHome", JobHomeActivity.class);
        destinations.put("JobBoards", JobBoardActivity.class);
        destinations.put("Job", JobActivity.class);
        destinations.put("JobFavorite", JobFavoriteActivity.class);
        destinations.put("OneLiner", OneLinerActivity.class);
        destinations.put("Dashboard", DashboardActivity.class);
        destinations.put("QuizHome", QuizHomeActivity.class);
        destinations.put("Leaderboard", LeaderboardActivity.class);
        // "Transaction" and "Transactions" both resolve to TransactionActivity, so either spelling
        // in the config opens the same screen.
        destinations.put("Transactions", TransactionActivity.class);
        destinations.put("Resource", ResourceHomeActivity.class);
        destinations.put("Settings", SettingsActivity.class);
        destinations.put("StudyMaterial", StudyMaterialActivity.class);
        destinations.put("Textbook", TextbookListActivity.class);
        destinations.put("TrueFalse", TrueFalseQuizActivity.class);
        destinations.put("Videos", VideoActivity.class);
    }

    /**
     * Reads the display settings separately from the action settings read in onCreate; the title
     * is read again here with the same "Welcome" default, so both paths agree on it.
     */
    private void bindWelcomeContent() {
        String welcomeTitle = PrefsHelper.getString("welcome_title", "Welcome");
        String welcomeDesc = PrefsHelper.getString("welcome_desc", "Thanks for using this app. Don't forget to rate us on Google Play.");
        String welcomeImage = PrefsHelper.getString("welcome_image", null);
        String welcomeBtnText = PrefsHelper.getString("welcome_btn_text", "Rate now");

        // A null image preference hides the image view entirely instead of leaving an empty gap. A
        // non-null one is loaded with a loading placeholder and falls back to the full logo on
        // failure; if the activity is no longer alive the load is skipped but the view stays
        // visible.
        if (welcomeImage != null) {
            if (isActivityAlive(WelcomeActivity.this))
                Glide.with(WelcomeActivity.this)
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.ic_image_loading)
                                .error(R.drawable.rij_logo_full))
                        .load(welcomeImage)
                        .into(binding.welcomeImage);
        } else {
            binding.welcomeImage.setVisibility(View.GONE);
        }

        binding.welcomeTitle.setText(welcomeTitle);
        binding.welcomeDesc.setText(welcomeDesc);
        binding.welcomeButton.setText(welcomeBtnText);
    }

    /**
     * Example: action "activity" with destination "Leaderboard" opens LeaderboardActivity, while
     * action "url" with the default store link hands that link to a viewer. The flag is written
     * and the event logged before any activity is started.
     */
    private void performAction(String welcomeTitle, String welcomeDate, String welcomeAction, String welcomeDestination) {
        // The date string itself is the preference key, so each distinct welcome date value gets
        // its own flag.
        PrefsHelper.putBoolean(welcomeDate, true);
        Log.d("WelcomeActivity", "showWelcome: value written: " + welcomeDate);

        Bundle bundle = new Bundle();
        bundle.putString("welcome_title", welcomeTitle);
        bundle.putString("welcome_date", welcomeDate);
        AnalyticsLogger.logEvent(WelcomeActivity.this, "viewed_welcome", bundle);

        // "activity" resolves the destination through the registered map. "url" hands the URI to
        // whatever app handles ACTION_VIEW. Any other action, or an unregistered destination, only
        // closes the screen.
        if (welcomeAction.equals("activity")) {
            if (destinations.containsKey(welcomeDestination))
                startActivity(new Intent(this, destinations.get(welcomeDestination)));
        } else if (welcomeAction.equals("url")) {
            if (welcomeDestination != null)
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welcomeDestination)));
        }
        finish();
    }

    /**
     * Closing without acting records the same flag as performAction, but it logs no analytics
     * event and starts nothing.
     */
    private void dismissWelcome(String welcomeDate) {
        PrefsHelper.putBoolean(welcomeDate, true);
        Log.d("WelcomeActivity", "showWelcome: value written: " + welcomeDate);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final App app = (App) getApplicationContext();
        // Initialised here, ahead of every preference read in this class, including the ones in
        // bindWelcomeContent.
        PrefsHelper.init(getApplicationContext());

        // The map is filled before the listeners are attached, so it is complete by the time a
        // click can reach performAction.
        registerDestinations();

        // These four values are read once and captured by the lambdas, so preference changes made
        // while the screen is open don't change what the buttons do.
        String welcomeDate = PrefsHelper.getString("welcome_date", null);
        String welcomeTitle = PrefsHelper.getString("welcome_title", "Welcome");
        String welcomeAction = PrefsHelper.getString("welcome_action", "url");
        String welcomeDestination = PrefsHelper.getString("welcome_destination", "https://play.google.com/store/apps/details?id=com.brarotra.main");

        binding.welcomeButton.setOnClickListener(v -> performAction(welcomeTitle, welcomeDate, welcomeAction, welcomeDestination));
        binding.welcomeClose.setOnClickListener(v -> dismissWelcome(welcomeDate));

        bindWelcomeContent();

        // FLAG_SECURE blocks screenshots and keeps the window out of screen recordings and the
        // recent-apps preview. It is applied only for users who are not premium.
        if (!app.isPremium())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

    }
}
