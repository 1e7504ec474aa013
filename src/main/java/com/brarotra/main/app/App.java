/*
 * Holds the app's process-wide session state in an Application subclass. On start it subscribes to
 * the "global" and "riGlobal" topics through ShareUtils, starts a remote config sync, stores
 * itself in a static field, and fills the user fields from the signed-in Firebase user plus a
 * token saved in the private "settings" preferences. The rest is plain getters and setters over
 * mutable in-memory fields that live only as long as the process. Several setters write into
 * fields that other accessors also use, so a value must be read back through the getter named in
 * that setter's comment, and the two writers of a field overwrite each other. A static helper
 * checks for an active mobile or Wi-Fi connection.
 */
package com.brarotra.main.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.settings.RemoteConfigLoader;
import app.settings.ShareUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.brarotra.main.model.Challenge;
import com.brarotra.main.model.Job;
import com.brarotra.main.model.QuizSummary;
import com.brarotra.main.model.TopBanner;
import com.brarotra.main.model.TrueFalse;

import java.util.Date;
import java.util.List;

public class App extends Application {
    /**
     * Stays null until onCreate reaches its assignment, which comes after the topic subscriptions
     * and the config sync have been started.
     */
    private static App instance;
    private String state;
    private String gender;
    private String occupation;
    private String region;
    private String city;
    private String country;
    private String dailyQuote;
    private boolean premium;
    private boolean online;
    private String sessionId;
    private String version;
    private String language;
    /**
     * firstName, lastName, nickname, avatar and phone also hold the WebviewActivity inputs written
     * by the setFile* methods. A profile value and a file value stored in the same field replace
     * each other.
     */
    private String firstName;
    private String lastName;
    private String nickname;
    private String email;
    private String phone;
    private String photoUrl;
    private List<QuizSummary> quizSummaries;
    private int coins;
    /**
     * Written by both setCurrentQuizId and setChallengeType, so getCurrentQuizId returns whichever
     * of the two ran last.
     */
    private String currentQuizId;
    private String currentSubject;
    /**
     * Written by both setTopics and setPlayedQuizIds. The caller's list reference is stored as
     * given, so later changes to that list show through getTopics.
     */
    private List<String> topics;
    private String avatar;
    private boolean notificationsEnabled;
    private List<TopBanner> topBanners;
    private List<Job> jobs;
    private String lastUpdate;
    private Date lastSync;
    private List<String> bookmarks;
    private List<TrueFalse> trueFalseList;
    private String fcmToken;
    private Challenge currentChallenge;
    private String name;
    private String userId;
    /**
     * Filled from SharedPreferences by loadUserProfile, or directly by setToken.
     */
    private String token;

    /**
     * Reads the "token" key from the private "settings" preferences file and returns null when
     * that key was never written. It goes through the application context, which is available from
     * onCreate onward.
     */
    private String loadToken() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        return prefs.getString("token", null);
    }

    /**
     * Copies the current Firebase user's uid, profile strings and photo URL into the fields, then
     * loads the saved token. When no user is signed in it returns without touching any field, so
     * values from an earlier call or setter remain.
     */
    public void loadUserProfile() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            setUserId(user.getUid());
            setEmail(user.getDisplayName());
            setName(user.getEmail());
            // getPhotoUrl can be null for accounts without a photo. The check avoids calling
            // toString on null and leaves photoUrl at its previous value.
            if (user.getPhotoUrl() != null) setPhotoUrl(user.getPhotoUrl().toString());
            setToken(loadToken());
            // The language is fixed here for every signed-in user and overrides any earlier
            // setLanguage call.
            setLanguage("Gujarati");
        }
    }

    /**
     * Returns true only when the active network's type is mobile or Wi-Fi. Any other type, or no
     * active network at all, gives false. It relies on the deprecated NetworkInfo API.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        final int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                // Each pass compares the active network's type with one entry of networkTypes. For
                // example, with {MOBILE, WIFI} an active Wi-Fi network fails the first pass and
                // sets result on the second.
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null &&
                        networkInfo.getType() == networkType) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // An exception ends the check with the value gathered so far, which is false unless a
            // match was already found. Examples are a null context, a null service giving a
            // NullPointerException, or a SecurityException when the network-state permission is
            // missing.
            return result;
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs on every process start, before any screen. The subscriptions are issued again each
        // time, with no check whether they already exist.
        ShareUtils.subscribeToTopic("global");
        ShareUtils.subscribeToTopic("riGlobal");
        RemoteConfigLoader loader = new RemoteConfigLoader(getApplicationContext());
        // The config sync is started before the user profile is loaded.
        loader.syncConfig();
        instance = this;
        // Runs last. If no Firebase user is signed in yet, the user fields stay null until
        // loadUserProfile is called again.
        loadUserProfile();
    }

    public String getPhone() {
        // Returns the page URL instead when setFileUrl was the last writer of this field.
        return phone;
    }

    public List<TrueFalse> getTrueFalseList() {
        return trueFalseList;
    }

    public int getCoins() {
        return coins;
    }

    public String getName() {
        return name;
    }

    /**
     * The signed-in user's id. Not named getUserId: Context already has a (hidden) int getUserId(),
     * which javac sees in the android-all jar this app compiles against.
     */
    public String getUid() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setTopBanners(List<TopBanner> topBanners) {
        this.topBanners = topBanners;
    }

    public void setJobs(List<Job> jobs) {
        this.jobs = jobs;
    }

    public void setCurrentQuizId(String currentQuizId) {
        this.currentQuizId = currentQuizId;
    }

    public void setCurrentSubject(String currentSubject) {
        this.currentSubject = currentSubject;
    }

    public void setDailyQuote(String dailyQuote) {
        this.dailyQuote = dailyQuote;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    /** Challenge mode ("random", "friend", ...), read back through getCurrentQuizId. */
    public void setChallengeType(String challengeType) {
        // Overwrites any quiz id stored by setCurrentQuizId, and setCurrentQuizId likewise
        // overwrites this value.
        this.currentQuizId = challengeType;
    }

    /** Played quiz ids, read back through getTopics. */
    public void setPlayedQuizIds(List<String> playedQuizIds) {
        // Replaces the list set by setTopics, and setTopics likewise replaces this one.
        this.topics = playedQuizIds;
    }

    /** WebviewActivity input: type, read through getFirstName. */
    public void setFileType(String fileType) {
        // Shares firstName with setFirstName, and the later call wins.
        this.firstName = fileType;
    }

    /** WebviewActivity input: item id, read through getLastName. */
    public void setFileId(String fileId) {
        // Shares lastName with setLastName, and the later call wins.
        this.lastName = fileId;
    }

    /** WebviewActivity input: header title, read through getNickname. */
    public void setFileCategory(String fileCategory) {
        // Shares nickname with setNickname, and the later call wins.
        this.nickname = fileCategory;
    }

    /** WebviewActivity input: sub-title, read through getAvatar. */
    public void setFileTitle(String fileTitle) {
        // Shares avatar with setAvatar, and the later call wins.
        this.avatar = fileTitle;
    }

    /** WebviewActivity input: page URL, read through getPhone. */
    public void setFileUrl(String fileUrl) {
        // Shares phone with setPhone, so getPhone returns whichever value was stored last.
        this.phone = fileUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setBookmarks(List<String> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setQuizSummaries(List<QuizSummary> quizSummaries) {
        this.quizSummaries = quizSummaries;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCurrentChallenge(Challenge currentChallenge) {
        this.currentChallenge = currentChallenge;
    }

    public List<TopBanner> getTopBanners() {
        return topBanners;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<Job> getJobs() {
        return jobs;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrentQuizId() {
        return currentQuizId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCurrentSubject() {
        return currentSubject;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getDailyQuote() {
        return dailyQuote;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public List<String> getBookmarks() {
        return bookmarks;
    }

    public void setLastSync(Date lastSync) {
        this.lastSync = lastSync;
    }

    public List<QuizSummary> getQuizSummaries() {
        return quizSummaries;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getState() {
        return state;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Challenge getCurrentChallenge() {
        return currentChallenge;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCity() {
        return city;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountry() {
        return country;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setTrueFalseList(List<TrueFalse> trueFalseList) {
        this.trueFalseList = trueFalseList;
    }

    public void setCoins(int coins) {
        // No bounds check is made, so any int, including a negative one, is stored as given.
        this.coins = coins;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLanguage() {
        return language;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLastName() {
        return lastName;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFirstName() {
        return firstName;
    }
}
