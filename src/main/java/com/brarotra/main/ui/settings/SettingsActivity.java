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

  private SettingsBinding binding;

  /**
   * A {@link PreferenceFragmentCompat} that shows a hierarchy of preferences to the user.
   */
  public static class SettingsFragment extends PreferenceFragmentCompat {

    private App app;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.pref_general, rootKey);

      app = (App) C().getApplicationContext();
      PrefsHelper.init(C().getApplicationContext());

      // Get CHALLENGE preferences
      Preference challengeRandomPreference = c("challenge_state_allow_random");
      if (challengeRandomPreference != null) {
        challengeRandomPreference.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              updateInvitationPreference(
                  preference.w().equals("challenge_state_allow_random") && isChecked,
                  challengeRandomPreference);
              return true;
            });
      }

      // Get NOTIFICATION preferences
      Preference statePreferenceIndia = c("notifications_state_india");
      if (statePreferenceIndia != null) {
        statePreferenceIndia.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_india") && isChecked) {
                subscribeTopic("jobIndia", statePreferenceIndia);
              } else {
                unsubscribeTopic("jobIndia", statePreferenceIndia);
              }

              return true;
            });
      }

      Preference statePreferenceGujarat = c("notifications_state_gujarat");
      if (statePreferenceGujarat != null) {
        statePreferenceGujarat.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_gujarat") && isChecked) {
                subscribeTopic("jobGujarat", statePreferenceGujarat);
              } else {
                unsubscribeTopic("jobGujarat", statePreferenceGujarat);
              }

              return true;
            });
      }

      Preference statePreferenceCA = c("notifications_state_ca");
      if (statePreferenceCA != null) {
        statePreferenceCA.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_ca") && isChecked) {
                subscribeTopic("currentAffairs", statePreferenceCA);
              } else {
                unsubscribeTopic("currentAffairs", statePreferenceCA);
              }

              return true;
            });
      }

      Preference statePreferenceDailyGK = c("notifications_state_daily_gk");
      if (statePreferenceDailyGK != null) {
        statePreferenceDailyGK.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_daily_gk") && isChecked) {
                subscribeTopic("dailyGK", statePreferenceDailyGK);
              } else {
                unsubscribeTopic("dailyGK", statePreferenceDailyGK);
              }

              return true;
            });
      }

      Preference statePreferenceForumAll = c("notifications_state_forum_all");
      if (statePreferenceForumAll != null) {
        statePreferenceForumAll.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_forum_all") && isChecked) {
                subscribeTopic("pref_forum_all", statePreferenceForumAll);
              } else {
                unsubscribeTopic("pref_forum_all", statePreferenceForumAll);
              }

              return true;
            });
      }

      Preference statePreferenceForumNew = c("notifications_state_forum_new_topic");
      if (statePreferenceForumNew != null) {
        statePreferenceForumNew.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_forum_new_topic") && isChecked) {
                subscribeTopic("pref_forum_new_topic", statePreferenceForumNew);
              } else {
                unsubscribeTopic("pref_forum_new_topic", statePreferenceForumNew);
              }

              return true;
            });
      }

      Preference statePreferenceForumComment = c("notifications_state_forum_comment_on_my_topic");
      if (statePreferenceForumComment != null) {
        statePreferenceForumComment.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_forum_comment_on_my_topic")
                  && isChecked) {
                subscribeTopic("pref_forum_comment_on_my_topic", statePreferenceForumComment);
              } else {
                unsubscribeTopic("pref_forum_comment_on_my_topic", statePreferenceForumComment);
              }

              return true;
            });
      }

      Preference statePreferenceForumLikeTopic =
          c("notifications_state_forum_like_my_topic");
      if (statePreferenceForumLikeTopic != null) {
        statePreferenceForumLikeTopic.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_forum_like_my_topic")
                  && isChecked) {
                subscribeTopic("pref_forum_like_my_topic", statePreferenceForumLikeTopic);
              } else {
                unsubscribeTopic("pref_forum_like_my_topic", statePreferenceForumLikeTopic);
              }

              return true;
            });
      }

      Preference statePreferenceForumLikeComment =
          c("notifications_state_forum_like_my_comment");
      if (statePreferenceForumLikeComment != null) {
        statePreferenceForumLikeComment.setOnPreferenceChangeListener(
            (preference, newValue) -> {
              boolean isChecked = (Boolean) newValue;
              if (preference.w().equals("notifications_state_forum_like_my_comment")
                  && isChecked) {
                subscribeTopic("pref_forum_like_my_comment", statePreferenceForumLikeComment);
              } else {
                unsubscribeTopic("pref_forum_like_my_comment", statePreferenceForumLikeComment);
              }

              return true;
            });
      }
    }

    private void updateInvitationPreference(boolean isChecked, Preference preference) {
      preference.s0(false);
      FirebaseFirestore firestore = FirebaseFirestore.f();
      DocumentReference docRef = firestore.a("users").U(app.getUserId());
      docRef.x("allow_random_invitation", isChecked)
          .j(
              result -> {
                preference.s0(true);
                updateRandomAllow(isChecked);
              })
          .g(
              e -> {
                Toast.makeText(M(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                preference.s0(true);
              });
    }

    private void updateRandomAllow(boolean isChecked) {
      FirebaseFirestore firestore = FirebaseFirestore.f();
      DocumentReference docRef = firestore.a("random_users").U(app.getUserId());
      docRef.x("allow_random", isChecked)
          .j(result -> saveRandomInvitation(isChecked, result))
          .g(e -> Toast.makeText(M(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    private static void saveRandomInvitation(boolean isChecked, Void result) {
      PrefsHelper.putBoolean("allow_random_invitation", isChecked);
    }

    private void subscribeTopic(String topicIndia, Preference statePreferenceIndia) {
      statePreferenceIndia.s0(false);
      FirebaseMessaging.m()
          .F(topicIndia)
          .j(result -> onTopicSubscribed(statePreferenceIndia, topicIndia, result))
          .g(e -> onTopicSubscribeFailed(topicIndia, statePreferenceIndia, e));
    }

    private void onTopicSubscribeFailed(String topicIndia, Preference statePreferenceIndia, Exception e) {
      subscribeTopic(topicIndia, statePreferenceIndia);
    }

    private void unsubscribeTopic(String topicIndia, Preference statePreferenceIndia) {
      statePreferenceIndia.s0(false);
      FirebaseMessaging.m()
          .F(topicIndia)
          .j(result -> onTopicUnsubscribed(statePreferenceIndia, topicIndia, result))
          .g(e -> onTopicUnsubscribeFailed(topicIndia, statePreferenceIndia, e));
    }

    private static void onTopicUnsubscribed(Preference statePreferenceIndia, String topic,
        Void result) {
      statePreferenceIndia.s0(true);
      Bundle data = new Bundle();
      data.putString("section_disable", topic);
    }

    private void onTopicUnsubscribeFailed(String topic, Preference preference, Exception e) {
      unsubscribeTopic(topic, preference);
    }

    private void onTopicSubscribed(Preference preference, String topic, Void result) {
      preference.s0(true);
      Bundle data = new Bundle();
      data.putString("section_enabled", topic);
      AnalyticsLogger.logEvent(M(), "notification_enable", data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = SettingsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    t0(binding.toolbar.toolbar);
    if (l0() != null) {
      l0().u("Settings");
    }
    if (l0() != null) {
      l0().s(true);
    }
    b0().l().o(R.id.settings_container, new SettingsFragment()).h();

    if (!PrefsHelper.getBoolean("checkSubscription", false)) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
      alertDialogBuilder
          .q("Notification Preferences").g("Please set your notification " + "preferences before start.")
          .d(false)
          .i(
              "OK",
              (dialog, which) -> {
                PrefsHelper.putBoolean("checkSubscription", true);
                dialog.dismiss();
              });

      AlertDialog alertDialog = alertDialogBuilder.a();
      alertDialog.show();
    }
  }
}
