/*
 * Shows the app's preference screen and keeps remote state in step with its switches.
 * SettingsActivity inflates its layout, sets the toolbar and places SettingsFragment into
 * settings_container; until the checkSubscription flag is stored, it also shows a notice asking
 * the user to set notification preferences. SettingsFragment loads pref_general and gives each
 * notification switch a listener that subscribes to or unsubscribes from one Firebase Cloud
 * Messaging topic. The random-challenge switch instead writes to two Firestore documents and saves
 * a local flag only after both writes succeed. While a request is pending, its switch is disabled.
 */
package com.brarotra.main.ui.settings;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.PrefsHelper;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brarotra.main.R;
import com.brarotra.main.app.App;

import app.binding.SettingsBinding;

import analytics.AnalyticsLogger;

public class SettingsActivity extends AppCompatActivity {

  /**
   * View binding for the settings layout, giving access to the root view and the toolbar.
   */
  private SettingsBinding binding;

  /**
   * A {@link PreferenceFragmentCompat} that shows a hierarchy of preferences to the user.
   */
  public static class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Supplies the signed-in uid for the Firestore writes made by the challenge switch.
     */
    private App app;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.pref_general, rootKey);

      // app is assigned before any listener can fire, because updateInvitationPreference and
      // updateRandomAllow read app.getUid().
      app = (App) requireContext().getApplicationContext();
      // PrefsHelper is initialised with the application context before any handler here writes
      // through it.
      PrefsHelper.init(requireContext().getApplicationContext());

      // Get CHALLENGE preferences
      Preference challengeRandomPreference = findPreference("challenge_state_allow_random");
      // findPreference returns null when the key is not in pref_general, so each listener is
      // attached only if its preference exists.
      if (challengeRandomPreference != null) {
        challengeRandomPreference.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              // newValue is cast to Boolean, so every key handled here must be a two-state
              // preference such as a switch or check box; any other type throws
              // ClassCastException.
              boolean isChecked = (Boolean) newValue;
              updateInvitationPreference(
                  preference.getKey().equals("challenge_state_allow_random") && isChecked,
                  challengeRandomPreference);
              // Returning true accepts the new value at once, independently of how the
              // asynchronous Firestore calls end.
              return true;
            });
      }

      // Get NOTIFICATION preferences
      Preference statePreferenceIndia = findPreference("notifications_state_india");
      // Each notification switch maps to one topic: checked subscribes, unchecked unsubscribes;
      // here notifications_state_india maps to jobIndia.
      if (statePreferenceIndia != null) {
        statePreferenceIndia.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              // The listener is attached only to this preference, so the key check always matches
              // and the branch follows isChecked alone.
              if (preference.getKey().equals("notifications_state_india") && isChecked) {
                subscribeTopic("jobIndia", statePreferenceIndia);
              } else {
                unsubscribeTopic("jobIndia", statePreferenceIndia);
              }

              return true;
            });
      }

      Preference statePreferenceGujarat = findPreference("notifications_state_gujarat");
      // notifications_state_gujarat maps to the topic jobGujarat.
      if (statePreferenceGujarat != null) {
        statePreferenceGujarat.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_gujarat") && isChecked) {
                subscribeTopic("jobGujarat", statePreferenceGujarat);
              } else {
                unsubscribeTopic("jobGujarat", statePreferenceGujarat);
              }

              return true;
            });
      }

      Preference statePreferenceCA = findPreference("notifications_state_ca");
      // notifications_state_ca maps to the topic currentAffairs.
      if (statePreferenceCA != null) {
        statePreferenceCA.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_ca") && isChecked) {
                subscribeTopic("currentAffairs", statePreferenceCA);
              } else {
                unsubscribeTopic("currentAffairs", statePreferenceCA);
              }

              return true;
            });
      }

      Preference statePreferenceDailyGK = findPreference("notifications_state_daily_gk");
      // notifications_state_daily_gk maps to the topic dailyGK.
      if (statePreferenceDailyGK != null) {
        statePreferenceDailyGK.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_daily_gk") && isChecked) {
                subscribeTopic("dailyGK", statePreferenceDailyGK);
              } else {
                unsubscribeTopic("dailyGK", statePreferenceDailyGK);
              }

              return true;
            });
      }

      Preference statePreferenceForumAll = findPreference("notifications_state_forum_all");
      // The forum switches here and below map to topics named after their keys with the
      // pref_forum_ prefix, for example notifications_state_forum_all to pref_forum_all.
      if (statePreferenceForumAll != null) {
        statePreferenceForumAll.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_forum_all") && isChecked) {
                subscribeTopic("pref_forum_all", statePreferenceForumAll);
              } else {
                unsubscribeTopic("pref_forum_all", statePreferenceForumAll);
              }

              return true;
            });
      }

      Preference statePreferenceForumNew = findPreference("notifications_state_forum_new_topic");
      if (statePreferenceForumNew != null) {
        statePreferenceForumNew.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_forum_new_topic") && isChecked) {
                subscribeTopic("pref_forum_new_topic", statePreferenceForumNew);
              } else {
                unsubscribeTopic("pref_forum_new_topic", statePreferenceForumNew);
              }

              return true;
            });
      }

      Preference statePreferenceForumComment = findPreference("notifications_state_forum_comment_on_my_topic");
      if (statePreferenceForumComment != null) {
        statePreferenceForumComment.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_forum_comment_on_my_topic")
                  && isChecked) {
                subscribeTopic("pref_forum_comment_on_my_topic", statePreferenceForumComment);
              } else {
                unsubscribeTopic("pref_forum_comment_on_my_topic", statePreferenceForumComment);
              }

              return true;
            });
      }

      Preference statePreferenceForumLikeTopic =
          findPreference("notifications_state_forum_like_my_topic");
      if (statePreferenceForumLikeTopic != null) {
        statePreferenceForumLikeTopic.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_forum_like_my_topic")
                  && isChecked) {
                subscribeTopic("pref_forum_like_my_topic", statePreferenceForumLikeTopic);
              } else {
                unsubscribeTopic("pref_forum_like_my_topic", statePreferenceForumLikeTopic);
              }

              return true;
            });
      }

      Preference statePreferenceForumLikeComment =
          findPreference("notifications_state_forum_like_my_comment");
      if (statePreferenceForumLikeComment != null) {
        statePreferenceForumLikeComment.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.getKey().equals("notifications_state_forum_like_my_comment")
                  && isChecked) {
                subscribeTopic("pref_forum_like_my_comment", statePreferenceForumLikeComment);
              } else {
                unsubscribeTopic("pref_forum_like_my_comment", statePreferenceForumLikeComment);
              }

              return true;
            });
      }
    }

    /**
     * Disables the switch while users/{uid} gets allow_random_invitation. On success it re-enables
     * the switch and continues to updateRandomAllow; on failure it shows the error and re-enables
     * the switch, and the chain stops there.
     */
    private void updateInvitationPreference(boolean isChecked, Preference preference) {
      preference.setEnabled(false);
      FirebaseFirestore firestore = FirebaseFirestore.getInstance();
      DocumentReference docRef = firestore.collection("users").document(app.getUid());
      docRef.update("allow_random_invitation", isChecked)
          .addOnSuccessListener(
              result -> {
                preference.setEnabled(true);
                // The second write starts only after the first succeeds, so random_users is never
                // updated unless the user document was.
                updateRandomAllow(isChecked);
              })
          .addOnFailureListener(
              e -> {
                Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                preference.setEnabled(true);
              });
    }

    /**
     * Writes allow_random to random_users/{uid}; only when that succeeds is the choice stored
     * locally, so the local flag changes only after both remote writes succeed.
     */
    private void updateRandomAllow(boolean isChecked) {
      FirebaseFirestore firestore = FirebaseFirestore.getInstance();
      DocumentReference docRef = firestore.collection("random_users").document(app.getUid());
      docRef.update("allow_random", isChecked)
          .addOnSuccessListener(result -> saveRandomInvitation(isChecked, result))
          .addOnFailureListener(e -> Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * The Void result is unused; the local allow_random_invitation flag is set to the same value
     * that was written remotely.
     */
    private static void saveRandomInvitation(boolean isChecked, Void result) {
      PrefsHelper.putBoolean("allow_random_invitation", isChecked);
    }

    /**
     * Disables the switch until the topic request ends, so a quick second toggle cannot send
     * overlapping requests.
     */
    private void subscribeTopic(String topic, Preference preference) {
      preference.setEnabled(false);
      FirebaseMessaging.getInstance()
          .subscribeToTopic(topic)
          .addOnSuccessListener(result -> onTopicSubscribed(preference, topic, result))
          .addOnFailureListener(e -> onTopicSubscribeFailed(topic, preference, e));
    }

    /**
     * On failure the error message is shown and the switch is enabled again with its new value
     * kept.
     */
    private void onTopicSubscribeFailed(String topic, Preference preference, Exception e) {
      Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
      preference.setEnabled(true);
    }

    /**
     * Mirrors subscribeTopic: disables the switch, then calls onTopicUnsubscribed or
     * onTopicUnsubscribeFailed.
     */
    private void unsubscribeTopic(String topic, Preference preference) {
      preference.setEnabled(false);
      FirebaseMessaging.getInstance()
          .unsubscribeFromTopic(topic)
          .addOnSuccessListener(result -> onTopicUnsubscribed(preference, topic, result))
          .addOnFailureListener(e -> onTopicUnsubscribeFailed(topic, preference, e));
    }

    /**
     * Re-enables the switch once the unsubscribe has gone through.
     */
    private static void onTopicUnsubscribed(Preference preference, String topic,
        Void result) {
      preference.setEnabled(true);
      Bundle data = new Bundle();
      data.putString("section_disable", topic);
    }

    /**
     * Shows the error and re-enables the switch, as the subscribe failure path does.
     */
    private void onTopicUnsubscribeFailed(String topic, Preference preference, Exception e) {
      Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
      preference.setEnabled(true);
    }

    /**
     * Re-enables the switch and logs a notification_enable event with the topic under the key
     * section_enabled.
     */
    private void onTopicSubscribed(Preference preference, String topic, Void result) {
      preference.setEnabled(true);
      Bundle data = new Bundle();
      data.putString("section_enabled", topic);
      AnalyticsLogger.logEvent(getContext(), "notification_enable", data);
    }
  }

  /**
   * Sets up the toolbar with an up arrow and the title "Settings", then shows the preference
   * fragment.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = SettingsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setSupportActionBar(binding.settingsPageToolbar.toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Settings");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Replaces whatever is in settings_container with a new SettingsFragment each time onCreate
    // runs.
    getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();

    // The notice appears on every visit until checkSubscription is stored as true; it cannot be
    // cancelled, so only OK closes it.
    if (!PrefsHelper.getBoolean("checkSubscription", false)) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
      alertDialogBuilder
          .setTitle("Notification Preferences").setMessage("Please set your notification preferences before start.")
          .setCancelable(false)
          .setNegativeButton(
              "OK",
              (dialog, which) -> {
                // The flag is saved before the dialog is dismissed, so later visits skip the
                // notice.
                PrefsHelper.putBoolean("checkSubscription", true);
                dialog.dismiss();
              });

      AlertDialog alertDialog = alertDialogBuilder.create();
      alertDialog.show();
    }
  }
}
