/*
 * Pulls Firebase Remote Config values and copies a fixed set of them into the app-wide preferences
 * held by PrefsHelper, so other code can read them without waiting on the network. The constructor
 * starts a fetch. A successful fetch leads to activate(), and once activation ends, whether it
 * succeeded or failed, syncConfig() writes each listed key under the same name it has in Remote
 * Config. A failed fetch leads to no sync here, so the preferences keep whatever was written last.
 */
package app.settings;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;
import com.brarotra.main.R;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RemoteConfigLoader {
    /**
     * Process-wide Remote Config singleton that every callback and syncConfig read from.
     */
    FirebaseRemoteConfig remoteConfig;

    public RemoteConfigLoader(Context context) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Uses the application context. This must run before syncConfig, which writes through
        // PrefsHelper's static preferences.
        PrefsHelper.init(context.getApplicationContext());
        FirebaseRemoteConfigSettings config = new FirebaseRemoteConfigSettings.Builder().build();
        // Default builder settings. The call is asynchronous and is not awaited before the fetch
        // below.
        remoteConfig.setConfigSettingsAsync(config);
        // Cached values younger than 6 hours (TimeUnit gives 21600 seconds) are reused instead of
        // contacting the server.
        Task<Void> fetchTask = remoteConfig.fetch(TimeUnit.HOURS.toSeconds(6));
        // In-app defaults from the XML resource, also set asynchronously. They fill any key that
        // the active remote values lack.
        remoteConfig.setDefaultsAsync(R.xml.rc_defaults);
        // Only success is listened for, so a failed fetch ends the chain without a sync.
        fetchTask.addOnSuccessListener(this::onFetchSuccess);
    }

    /**
     * Handles the result of activate(). An unsuccessful task is skipped here because
     * onActivateFailure runs for the same failure and does the sync, so syncConfig runs once
     * either way.
     */
    private void onActivateComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // True when fetched values replaced the active ones, false when the fetched set was
            // already active. Both cases still sync.
            boolean changed = task.getResult();
            if (changed) {
                Log.d("CheckIs", "RC updated");
            } else {
                Log.d("CheckIs", "RC not updated");
            }
            syncConfig();
        }
    }

    private void onActivateFailure(Exception e) {
        Log.d("FirebaseConfig", "onFailure: ERROR: " + e.getMessage());
        // Syncs anyway, so the preferences get whatever values are still active, or the defaults,
        // after a failed activation.
        syncConfig();
    }

    private void onFetchSuccess(Void unused) {
        Log.d("CheckIs", "onSuccess: task success in firebase config");
        // Makes the fetched values the ones that getAll and the getters return. Without this step,
        // syncConfig would still see the earlier set.
        remoteConfig.activate()
                .addOnCompleteListener(this::onActivateComplete)
                .addOnFailureListener(this::onActivateFailure);
    }

    /**
     * Public, so it can be called directly, even before any fetch ends, in which case it copies
     * the current active values or the defaults. A key missing from both yields the library's
     * static default: false, an empty string, or 0.
     */
    public void syncConfig() {
        Log.d("CheckIs", "fetchConfig: start");
        // Debug logging only: each key with its value object.
        Set<Map.Entry<String, FirebaseRemoteConfigValue>> entries = remoteConfig.getAll().entrySet();
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : entries) {
            Log.d("RC Result", "Key: " + entry.getKey() + " = " + entry.getValue().toString());
        }

        Log.d("RC Result", new Gson().toJson(remoteConfig.getAll()));

        // Each put is a separate edit and apply, so a reader may briefly see some keys updated and
        // others not.
        PrefsHelper.putBoolean("show_main_calendar", remoteConfig.getBoolean("show_main_calendar"));
        PrefsHelper.putBoolean("quote_enable", remoteConfig.getBoolean("quote_enable"));
        PrefsHelper.putBoolean("show_main_top_card", remoteConfig.getBoolean("show_main_top_card"));
        PrefsHelper.putString("main_top_card_text", remoteConfig.getString("main_top_card_text"));
        PrefsHelper.putString("banners", remoteConfig.getString("banners"));
        PrefsHelper.putString("blockedUsers", remoteConfig.getString("blockedUsers"));
        // Stored as a string, not a boolean, so readers must use getString for this key.
        PrefsHelper.putString("isAdmin", remoteConfig.getString("isAdmin"));

        PrefsHelper.putString("welcome_action", remoteConfig.getString("welcome_action"));
        PrefsHelper.putString("welcome_btn_text", remoteConfig.getString("welcome_btn_text"));
        PrefsHelper.putString("welcome_date", remoteConfig.getString("welcome_date"));
        PrefsHelper.putString("welcome_desc", remoteConfig.getString("welcome_desc"));
        PrefsHelper.putString("welcome_destination", remoteConfig.getString("welcome_destination"));
        PrefsHelper.putString("welcome_image", remoteConfig.getString("welcome_image"));
        PrefsHelper.putString("welcome_title", remoteConfig.getString("welcome_title"));

        //Start Update Version Fields
        PrefsHelper.putString("update_last_update", remoteConfig.getString("update_last_update"));
        PrefsHelper.putString("update_version_title", remoteConfig.getString("update_version_title"));
        PrefsHelper.putString("update_version_description", remoteConfig.getString("update_version_description"));
        // getLong is narrowed to int, which keeps only the low 32 bits. For example, 4294967297
        // (2^32 + 1) is stored as 1, and 3000000000 comes out as -1294967296.
        PrefsHelper.putInt("update_version_latest", (int) remoteConfig.getLong("update_version_latest"));
        PrefsHelper.putInt("update_version_force", (int) remoteConfig.getLong("update_version_force"));
        //Ends Update Version Fields

        PrefsHelper.putInt("ad_after_ca", (int) remoteConfig.getLong("ad_after_ca"));

        PrefsHelper.putString("ca_interstitial", remoteConfig.getString("ca_interstitial"));
        PrefsHelper.putString("quiz_interstitial", remoteConfig.getString("quiz_interstitial"));
        PrefsHelper.putString("one_liner_interstitial", remoteConfig.getString("one_liner_interstitial"));

        // The same narrowing to int applies to every count below.
        PrefsHelper.putInt("reward_ad_coins", (int) remoteConfig.getLong("reward_ad_coins"));
        PrefsHelper.putInt("welcome_bonus_coins", (int) remoteConfig.getLong("welcome_bonus_coins"));
        PrefsHelper.putInt("attendance_coins", (int) remoteConfig.getLong("attendance_coins"));
        PrefsHelper.putInt("no_of_minute_challenge", (int) remoteConfig.getLong("no_of_minute_challenge"));
        PrefsHelper.putInt("challenge_max_retry", (int) remoteConfig.getLong("challenge_max_retry"));
        PrefsHelper.putInt("allow_delete_after_days", (int) remoteConfig.getLong("allow_delete_after_days"));
        PrefsHelper.putInt("no_of_questions_challenge", (int) remoteConfig.getLong("no_of_questions_challenge"));
        PrefsHelper.putInt("no_of_questions_true_false", (int) remoteConfig.getLong("no_of_questions_true_false"));
        PrefsHelper.putInt("no_of_questions_random", (int) remoteConfig.getLong("no_of_questions_random"));
        PrefsHelper.putInt("no_of_milliseconds_true_false", (int) remoteConfig.getLong("no_of_milliseconds_true_false"));
        PrefsHelper.putInt("total_mcqs", (int) remoteConfig.getLong("total_mcqs"));
        PrefsHelper.putInt("total_true_false", (int) remoteConfig.getLong("total_true_false"));
        PrefsHelper.putInt("total_one_liner", (int) remoteConfig.getLong("total_one_liner"));
        PrefsHelper.putInt("ad_after_one_liner", (int) remoteConfig.getLong("ad_after_one_liner"));
        PrefsHelper.putInt("quiz_time_random", (int) remoteConfig.getLong("quiz_time_random"));
        PrefsHelper.putInt("random_users_find_limit", (int) remoteConfig.getLong("random_users_find_limit"));


        // Color values are copied as raw strings. No format check happens here, so a malformed
        // value reaches whoever parses it.
        PrefsHelper.putString("drawer_button_background_color", remoteConfig.getString("drawer_button_background_color"));
        PrefsHelper.putString("drawer_background_color", remoteConfig.getString("drawer_background_color"));
        PrefsHelper.putString("drawer_desc", remoteConfig.getString("drawer_desc"));
        PrefsHelper.putString("drawer_title", remoteConfig.getString("drawer_title"));
        PrefsHelper.putString("drawer_image", remoteConfig.getString("drawer_image"));
        PrefsHelper.putString("drawer_button_destination", remoteConfig.getString("drawer_button_destination"));
        PrefsHelper.putString("drawer_button_action", remoteConfig.getString("drawer_button_action"));
        PrefsHelper.putString("drawer_button", remoteConfig.getString("drawer_button"));
        PrefsHelper.putString("drawer_title_color", remoteConfig.getString("drawer_title_color"));
        PrefsHelper.putString("drawer_desc_color", remoteConfig.getString("drawer_desc_color"));
        PrefsHelper.putString("drawer_header_image", remoteConfig.getString("drawer_header_image"));

        //Promo links
        PrefsHelper.putString("promo_mcq", remoteConfig.getString("promo_mcq"));
        PrefsHelper.putString("promo_true_false", remoteConfig.getString("promo_true_false"));
        PrefsHelper.putString("promo_one_liner", remoteConfig.getString("promo_one_liner"));
        //Stop Promo Link

        //Social Fields
        PrefsHelper.putString("link_youtube", remoteConfig.getString("link_youtube"));
        PrefsHelper.putString("link_twitter", remoteConfig.getString("link_twitter"));
        PrefsHelper.putString("link_telegram", remoteConfig.getString("link_telegram"));
        PrefsHelper.putString("link_instagram", remoteConfig.getString("link_instagram"));
        PrefsHelper.putString("link_facebook", remoteConfig.getString("link_facebook"));
        //Social Fields

        //Home row for Dynamic NavButtons
        PrefsHelper.putString("home_one_liner", remoteConfig.getString("home_one_liner"));
        PrefsHelper.putString("home_daily_gk", remoteConfig.getString("home_daily_gk"));
        PrefsHelper.putString("home_calendar", remoteConfig.getString("home_calendar"));
        PrefsHelper.putString("home_blog", remoteConfig.getString("home_blog"));
        PrefsHelper.putString("home_challenge", remoteConfig.getString("home_challenge"));
        PrefsHelper.putString("home_mm", remoteConfig.getString("home_mm"));
        // The only boolean in this block; the other home keys are strings.
        PrefsHelper.putBoolean("show_description", remoteConfig.getBoolean("show_description"));
        //Stop Dynamic NavButtons

        //Navigation buttons
        PrefsHelper.putString("home_downloads_title", remoteConfig.getString("home_downloads_title"));
        // Title and description pairs are copied verbatim, and an unset key becomes an empty
        // string, not null.
        PrefsHelper.putString("home_downloads_desc", remoteConfig.getString("home_downloads_desc"));
        PrefsHelper.putString("home_ca_title", remoteConfig.getString("home_ca_title"));
        PrefsHelper.putString("home_ca_desc", remoteConfig.getString("home_ca_desc"));
        PrefsHelper.putString("home_quiz_title", remoteConfig.getString("home_quiz_title"));
        PrefsHelper.putString("home_quiz_desc", remoteConfig.getString("home_quiz_desc"));
        PrefsHelper.putString("home_sm_title", remoteConfig.getString("home_sm_title"));
        PrefsHelper.putString("home_sm_desc", remoteConfig.getString("home_sm_desc"));
        PrefsHelper.putString("home_jobs_title", remoteConfig.getString("home_jobs_title"));
        PrefsHelper.putString("home_jobs_desc", remoteConfig.getString("home_jobs_desc"));
        PrefsHelper.putString("home_exams_title", remoteConfig.getString("home_exams_title"));
        PrefsHelper.putString("home_exams_desc", remoteConfig.getString("home_exams_desc"));
        PrefsHelper.putString("home_books_title", remoteConfig.getString("home_books_title"));
        PrefsHelper.putString("home_books_desc", remoteConfig.getString("home_books_desc"));
        PrefsHelper.putString("home_video_title", remoteConfig.getString("home_video_title"));
        // Last write of the sync. Nothing signals callers that it finished, so readers cannot tell
        // whether these values came from this sync or an earlier one.
        PrefsHelper.putString("home_video_desc", remoteConfig.getString("home_video_desc"));
        //Navigation buttons
    }
}
