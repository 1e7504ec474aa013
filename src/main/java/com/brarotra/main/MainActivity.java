/*
 * Builds and runs the signed-in home screen, and hands off from it to every other section of the
 * app. onCreate wires the drawer and search, then posts initHomeScreen half a second later when
 * online; that step fills the job list from Blogger posts, builds banners and the drawer header
 * from PrefsHelper values, and may show update, quote and blocked-user UI. Per-user bookkeeping
 * shares the last_seen preference and the check_db_first_time flag in the "settings" file. While
 * that flag is true, the default userData document is checked or created first, and
 * markDefaultDatabaseChecked then starts the attendance credit and random_users presence writes.
 * Sign-out reverses this by clearing presence, the cached user preferences and the flag before
 * returning to the login screen.
 */
package com.brarotra.main;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;
import com.brarotra.main.model.Quote;
import com.brarotra.main.model.TopBanner;
import com.brarotra.main.ui.about.AboutActivity;
import com.brarotra.main.ui.blog.BlogActivity;
import com.brarotra.main.ui.calendar.CalendarActivity;
import com.brarotra.main.ui.challenge.ChallengeDetailActivity;
import com.brarotra.main.ui.challenge.ChallengeHomeActivity;
import com.brarotra.main.ui.challenge.ChallengeListActivity;
import com.brarotra.main.ui.challenge.ChallengeTutorialActivity;
import com.brarotra.main.ui.challenge.FriendInviteFragment;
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
import com.brarotra.main.ui.job.SearchActivity;
import com.brarotra.main.ui.oneliner.OneLinerActivity;
import com.brarotra.main.ui.quiz.DashboardActivity;
import com.brarotra.main.ui.quiz.LeaderboardActivity;
import com.brarotra.main.ui.quiz.QuizHomeActivity;
import com.brarotra.main.ui.resource.ResourceActivity;
import com.brarotra.main.ui.resource.ResourceHomeActivity;
import com.brarotra.main.ui.settings.SettingsActivity;
import com.brarotra.main.ui.studymaterial.StudyMaterialActivity;
import com.brarotra.main.ui.textbook.TextbookListActivity;
import com.brarotra.main.ui.truefalsequiz.TrueFalseQuizActivity;
import com.brarotra.main.ui.user.LoginActivity;
import com.brarotra.main.ui.user.WelcomeActivity;
import com.brarotra.main.ui.videos.VideoActivity;

import app.binding.MainBinding;
import app.settings.BloggerApi;
import app.settings.PrefsHelper;
import app.settings.RemoteConfigLoader;
import app.settings.ShareUtils;
import app.settings.UpdateDialog;

import analytics.AnalyticsLogger;

import banner.BannerAdapter;

import jobadapter.HomeJobAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import helper.ScreenTracker;

/**
 * Besides the screen itself, it holds a static reference to the most recently created instance,
 * which getInstance exposes to other code.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One Firestore handle for the reads and writes this screen makes: userData, transactions and
     * random_users.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    LinearLayoutManager layoutManager;
    BannerAdapter bannerAdapter;
    /**
     * Backing list for jobAdapter, passed to it by reference; loadJobPosts appends each fetched
     * page, and the shown code never clears it.
     */
    List<Job> jobs = new ArrayList<>();
    /**
     * Paging cursor for loadJobPosts: "" means the first page is next, a token means more pages
     * exist, and null, left by a response without a token, makes later calls return at once.
     */
    private String nextPageToken = "";
    /**
     * Time of the previous back press in epoch milliseconds; it starts at 0, so the first press
     * after launch always shows the exit hint.
     */
    private long lastBackPressed;
    private HomeJobAdapter jobAdapter;
    private FirebaseUser currentUser;
    private MainBinding binding;
    /**
     * Assigned in onCreate and never cleared here, so it is null only before the first onCreate
     * and afterwards refers to the latest instance.
     */
    private static MainActivity instance;
    App app;
    ScreenTracker screenTracker = new ScreenTracker();
    /**
     * Maps the destination strings read from preferences to screens; initActivityRoutes fills it,
     * so it stays empty until the drawer header has been set up.
     */
    private final Map<String, Class> activityRoutes = new HashMap<>();

    /**
     * Kept as a field so the dialog built by checkAppUpdate can be resized right after it is
     * shown.
     */
    UpdateDialog updateDialog;


    /**
     * Returns null if no MainActivity has been created in this process yet.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Reports whether work bound to a context should still start: null gives false, an Activity
     * must be neither destroyed nor finishing, and any other kind of context, such as the
     * application, counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /** The screen a route key names (filled with the drawer header), or null. */
    public Class getActivityRoute(String key) {
        return activityRoutes.get(key);
    }

    /**
     * Keys are matched exactly and are case sensitive; put replaces any earlier entry, so running
     * this again on each header setup leaves the same map. Several keys deliberately share a
     * screen, for example Transaction and Transactions, or the six resource keys that all open
     * ResourceActivity.
     */
    private void initActivityRoutes() {
        activityRoutes.put("Home", MainActivity.class);
        activityRoutes.put("About", AboutActivity.class);
        activityRoutes.put("Blog", BlogActivity.class);
        activityRoutes.put("Calendar", CalendarActivity.class);
        activityRoutes.put("ChallengeHome", ChallengeHomeActivity.class);
        activityRoutes.put("ChallengeList", ChallengeListActivity.class);
        activityRoutes.put("ChallengeTutorial", ChallengeTutorialActivity.class);
        activityRoutes.put("ChallengeDetail", ChallengeDetailActivity.class);
        activityRoutes.put("FriendList", FriendListActivity.class);
        activityRoutes.put("Invite", InviteActivity.class);
        activityRoutes.put("RewardAd", RewardAdActivity.class);
        activityRoutes.put("Transaction", TransactionActivity.class);
        activityRoutes.put("CurrentAffairs", CAActivity.class);
        activityRoutes.put("MMList", ResourceActivity.class);
        activityRoutes.put("DailyGK", DailyGKActivity.class);
        activityRoutes.put("Exam", ExamsActivity.class);
        activityRoutes.put("Feedback", FeedbackActivity.class);
        activityRoutes.put("GKHome", GKHomeActivity.class);
        activityRoutes.put("JobHome", JobHomeActivity.class);
        activityRoutes.put("JobBoards", JobBoardActivity.class);
        activityRoutes.put("Job", JobActivity.class);
        activityRoutes.put("JobFavorite", JobFavoriteActivity.class);
        activityRoutes.put("OneLiner", OneLinerActivity.class);
        activityRoutes.put("Dashboard", DashboardActivity.class);
        activityRoutes.put("QuizHome", QuizHomeActivity.class);
        activityRoutes.put("Leaderboard", LeaderboardActivity.class);
        activityRoutes.put("Transactions", TransactionActivity.class);
        activityRoutes.put("Resource", ResourceHomeActivity.class);
        activityRoutes.put("Circulars", ResourceActivity.class);
        activityRoutes.put("GujaratMagazine", ResourceActivity.class);
        activityRoutes.put("RozgarQuiz", ResourceActivity.class);
        activityRoutes.put("RozgarSamachar", ResourceActivity.class);
        activityRoutes.put("PreviousPapers", ResourceActivity.class);
        activityRoutes.put("SolvedPapers", ResourceActivity.class);
        activityRoutes.put("Settings", SettingsActivity.class);
        activityRoutes.put("StudyMaterial", StudyMaterialActivity.class);
        activityRoutes.put("Textbook", TextbookListActivity.class);
        activityRoutes.put("TrueFalse", TrueFalseQuizActivity.class);
        activityRoutes.put("Videos", VideoActivity.class);
    }


    /**
     * Registered in onCreate before any network check, so the drawer menu works even when the home
     * content never loads.
     */
    private void setupNavigationDrawer() {
        binding.navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
    }

    /**
     * Routes each drawer menu id to its screen, some directly and some through the same open
     * methods the home cards use. Unknown ids do nothing. Returning false tells NavigationView not
     * to mark the tapped item as selected, and the drawer is not closed here.
     */
    private boolean onDrawerItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_drawer_about:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;
            case R.id.menu_drawer_ca:
                openCurrentAffairs();
                break;
            case R.id.menu_drawer_coin_balance:
                startActivity(new Intent(MainActivity.this, DashboardActivity.class));
                break;
            case R.id.menu_drawer_downloads:
                openDownloads();
                break;
            case R.id.menu_drawer_exams:
                openExams();
                break;
            case R.id.menu_drawer_feedback:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                break;
            case R.id.menu_drawer_jobs:
                openJobs();
                break;
            case R.id.menu_drawer_material:
                openGkHome();
                break;
            case R.id.menu_drawer_quiz:
                openQuiz();
                break;
            case R.id.menu_drawer_rate:
                rateApp();
                break;
            case R.id.menu_drawer_settings:
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                break;
            case R.id.menu_drawer_textbooks:
                openTextbooks();
                break;
            case R.id.menu_drawer_videos:
                openVideos();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only the ACTION_DOWN half of an Enter press searches, so the matching key-up does not start
     * a second search. Returning true consumes Enter, while any other key returns false and
     * reaches the text field as normal typing.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            performSearch();
            return true;
        }
        return false;
    }

    /**
     * The divider and vertical LinearLayoutManager give a plain list. Nested scrolling is turned
     * off so the list moves with the surrounding scroll view instead of scrolling on its own.
     */
    private void setupJobList() {
        jobAdapter = new HomeJobAdapter(this, jobs);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        binding.jobRecyclerView.addItemDecoration(new DividerItemDecoration(
                binding.jobRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        binding.jobRecyclerView.setNestedScrollingEnabled(false);
        binding.jobRecyclerView.setLayoutManager(layoutManager);
        binding.jobRecyclerView.setAdapter(jobAdapter);
        // First request, limited to five posts with the Current Jobs label; loadJobPosts adds a
        // pageToken parameter only when one is held.
        loadJobPosts("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?maxResults=5&labels=Current%20Jobs&key=YOUR_API_KEY");
    }

    /**
     * The "isAdmin" preference holds a JSON array, defaulting to "[]", which Gson turns into an
     * Object array. contains uses equals, so only string elements can match the uid; for example
     * ["u1","u2"] with uid "u2" grants premium. A uid that is not listed never clears premium
     * here.
     */
    private void checkAdminAccess(String uid) {
        String adminsJson = PrefsHelper.getString("isAdmin", "[]");

        List<Object> adminsList = Arrays.asList(new GsonBuilder().create().fromJson(adminsJson, Object[].class));
        if (adminsList.contains(uid)) {
            app.setPremium(true);
        }

    }

    /**
     * Posted by scheduleHomeInit and relies on currentUser being non-null, which holds because
     * scheduling only happens inside onCreate's signed-in branch. The visibility calls after the
     * builders undo hideHomeViews from an earlier offline start, and the blocked and admin checks
     * run last, once the content exists.
     */
    private void initHomeScreen() {

        setupJobList();
        setupBannersAndClicks();
        setupDrawerHeader();
        checkAppUpdate();
        // quote_enable defaults to true, so the quote card shows unless a stored value turns it
        // off.
        if (PrefsHelper.getBoolean("quote_enable", true)) {
            loadRandomQuote();
        } else {
            binding.quoteCard.setVisibility(View.GONE);
        }
        // topCardText, also hidden by hideHomeViews, is not restored here; its visibility is set
        // only in onCreate.
        binding.jobLayout.setVisibility(View.VISIBLE);
        binding.topViewPager.setVisibility(View.VISIBLE);
        binding.topTabIndicator.setVisibility(View.VISIBLE);

        checkBlockedUser(currentUser.getUid());
        checkAdminAccess(currentUser.getUid());
    }


    /**
     * Offline, it hides the home views and shows a snackbar that stays until its RETRY action
     * calls this method again with the same view, re-testing the connection each time. Online, it
     * only schedules initHomeScreen; the default database check that onCreate does when online is
     * not repeated on this path.
     */
    private void checkConnectionThenLoad(View view) {

        if (!App.isNetworkAvailable(getApplicationContext())) {
            hideHomeViews();
            Snackbar.make(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(Color.WHITE)
                    .setAction("RETRY", v -> checkConnectionThenLoad(view))
                    .show();
        } else {
            scheduleHomeInit();
        }
    }

    /**
     * The Handler is created on the main thread, so initHomeScreen runs there 500 ms later. Each
     * call posts another run, so callers must schedule only once per load.
     */
    private void scheduleHomeInit() {
        new Handler().postDelayed(this::initHomeScreen, 500L);
    }

    private void hideHomeViews() {
        binding.jobLayout.setVisibility(View.GONE);
        binding.topViewPager.setVisibility(View.GONE);
        binding.topTabIndicator.setVisibility(View.GONE);
        binding.topCardText.setVisibility(View.GONE);
    }

    /**
     * Builds the banner pager from the "banners" JSON preference and then attaches every home
     * click listener. The TopBanner list is stored on App, sorted by numeric id and handed to
     * BannerAdapter. With no stored value it calls syncConfig on RemoteConfigLoader and re-enters
     * this method to read the key again. setOnClickListener replaces any earlier listener, so the
     * listeners set by both the inner and the outer call end up registered once.
     */
    private void setupBannersAndClicks() {
        String topBannerJson = PrefsHelper.getString("banners", null);

        if (topBannerJson != null) {
            // The anonymous TypeToken keeps the generic type ArrayList<TopBanner> at runtime, so
            // Gson builds TopBanner objects and not generic maps.
            Type type = new TypeToken<ArrayList<TopBanner>>() {
            }.getType();
            ArrayList<TopBanner> topBanner = new Gson().fromJson(topBannerJson, type);

            app.setTopBanners(topBanner);

            if (app.getTopBanners() != null) {
                // Orders by numeric banner id before the adapter sees the list; for ids "10", "2"
                // and "1" the order becomes 1, 2, 10 rather than the string order.
                Collections.sort(app.getTopBanners(), MainActivity::compareBannerIds);

                bannerAdapter = new BannerAdapter(this, app.getTopBanners());
                binding.topViewPager.setAdapter(bannerAdapter);
                // Links the tab indicator to the pager so each banner page gets a dot that follows
                // swipes.
                binding.topTabIndicator.setupWithViewPager(binding.topViewPager);
                binding.topViewPager.setVisibility(View.VISIBLE);
                binding.topTabIndicator.setVisibility(View.VISIBLE);
            }

        } else {
            RemoteConfigLoader remoteManager = new RemoteConfigLoader(getApplicationContext());
            remoteManager.syncConfig();
            setupBannersAndClicks();
        }

        // The profile picture acts as the menu button and toggles the drawer.
        binding.profilePic.setOnClickListener(this::onMenuClick);
        binding.homeButtons.cardExams.setOnClickListener(this::onExamsClick);
        binding.homeButtons.cardJobs.setOnClickListener(this::onJobsClick);
        binding.homeButtons.cardStudyMaterial.setOnClickListener(this::onMaterialClick);
        binding.homeButtons.cardQuiz.setOnClickListener(this::onQuizClick);
        binding.homeButtons.cardCurrentAffairs.setOnClickListener(this::onCurrentAffairsClick);
        binding.homeButtons.cardDownloads.setOnClickListener(this::onDownloadsClick);
        binding.homeButtons.cardTextbooks.setOnClickListener(this::onTextbooksClick);
        binding.homeButtons.cardVideos.setOnClickListener(this::onVideosClick);
        binding.homeButtons.mmLayout.setOnClickListener(this::onMondayMusingsClick);
        binding.homeButtons.blogLayout.setOnClickListener(this::onBlogClick);
        binding.homeButtons.calendarLayout.setOnClickListener(this::onCalendarClick);
        binding.homeButtons.dailyGkLayout.setOnClickListener(this::onDailyGkClick);
        binding.homeButtons.oneLinerLayout.setOnClickListener(this::onOneLinerClick);
        binding.homeButtons.playerChallengeLayout.setOnClickListener(this::openChallengeHome);
        binding.moreJobsButton.setOnClickListener(this::onCurrentJobsClick);
        binding.moreButton.setOnClickListener(this::onToggleDrawerClick);
        binding.shareButton.setOnClickListener(this::onShareClick);
        binding.socialMediaIcons.facebookIcon.setOnClickListener(this::onFacebookClick);
        binding.socialMediaIcons.twitterIcon.setOnClickListener(this::onTwitterClick);
        binding.socialMediaIcons.instagramIcon.setOnClickListener(this::onInstagramClick);
        binding.socialMediaIcons.youtubeIcon.setOnClickListener(this::onYoutubeClick);
        binding.socialMediaIcons.telegramIcon.setOnClickListener(this::onTelegramClick);
        binding.rateCard.setOnClickListener(this::onRateClick);
    }

    /**
     * Fills the drawer header with the user's photo, name and email. It also fills the promo block
     * under the menu, whose text, image, action and destination all come from PrefsHelper with
     * built-in defaults. Glide loads are bound to this activity, which is why each one is guarded
     * by isContextAlive. currentUser must be non-null here.
     */
    private void setupDrawerHeader() {
        setSupportActionBar(binding.toolbar);

        // Index 0 is the first header view inflated into the NavigationView; the ids below must
        // exist in that header layout.
        View headerView = binding.navigationView.getHeaderView(0);

        ImageView drawerHeaderImage = headerView.findViewById(R.id.drawer_header_image);
        ImageView mainNavHeaderImage = headerView.findViewById(R.id.main_nav_header_image);
        TextView username = headerView.findViewById(R.id.main_nav_header_username);
        TextView email = headerView.findViewById(R.id.main_nav_header_email);
        ImageView exit = headerView.findViewById(R.id.main_nav_header_exit);

        if (isContextAlive(this)) {
            Glide.with(this)
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.ic_drawer_background)
                            .error(R.drawable.ic_drawer_background))
                    .load(PrefsHelper.getString("drawer_header_image", "https://1.bp.blogspot.com/-ahicrH8DG10/X_LNGh-7E1I/AAAAAAABcOk/tORV-TymM6YntevJQdwC-QhpniRd4ZjZwCLcBGAsYHQ/s16000/ic_drawer_background.jpg"))
                    .into(drawerHeaderImage);

            Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.ic_account_box_black_24dp)
                            .error(R.drawable.ic_account_box_black_24dp))
                    .load(currentUser.getPhotoUrl())
                    .into(mainNavHeaderImage);
        }
        username.setText(currentUser.getDisplayName());
        email.setText(currentUser.getEmail());

        ViewGroup navigationContainer = binding.navigationContainer;
        // Takes the second child of the navigation container as the promo block; reordering that
        // layout changes which view this finds and breaks the lookups below.
        View bottomView = navigationContainer.getChildAt(1);

        ImageView drawerPromoImage = bottomView.findViewById(R.id.drawer_bottom_image);
        TextView drawerPromoTitle = bottomView.findViewById(R.id.drawer_bottom_head);
        TextView drawerPromoDesc = bottomView.findViewById(R.id.drawer_bottom_desc);
        TextView drawerPromoButton = bottomView.findViewById(R.id.drawer_bottom_button);

        String drawerImage = PrefsHelper.getString("drawer_image", "https://1.bp.blogspot.com/-dXL9W_ly_JA/X93o1VvwbgI/AAAAAAABbvc/n9bk61-sSKwes7n16-gyWrsEX_GhsmQ5wCLcBGAsYHQ/s0/ic_reward.png");

        if (isContextAlive(this)) {
            Glide.with(this)
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.ic_reward)
                            .error(R.drawable.ic_reward))
                    .load(drawerImage)
                    .into(drawerPromoImage);
        }

        drawerPromoTitle.setText(PrefsHelper.getString("drawer_title", "Invite & Earn!"));
        drawerPromoDesc.setText(PrefsHelper.getString("drawer_desc", "Share app and get 100 coins!"));
        drawerPromoButton.setText(PrefsHelper.getString("drawer_button", "Share App Now!"));
        // Must run before the promo button can be tapped, because handleDrawerButton resolves
        // activity destinations through activityRoutes.
        initActivityRoutes();
        // Both values are read once here, so a later preference change only applies after the
        // header is set up again. The defaults, "activity" and "Invite", open InviteActivity.
        String action = PrefsHelper.getString("drawer_button_action", "activity");
        String destination = PrefsHelper.getString("drawer_button_destination", "Invite");

        drawerPromoButton.setOnClickListener((v) -> handleDrawerButton(destination, action, v));

        exit.setOnClickListener(this::showSignOutDialog);
    }

    /**
     * Logs the tap with its destination and then acts on the action. For "activity" the
     * destination must be a key in activityRoutes. For "url" the destination is parsed as a URI
     * and opened with ACTION_VIEW. Any other action value is only logged.
     */
    private void handleDrawerButton(String destination, String action, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("button_destination", destination);
        AnalyticsLogger.logEvent(MainActivity.this, "drawer_button_clicked", bundle);
        if (action.equals("activity")) {
            if (destination != null) {
                startActivity(new Intent(MainActivity.this, activityRoutes.get(destination)));
            }
        } else if (action.equals("url")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destination)));
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick Yes or No.
     * Only Yes logs the event with the uid and starts signOutUser; No just closes the dialog.
     */
    private void showSignOutDialog(View v) {
        AlertDialog.Builder signoutDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        signoutDialog.setTitle(getResources().getString(R.string.signout))
                .setMessage(getResources().getString(R.string.signout_confirmation))
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {

                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", app.getUid());
                    AnalyticsLogger.logEvent(MainActivity.this, "drawer_signout", bundle);

                    signOutUser();
                })
                .setNegativeButton("No", (dialog, which) -> {
                });


        AlertDialog dialog = signoutDialog.create();
        dialog.show();
    }


    /**
     * Expects assets/quotes.json shaped as {"quotes":[{"quote","author","image"}]}. A missing key
     * or malformed JSON throws JSONException, which hides the card. One entry is picked uniformly:
     * with 40 quotes, nextInt(40) yields an index from 0 to 39. The array must hold at least one
     * quote, because nextInt needs a positive bound.
     */
    private void loadRandomQuote() {
        List<Quote> quotes = new ArrayList<>();
        try {

            String quotesJson = readQuotesFromAssets();
            JSONObject jsonObject = new JSONObject(quotesJson);
            JSONArray quotesArray = jsonObject.getJSONArray("quotes");

            for (int i = 0; i < quotesArray.length(); i++) {
                JSONObject quote = quotesArray.getJSONObject(i);
                String quotation = quote.getString("quote");
                String author = quote.getString("author");
                String image = quote.getString("image");

                Quote q = new Quote();
                q.setQuote(quotation);
                q.setAuthor(author);
                q.setImage(image);

                quotes.add(q);

            }
            Log.d("MainActivity", "loadRandomQuote: all: " + quotes.size());
            Random random = new Random();
            int randomNumber = random.nextInt(quotes.size());
            String blogImageUrl = quotes.get(randomNumber).getImage();
            String quotation = quotes.get(randomNumber).getQuote();
            String author = quotes.get(randomNumber).getAuthor();

            if (isContextAlive(this)) {

                // Uses the application context, so this load is not tied to the activity's
                // lifecycle; the placeholder shows while loading and a different drawable shows on
                // error.
                Glide.with(getApplicationContext())
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.ic_account_box_black_24dp)
                                .error(R.drawable.ic_swamiji_face))
                        .load(blogImageUrl)
                        .into(binding.quoteImage);
            }

            binding.quoteText.setText(quotation);
            // Prefixes the author with a dash, so "Author" is shown as "- Author".
            binding.quoteAuthor.setText("- " + author);
            binding.quoteCard.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
            binding.quoteCard.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the whole asset into one buffer sized from available(), filled with a single read, and
     * decodes it as UTF-8. On IOException it prints the trace and returns null.
     */
    public String readQuotesFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("quotes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Both thresholds come from preferences and default to 1, and the dialog is considered only
     * when both exceed 1, so nothing shows until real values are stored. With this build at 54,
     * force 50 and latest 60 show the dialog with the button flag true, because 50 <= 54. Force 56
     * and latest 60 show it with the flag false. Latest 54 or lower shows nothing.
     */
    private void checkAppUpdate() {
        Log.d("MainActivity", "checkAppUpdate: started");

        String title = PrefsHelper.getString("update_version_title", getResources().getString(R.string.app_update_title));
        String desc = PrefsHelper.getString("update_version_description", getResources().getString(R.string.app_update_desc));
        int version_force = PrefsHelper.getInt("update_version_force", 1);
        int version_latest = PrefsHelper.getInt("update_version_latest", 1);

        // Version code of this build
        int versionCode = 54;
        Log.d("MainActivity", "checkAppUpdate: " + versionCode + " - " + version_force + " - " + version_latest);
        if (version_force > 1 && version_latest > 1) {
            if (version_latest > versionCode) {
                boolean button = version_force <= versionCode;
                updateDialog = new UpdateDialog(this, title, desc, button);
                updateDialog.setCancelable(false);
                updateDialog.show();
                // Widens the shown dialog window to the full screen width while keeping its height
                // fitted to the content.
                updateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * welcome_date is not read as a date but used as the name of a boolean preference, so each new
     * welcome_date value gets its own viewed flag. This method never sets that flag, so
     * WelcomeActivity opens on every call until the flag is true. A missing welcome_date shows
     * nothing.
     */
    private void showWelcomeIfNotViewed() {
        String welcomeDate = PrefsHelper.getString("welcome_date", null);
        if (welcomeDate != null) {
            boolean viewed = PrefsHelper.getBoolean(welcomeDate, false);
            if (!viewed) {
                Log.d("MainActivity", "showWelcome: not viewed");
                startActivity(new Intent(MainActivity.this, WelcomeActivity.class));
            } else {
                Log.d("MainActivity", "showWelcome: viewed");
            }
        }

    }

    /**
     * Reads the "settings" SharedPreferences file directly, not PrefsHelper. It is true on a fresh
     * install, false after markDefaultDatabaseChecked, and true again after sign-out.
     */
    private boolean isDatabaseFirstCheck() {
        return this.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("check_db_first_time", true);
    }

    /**
     * apply writes the flag in the background, and this method then starts attendance and presence
     * for the first time. That ordering matters because recordAttendance uses Firestore update,
     * which fails when the userData document does not exist yet.
     */
    private void markDefaultDatabaseChecked() {
        SharedPreferences settings = this.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putBoolean("check_db_first_time", false);
        settingsEditor.apply();
        recordAttendance(currentUser.getUid());
        updateLastSeen(currentUser.getUid());
    }

    /**
     * Looks up users/{uid}/userData/Gujarati, the same document recordAttendance later updates,
     * since onCreate sets the language to Gujarati.
     */
    private void checkDefaultDatabase() {

        firestore.collection("users").document(currentUser.getUid())
                .collection("userData")
                .document("Gujarati")
                .get()
                .addOnSuccessListener(this::onDefaultDbChecked)
                .addOnFailureListener(this::onDefaultDbCheckFailed);
    }

    /**
     * Credits a daily attendance bonus, attendance_coins with a default of 5, when last_seen
     * differs from today's dd/MM/yyyy string. Both branches increment totalScore and Attendance
     * and then chain through a transaction record to the success handler that sets last_seen. On a
     * day already marked it does nothing. updateLastSeen also reads and writes last_seen, but both
     * read it before any callback runs, so two calls in the same pass each see the old value.
     */
    private void recordAttendance(String uid) {
        int attendanceBonus = PrefsHelper.getInt("attendance_coins", 5);
        String currentDate = formatDate(Calendar.getInstance().getTime());
        String last_seen = PrefsHelper.getString("last_seen", null);
        if (uid == null) {
            // Falls back to the signed-in uid; if that is also null, neither branch writes
            // anything.
            uid = FirebaseAuth.getInstance().getUid();
        }

        if (last_seen != null) {
            if (!currentDate.equals(last_seen)) {

                Map<String, Object> userCoins = new HashMap<>();
                // FieldValue.increment is applied on the server, so concurrent credits add up
                // rather than overwrite each other.
                userCoins.put("totalScore", FieldValue.increment(attendanceBonus));
                userCoins.put("Attendance", FieldValue.increment(attendanceBonus));
                if (uid != null) {
                    // Copied because uid may be reassigned above, and a lambda can only capture
                    // effectively final locals.
                    String finalUid = uid;
                    firestore.collection("users")
                            .document(uid)
                            .collection("userData")
                            .document(app.getLanguage())
                            .update(userCoins)
                            .addOnSuccessListener((Void unused) -> recordAttendanceCreditUpdate(currentDate, attendanceBonus, finalUid, unused))
                            .addOnFailureListener(this::logAttendanceCreditError);

                }

            } else {
                Log.d("MainActivity", "do nothing: ");
            }


        } else {
            // A null last_seen means no day has been recorded on this install since the last
            // sign-out, so the credit is always attempted.
            Log.d("MainActivity", "updateLastSeen: last seen in SP is NULL");

            if (uid != null) {
                Map<String, Object> userCoins = new HashMap<>();
                userCoins.put("totalScore", FieldValue.increment(attendanceBonus));
                userCoins.put("Attendance", FieldValue.increment(attendanceBonus));

                String finalUid = uid;
                firestore.collection("users")
                        .document(uid)
                        .collection("userData")
                        .document(app.getLanguage())
                        .update(userCoins)
                        .addOnSuccessListener((Void unused) -> recordAttendanceCredit(currentDate, attendanceBonus, finalUid, unused))
                        .addOnFailureListener(this::logAttendanceSetError);
            }

        }

    }

    /**
     * The first-check flag stays true, so the next onCreate checks again, and attendance and
     * presence stay skipped until a check succeeds.
     */
    private void onDefaultDbCheckFailed(@NonNull Exception e) {
        Toast.makeText(this, "Error while checking default database.", Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing document is created with zeroed counters and the display name through set. Only
     * after that write succeeds is the check marked done. An existing document is marked done at
     * once.
     */
    private void onDefaultDbChecked(DocumentSnapshot userData) {
        if (!userData.exists()) {
            Map<String, Object> userDataDefaults = new HashMap<>();
            userDataDefaults.put("totalScore", 0);
            userDataDefaults.put("item_purchased", 0);
            userDataDefaults.put("reward_ad", 0);
            userDataDefaults.put("invite_friend", 0);
            userDataDefaults.put("welcome_bonus", 0);
            userDataDefaults.put("name", currentUser.getDisplayName());


            FirebaseFirestore.getInstance().collection("users")
                    .document(currentUser.getUid())
                    .collection("userData")
                    .document("Gujarati")
                    .set(userDataDefaults)
                    .addOnSuccessListener(this::onDefaultDbCreated)
                    .addOnFailureListener(this::onDefaultDbCreateFailed);
        } else {
            Log.d("DB_EVENT", "onSuccess: default database already exist");
            markDefaultDatabaseChecked();
        }
    }

    /**
     * Leaves the first-check flag true, so creation is tried again on the next launch.
     */
    private void onDefaultDbCreateFailed(@NonNull Exception e) {
        Toast.makeText(this, "Error while creating default database.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs default_db_created with the uid and then runs the same completion path as an existing
     * document.
     */
    private void onDefaultDbCreated(Void unused) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", currentUser.getUid());
        Log.d("DB_EVENT", "onSuccess: default database created");
        FirebaseAnalytics.getInstance(MainActivity.this).logEvent("default_db_created", bundle);
        markDefaultDatabaseChecked();
    }

    // Re-parses Date.toString() and returns the local day as dd/MM/yyyy, or "N/a" when it cannot be parsed
    private String formatDate(Date date) {
        // Locale.US matches the English day and month names that Date.toString produces, and the
        // zone name in that text fixes the instant being parsed.
        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        // The output formatter uses the device's default time zone, so the string names the local
        // calendar day, which is what the once-per-day comparisons rely on.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String formatted = "N/a";
        try {
            formatted = outputFormat.format(inputFormat.parse(String.valueOf(date)));
        } catch (ParseException e) {
        }
        return formatted;
    }

    /**
     * Publishes this user's presence in random_users while allow_random_invitation is true, which
     * is its default, at most once per local day. Missing uid, name or image are filled from the
     * signed-in user and cached in preferences for later calls. last_seen is written only after
     * the server write succeeds, so a failed write is tried again on the next call.
     */
    private void updateLastSeen(String uid) {

        boolean invitation = PrefsHelper.getBoolean("allow_random_invitation", true);
        if (invitation) {
            Log.d("MainActivity", "updateLastSeen: allow random invitation is enabled");
            String currentDate = formatDate(Calendar.getInstance().getTime());
            String last_seen = PrefsHelper.getString("last_seen", null);
            String userName = PrefsHelper.getString("userName", null);
            String userImage = PrefsHelper.getString("userImage", null);

            if (uid == null || userName == null || userImage == null) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    PrefsHelper.putString("userId", user.getUid());
                    PrefsHelper.putString("userName", user.getDisplayName());
                    PrefsHelper.putString("userEmail", user.getEmail());
                    if (user.getPhotoUrl() != null) {
                        PrefsHelper.putString("userImage", user.getPhotoUrl().toString());
                    }

                    uid = user.getUid();
                    userName = user.getDisplayName();
                    userImage = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null;
                }

            }

            // set without merge replaces the whole random_users document, so every field must be
            // rebuilt here, including allow_random back to true and a server timestamp for
            // lastSeen.
            Map<String, Object> randomUser = new HashMap<>();
            randomUser.put("allow_random", true);
            randomUser.put("lastSeen", FieldValue.serverTimestamp());
            randomUser.put("userId", uid);
            randomUser.put("userName", userName);
            randomUser.put("userImage", userImage);
            randomUser.put("token_id", app.getToken());

            if (last_seen != null) {
                Log.d("MainActivity", "updateLastSeen: last seen in SP is not null");

                // When the dates match, this day's presence has already been recorded and nothing
                // is written.
                if (!currentDate.equals(last_seen)) {

                    if (uid != null) {
                        firestore.collection("random_users")
                                .document(uid)
                                .set(randomUser)
                                .addOnSuccessListener((Void unused) -> onLastSeenUpdated(currentDate, last_seen, unused))
                                .addOnFailureListener(this::onLastSeenUpdateError);
                    }
                } else {
                    Log.d("MainActivity", "updateLastSeen: current date is equal to date in sp");
                    Log.d("MainActivity", "updateLastSeen: current date: " + currentDate);
                    Log.d("MainActivity", "updateLastSeen: last seen: " + last_seen);
                }

            } else {

                Log.d("MainActivity", "updateLastSeen: last seen in SP is NULL");

                if (uid != null) {
                    firestore.collection("random_users")
                            .document(uid)
                            .set(randomUser)
                            .addOnSuccessListener((Void unused) -> onLastSeenSet(currentDate, unused))
                            .addOnFailureListener(this::onLastSeenWriteError);
                }

            }
        } else Log.d("MainActivity", "updateLastSeen: allow random invitation is DISABLED");

    }

    /**
     * Adds an auto-id credit record under users/{uid}/transactions for the amount that was just
     * incremented. Its success handler then raises the local coin count and marks the day. The
     * Void parameter only matches the success listener's signature.
     */
    private void recordAttendanceCredit(String date, int bonus, String uid, Void unused) {
        Map<String, Object> transaction = new HashMap<>();
        transaction.put("timestamp", FieldValue.serverTimestamp());
        transaction.put("transactionType", "credit");
        transaction.put("description", "Attendance " + date);
        transaction.put("amount", bonus);

        firestore.collection("users")
                .document(uid)
                .collection("transactions")
                .add(transaction)
                .addOnSuccessListener(documentReference -> onAttendanceBonusAdded(bonus, date, documentReference))
                .addOnFailureListener(this::logAttendanceBonusError);
    }

    /**
     * Builds the same credit record as recordAttendanceCredit and differs only in the callbacks it
     * chains to.
     */
    private void recordAttendanceCreditUpdate(String date, int bonus, String uid, Void unused) {
        Map<String, Object> transaction = new HashMap<>();
        transaction.put("timestamp", FieldValue.serverTimestamp());
        transaction.put("transactionType", "credit");
        transaction.put("description", "Attendance " + date);
        transaction.put("amount", bonus);

        firestore.collection("users")
                .document(uid)
                .collection("transactions")
                .add(transaction)
                .addOnSuccessListener(documentReference -> onCreditSuccess(bonus, date, documentReference))
                .addOnFailureListener(this::logCreditTransactionError);
    }

    /**
     * Runs only after both the increment and the transaction record succeed. It adds the bonus to
     * App's cached coin count, for example 120 + 5 = 125, and only then sets last_seen, so a
     * failure anywhere in the chain leaves the day unmarked.
     */
    private void onAttendanceBonusAdded(int bonus, String date, DocumentReference documentReference) {
        int coins = app.getCoins();
        app.setCoins(coins + bonus);
        Toast.makeText(MainActivity.this, bonus + " coins credit as attendance bonus!", Toast.LENGTH_SHORT).show();
        PrefsHelper.putString("last_seen", date);
    }

    /**
     * Records the failure as an analytics "error" event with section Attendance and the exception
     * message; the other attendance error handlers below send the same event.
     */
    private void logAttendanceCreditError(@NonNull Exception e) {
        Bundle bundle = new Bundle();
        bundle.putString("section", "Attendance");
        bundle.putString("error_message", e.getMessage());
        AnalyticsLogger.logEvent(MainActivity.this, "error", bundle);
    }

    private void logAttendanceBonusError(@NonNull Exception e) {
        Bundle bundle = new Bundle();
        bundle.putString("section", "Attendance");
        bundle.putString("error_message", e.getMessage());
        AnalyticsLogger.logEvent(MainActivity.this, "error", bundle);
    }

    /**
     * Marks the day only after the overwrite of the presence document succeeded, so the next start
     * the same day skips the write.
     */
    private void onLastSeenUpdated(String currentDate, String last_seen, Void unused) {
        Log.d("MainActivity", "updateLastSeen: current date is not equal to date in sp");
        Log.d("MainActivity", "updateLastSeen: current date: " + currentDate);
        Log.d("MainActivity", "updateLastSeen: last seen: " + last_seen);
        PrefsHelper.putString("last_seen", currentDate);
    }

    /**
     * Same effect as onAttendanceBonusAdded: coins go up locally, a toast shows the amount, and
     * last_seen becomes the credited date.
     */
    private void onCreditSuccess(int bonus, String date, DocumentReference documentReference) {
        int coins = app.getCoins();
        app.setCoins(coins + bonus);
        Toast.makeText(MainActivity.this, bonus + " coins credit as attendance bonus!", Toast.LENGTH_SHORT).show();
        PrefsHelper.putString("last_seen", date);
    }

    private void logCreditTransactionError(@NonNull Exception e) {
        Bundle bundle = new Bundle();
        bundle.putString("section", "Attendance");
        bundle.putString("error_message", e.getMessage());
        AnalyticsLogger.logEvent(MainActivity.this, "error", bundle);
    }

    private void logAttendanceSetError(@NonNull Exception e) {
        Bundle bundle = new Bundle();
        bundle.putString("section", "Attendance");
        bundle.putString("error_message", e.getMessage());
        AnalyticsLogger.logEvent(MainActivity.this, "error", bundle);
    }

    /**
     * Static because it only touches PrefsHelper.
     */
    private static void onLastSeenSet(String currentDate, Void unused) {
        PrefsHelper.putString("last_seen", currentDate);
    }

    /**
     * Only shows a toast; last_seen is left as it was, so the next call writes presence again.
     */
    private void onLastSeenWriteError(@NonNull Exception e) {
        Toast.makeText(MainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onLastSeenUpdateError(@NonNull Exception e) {
        Toast.makeText(MainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Before signing out, it sets allow_random to false with a merge, which keeps the document's
     * other fields. Sign-out continues only if that write succeeds; on failure the user stays
     * signed in and is asked to retry.
     */
    private void signOutUser() {

        firestore.collection("random_users")
                .document(app.getUid())
                .set(Collections.singletonMap("allow_random", false), SetOptions.merge())
                .addOnSuccessListener(this::onRandomUsersCleared)
                .addOnFailureListener(this::onSignOutFailed);
    }

    private void onSignOutFailed(@NonNull Exception e) {
        Toast.makeText(MainActivity.this, "Error signing out. Please retry.", Toast.LENGTH_SHORT).show();
    }

    private void onRandomUsersCleared(Void unused) {
        // The next account on this install gets its own presence, attendance and default data.
        PrefsHelper.putString("userId", null);
        PrefsHelper.putString("userName", null);
        PrefsHelper.putString("userImage", null);
        PrefsHelper.putString("last_seen", null);
        // Resets the flag in the "settings" file itself, since the first check reads it from there
        // and not through PrefsHelper.
        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("check_db_first_time", true).apply();
        // The completion listener fires whether sign-out succeeded or failed, so the login screen
        // always opens afterwards.
        AuthUI.getInstance().signOut(MainActivity.this).addOnCompleteListener(MainActivity.this::openLoginScreen);
    }

    /** Shows a friend invitation from the inviter's random_users document. */
    private void showFriendInvitation(DocumentSnapshot inviter) {
        // The inviter's document id is the uid updateLastSeen used as its key. getString returns
        // null for any missing field, which the fragment then receives as null.
        Bundle bundle = new Bundle();
        bundle.putString("invitationId", inviter.getId());
        bundle.putString("invitationFromName", inviter.getString("userName"));
        bundle.putString("invitationFromImage", inviter.getString("userImage"));
        bundle.putString("invitationToken", inviter.getString("token_id"));
        FriendInviteFragment fragment = new FriendInviteFragment();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "FriendInviteFragment");
    }

    /**
     * The task result is ignored. NEW_TASK together with CLEAR_TASK removes this screen and
     * everything under it, so back from login does not return to the signed-out home.
     */
    private void openLoginScreen(Task<Void> task) {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Uses the same JSON-array-of-uids format as checkAdminAccess, under "blockedUsers" with a
     * default of "[]". A listed uid gets a dialog that cannot be dismissed, and its only button
     * finishes this activity.
     */
    private void checkBlockedUser(String uid) {

        String blockedUsersJson = PrefsHelper.getString("blockedUsers", "[]");
        List<Object> users = Arrays.asList(new GsonBuilder().create().fromJson(blockedUsersJson, Object[].class));
        if (users.contains(uid)) {
            if (users.contains(uid)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this,
                        R.style.AppCompatAlertDialogStyle);
                alertDialog.setTitle("Alert!")
                        .setMessage("You cannot use this app. Sorry for inconvenience.")
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, id) -> finish());

                AlertDialog dialog = alertDialog.create();
                dialog.show();
            }
        }
    }


    /**
     * Opens SettingsActivity on every onCreate while checkSubscription is false; this method never
     * sets it.
     */
    private void checkSubscriptionPrompt() {
        boolean isSubscribed = PrefsHelper.getBoolean("checkSubscription", false);
        if (!isSubscribed) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        } else {
            Log.d("MainActivity", "checkNotificationSubscription: already subscribed");
        }
    }


    /**
     * An open drawer is closed first. Otherwise a second press within 2000 ms of the previous one
     * finishes the activity: a press at t followed by one at t+1500 exits, while one at t+2500
     * only shows the hint again. The time is updated on every press, so each hint restarts the
     * window.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.closeDrawer(GravityCompat.START);
        } else {

            if (lastBackPressed + 2 * 1000 > System.currentTimeMillis())
                finish();
            else
                Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

            lastBackPressed = System.currentTimeMillis();

        }
    }

    /**
     * This and the handlers below only adapt a method to View.OnClickListener by dropping the view
     * argument, so each can be passed as a method reference.
     */
    private void openChallengeHome(View v) {
        startActivity(new Intent(MainActivity.this, ChallengeHomeActivity.class));
    }

    private void onCurrentJobsClick(View view) {
        openCurrentJobs();
    }

    private void onToggleDrawerClick(View view) {
        toggleNavDrawer();
    }

    private void onShareClick(View view) {
        shareApp();
    }

    private void onFacebookClick(View view) {
        openFacebook();
    }

    private void onTwitterClick(View view) {
        openTwitter();
    }

    private void onInstagramClick(View view) {
        openInstagram();
    }

    private void onYoutubeClick(View view) {
        openYoutube();
    }

    private void onTelegramClick(View view) {
        openTelegram();
    }

    private void onRateClick(View view) {
        rateApp();
    }

    private void onMenuClick(View view) {
        toggleNavDrawerFromBar();
    }

    private void onExamsClick(View view) {
        openExams();
    }

    private void onJobsClick(View view) {
        openJobs();
    }

    private void onMaterialClick(View view) {
        openGkHome();
    }

    private void onQuizClick(View view) {
        openQuiz();
    }

    private void onCurrentAffairsClick(View view) {
        openCurrentAffairs();
    }

    private void onDownloadsClick(View view) {
        openDownloads();
    }

    private void onTextbooksClick(View view) {
        openTextbooks();
    }

    private void onVideosClick(View view) {
        openVideos();
    }

    private void onMondayMusingsClick(View view) {
        openMondayMusings();
    }

    private void onBlogClick(View view) {
        openBlog();
    }

    private void onCalendarClick(View view) {
        openCalendar();
    }

    private void onDailyGkClick(View view) {
        openDailyGk();
    }

    private void onOneLinerClick(View view) {
        openOneLiner();
    }

    /**
     * Shares a plain-text message built from the job link and a fixed download line. The chooser
     * is forced, so the user picks the target each time.
     */
    public void shareJob(String strUrl) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Check this job: " + strUrl + "\n\nDownload app: https://app.example/app";
        String shareSub = "Subject";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * Setup order matters here: the binding must be set before any view access, app and
     * PrefsHelper.init must come before the first preference read, and the language must be set
     * before any userData path is built. caUrl and invitationId extras are handled first, so a
     * notification can open a page or an invitation at once. Everything user-specific is skipped
     * when nobody is signed in, but the home cards and their preference-driven visibility are
     * always set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String caUrl = getIntent().getStringExtra("caUrl");
        if (caUrl != null) {
            ShareUtils.openCustomTab(this, caUrl);
        }
        String invitationId = getIntent().getStringExtra("invitationId");
        if (invitationId != null) {
            // Only a successful read shows the invitation; a failed or missing inviter document is
            // ignored.
            firestore.collection("random_users").document(invitationId).get()
                    .addOnSuccessListener(this::showFriendInvitation);
        }

        app = (App) getApplicationContext();

        instance = this;

        PrefsHelper.init(getApplicationContext());

        MobileAds.initialize(this, MainActivity::onAdsInitialized);

        // FLAG_SECURE stops screenshots and screen recording for non-premium users. Premium is
        // read before checkAdminAccess runs during home init, so an admin grant only lifts the
        // flag on a later onCreate.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        checkSubscriptionPrompt();
        FirebaseInAppMessaging inAppMessaging = FirebaseInAppMessaging.getInstance();
        inAppMessaging.setAutomaticDataCollectionEnabled(true);
        inAppMessaging.setMessagesSuppressed(false);

        setupNavigationDrawer();

        showWelcomeIfNotViewed();

        binding.searchField.setOnKeyListener(this::onSearchKey);
        binding.searchButton.setOnClickListener(this::onSearchButtonClick);

        // With no signed-in user, no home init, database check or attendance runs at all.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            AnalyticsLogger.setUserId(MainActivity.this, currentUser.getUid());
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId(currentUser.getUid());
            // Fixes the userData document name that recordAttendance builds from
            // app.getLanguage().
            app.setLanguage("Gujarati");
            if (App.isNetworkAvailable(getApplicationContext())) {
                scheduleHomeInit();
                // The first-run database check runs only on the online path, so an offline start
                // leaves the flag true for a later launch.
                if (isDatabaseFirstCheck())
                    checkDefaultDatabase();
                else Log.d("DB_EVENT", "onCreate: default database already checked before.");
            } else {

                checkConnectionThenLoad(binding.coordinatorLayout);
            }
            // Attendance and presence both mark the day; on a first check they wait for userData.
            if (!isDatabaseFirstCheck())
                recordAttendance(currentUser.getUid());
        }

        loadHomeCards();

        // show_main_calendar defaults to true, so the calendar tile shows unless a stored value
        // hides it.
        if (PrefsHelper.getBoolean("show_main_calendar", true)) {
            binding.homeButtons.calendarLayout.setVisibility(View.VISIBLE);
        } else binding.homeButtons.calendarLayout.setVisibility(View.GONE);

        // The top card's text comes from main_top_card_text, defaulting to "Welcome", when
        // show_main_top_card is true.
        if (PrefsHelper.getBoolean("show_main_top_card", true)) {
            String topCardText = PrefsHelper.getString("main_top_card_text", "Welcome");
            binding.topCardText.setText(topCardText);
            binding.topCardText.setVisibility(View.VISIBLE);
        } else {
            binding.topCardText.setVisibility(View.GONE);
        }

    }

    /**
     * Static because it only logs; ads do not wait for this callback.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
        Log.d("MainActivity", "onInitializationComplete: done");
    }

    /**
     * Refreshes presence every time the screen returns to the foreground, but only after the first
     * database check is done; updateLastSeen itself limits the write to once per day. The uid
     * cached in preferences is preferred, with the auth uid as fallback.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String uid = PrefsHelper.getString("userId", null);
        if (!isDatabaseFirstCheck())
            updateLastSeen(uid == null ? FirebaseAuth.getInstance().getUid() : uid);
        screenTracker.start(this);
        // Also called from onResume, so a normal start reaches setDailyQuote twice.
        app.setDailyQuote("MainActivity");

    }

    /**
     * Each of the eight home cards takes its title and description from preferences with built-in
     * defaults. show_description switches all eight descriptions together, never one at a time.
     */
    private void loadHomeCards() {

        String exams_title = PrefsHelper.getString("home_exams_title", "Exams");
        String exams_desc = PrefsHelper.getString("home_exams_desc", "All Exam Information including detailed syllabus...");
        binding.homeButtons.examTitle.setText(exams_title);
        binding.homeButtons.examDesc.setText(exams_desc);

        String jobs_title = PrefsHelper.getString("home_jobs_title", "Jobs");
        String jobs_desc = PrefsHelper.getString("home_jobs_desc", "Category, qualification wise Job info with all details");
        binding.homeButtons.jobTitle.setText(jobs_title);
        binding.homeButtons.jobDesc.setText(jobs_desc);

        String sm_title = PrefsHelper.getString("home_sm_title", "Study Material");
        String sm_desc = PrefsHelper.getString("home_sm_desc", "GK, One Liner, Daily GK, weekly Current Affairs &amp; more");
        binding.homeButtons.smTitle.setText(sm_title);
        binding.homeButtons.smDesc.setText(sm_desc);

        String quiz_title = PrefsHelper.getString("home_quiz_title", "Play Quiz");
        String quiz_desc = PrefsHelper.getString("home_quiz_desc", "Challenge your friends, Category wise MCQ Quiz, True False etc...");
        binding.homeButtons.quizTitle.setText(quiz_title);
        binding.homeButtons.quizDesc.setText(quiz_desc);

        String ca_title = PrefsHelper.getString("home_ca_title", "Current Affairs");
        String ca_desc = PrefsHelper.getString("home_ca_desc", "To-the-point daily Current Affairs in Gujarati...");
        binding.homeButtons.caTitle.setText(ca_title);
        binding.homeButtons.caDesc.setText(ca_desc);

        String downloads_title = PrefsHelper.getString("home_downloads_title", "Downloads");
        String downloads_desc = PrefsHelper.getString("home_downloads_desc", "Previous Solved Papers, Circulars, Textbooks &amp; more...");
        binding.homeButtons.downloadTitle.setText(downloads_title);
        binding.homeButtons.downloadDesc.setText(downloads_desc);

        String books_title = PrefsHelper.getString("home_books_title", "Online Textbooks");
        String books_desc = PrefsHelper.getString("home_books_desc", "GCERT &amp; NCERT Textbooks for all standards");
        binding.homeButtons.textbookTitle.setText(books_title);
        binding.homeButtons.textbookDesc.setText(books_desc);

        String video_title = PrefsHelper.getString("home_video_title", "Video Tutorials");
        String video_desc = PrefsHelper.getString("home_video_desc", "High quality video tutorials for your preparation");
        binding.homeButtons.videosTitle.setText(video_title);
        binding.homeButtons.videosDesc.setText(video_desc);
        if (PrefsHelper.getBoolean("show_description", true)) {
            binding.homeButtons.examDesc.setVisibility(View.VISIBLE);
            binding.homeButtons.jobDesc.setVisibility(View.VISIBLE);
            binding.homeButtons.smDesc.setVisibility(View.VISIBLE);
            binding.homeButtons.quizDesc.setVisibility(View.VISIBLE);
            binding.homeButtons.caDesc.setVisibility(View.VISIBLE);
            binding.homeButtons.downloadDesc.setVisibility(View.VISIBLE);
            binding.homeButtons.textbookDesc.setVisibility(View.VISIBLE);
            binding.homeButtons.videosDesc.setVisibility(View.VISIBLE);
        } else {
            binding.homeButtons.examDesc.setVisibility(View.GONE);
            binding.homeButtons.jobDesc.setVisibility(View.GONE);
            binding.homeButtons.smDesc.setVisibility(View.GONE);
            binding.homeButtons.quizDesc.setVisibility(View.GONE);
            binding.homeButtons.caDesc.setVisibility(View.GONE);
            binding.homeButtons.downloadDesc.setVisibility(View.GONE);
            binding.homeButtons.textbookDesc.setVisibility(View.GONE);
            binding.homeButtons.videosDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the daily quote again on every resume, including returns from other screens that do not
     * pass through onStart.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (app != null) {
            app.setDailyQuote("MainActivity");
        }

    }

    /**
     * Sends the share_body string resource as plain text through a forced chooser.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = getResources().getString(R.string.main_share_body);
        String shareSub = "Subject";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void onSearchButtonClick(View view) {
        performSearch();
    }

    /**
     * Leading and trailing spaces are trimmed, and an empty or blank query does nothing. The query
     * travels in SearchManager.QUERY with ACTION_SEARCH, the form a search screen reads. The field
     * is cleared and unfocused only after the search screen has been started.
     */
    private void performSearch() {
        String query = binding.searchField.getText().toString().trim();
        if (!query.isEmpty()) {

            Intent intent = new Intent(this, SearchActivity.class);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, query);
            startActivity(intent);

            // Clear the text in searchField
            binding.searchField.setText("");

            // clear focus from searchField
            binding.searchField.clearFocus();
        }
    }

    public void openBlog() {
        startActivity(new Intent(MainActivity.this, BlogActivity.class));
    }

    public void openCalendar() {
        startActivity(new Intent(MainActivity.this, CalendarActivity.class));
    }

    public void openCurrentAffairs() { startActivity(new Intent(MainActivity.this, CAActivity.class)); }

    public void openDailyGk() {
        startActivity(new Intent(MainActivity.this, DailyGKActivity.class));
    }

    public void openDownloads() {
        startActivity(new Intent(MainActivity.this, ResourceHomeActivity.class));
    }

    public void openFacebook() {
        String facebookUrl = PrefsHelper.getString("link_facebook", "https://www.facebook.com/examplepage");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(facebookUrl));
        startActivity(browserIntent);
    }

    public void openInstagram() {
        String instagramUrl = PrefsHelper.getString("link_instagram", "https://www.instagram.com/examplepage/");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(instagramUrl));
        startActivity(browserIntent);
    }

    /**
     * ResourceActivity is reused for several lists; resource_type picks the list and
     * resource_title the heading.
     */
    public void openMondayMusings() {
        Intent intent = new Intent(MainActivity.this, ResourceActivity.class);
        intent.putExtra("resource_title", "Monday Musings PDF");
        intent.putExtra("resource_type", "monday-musings");
        startActivity(intent);
    }

    public void openExams() {
        startActivity(new Intent(MainActivity.this, ExamsActivity.class));
    }

    public void openJobs() {
        startActivity(new Intent(MainActivity.this, JobHomeActivity.class));
    }

    /**
     * Opens the start drawer when it is closed and closes it when it is open.
     */
    public void toggleNavDrawer() {
        if (!binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.openDrawer(GravityCompat.START);
        } else {
            binding.drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Opens JobActivity with a heading and a feed URL that has no maxResults limit, so the full
     * list is paged there rather than the five-item preview.
     */
    public void openCurrentJobs() {
        Bundle bundle = new Bundle();
        bundle.putString("section_name", "current_jobs");
        Intent intent = new Intent(MainActivity.this, JobActivity.class);
        intent.putExtra("title", "Current Jobs");
        intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Current%20Jobs&key=YOUR_API_KEY");
        startActivity(intent);

    }

    public void openOneLiner() {
        startActivity(new Intent(MainActivity.this, OneLinerActivity.class));
    }

    /**
     * Behaves exactly like toggleNavDrawer and is kept as a separate entry point for the bar
     * button.
     */
    public void toggleNavDrawerFromBar() {
        if (!binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.openDrawer(GravityCompat.START);
        } else {
            binding.drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Appends the stored page token when it is not "", and stops when a previous response left no
     * token, so at the end of the feed no request is sent. The progress bar is hidden only when a
     * body arrives; a failure shows the error message as a long toast. Retrofit delivers these
     * callbacks on the main thread on Android, so the views and adapter can be touched directly.
     */
    private void loadJobPosts(String url) {
        if (!Objects.equals(nextPageToken, "")) {
            url = url + "&pageToken=" + nextPageToken;
        }
        if (nextPageToken == null) {
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);

        BloggerApi.getJobPostApi().getPosts(url).enqueue(new Callback<JobPostList>() {
            @Override
            public void onResponse(Call<JobPostList> call, Response<JobPostList> response) {
                JobPostList job_post_list = response.body();

                if (job_post_list != null) {
                    // Saved before the items are checked, so even an empty page advances or ends
                    // the paging.
                    nextPageToken = job_post_list.getNextPageToken();


                    if (job_post_list.getItems() == null) {
                        Toast.makeText(MainActivity.this, "No posts found", Toast.LENGTH_SHORT).show();
                    } else {
                        // Appends rather than replaces, so repeated loads grow the list;
                        // notifyDataSetChanged redraws every row.
                        jobs.addAll(job_post_list.getItems());
                        jobAdapter.notifyDataSetChanged();

                    }
                    binding.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JobPostList> call, Throwable t) {
                Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Banner ids must be integer strings, because parseInt throws NumberFormatException otherwise.
     * Comparing "2" with "10" gives 2 - 10 = -8, so 2 sorts first.
     */
    private static int compareBannerIds(TopBanner b1, TopBanner b2) {
        return Integer.parseInt(b1.getBannerId()) - Integer.parseInt(b2.getBannerId());
    }

    public void openQuiz() {
        startActivity(new Intent(MainActivity.this, QuizHomeActivity.class));
    }

    public void openGkHome() {
        startActivity(new Intent(MainActivity.this, GKHomeActivity.class));
    }

    /**
     * The social links (Telegram here, plus Facebook, Instagram, Twitter and YouTube) all open a
     * preference-provided URL, or its default, in whatever app handles ACTION_VIEW.
     */
    public void openTelegram() {
        String telegramUrl = PrefsHelper.getString("link_telegram", "https://t.me/examplepage");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(telegramUrl));
        startActivity(browserIntent);
    }

    public void openTextbooks() {
        startActivity(new Intent(MainActivity.this, TextbookListActivity.class));
    }

    public void openTwitter() {
        String twitterUrl = PrefsHelper.getString("link_twitter", "https://www.twitter.com/examplepage");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(twitterUrl));
        startActivity(intent);
    }

    public void openVideos() {
        startActivity(new Intent(MainActivity.this, VideoActivity.class));
    }

    public void openYoutube() {
        String youtubeUrl = PrefsHelper.getString("link_youtube", "https://youtube.com/user/examplepage");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(youtubeUrl));
        startActivity(intent);
    }

    /**
     * Opens this package's page in the Play Store app through a market: URI. On Lollipop and later
     * the flags keep the store out of this task's history and open it as its own document. If no
     * app handles market: links, ActivityNotFoundException switches to the Play Store web page for
     * the same package id.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

}
