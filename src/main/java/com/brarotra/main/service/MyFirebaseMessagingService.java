/*
 * Receives push messages from Firebase Cloud Messaging, turns them into local notifications, and
 * keeps the device token in step with Firestore and local preferences. Data messages pass a quiz
 * filter in onMessageReceived, and then showDataNotification copies their fields into a
 * NotificationVO. Notification-only messages take the shorter showNotificationBody path. Both
 * paths hand the value object and a MainActivity intent to NotificationDisplay. onNewToken
 * subscribes to topics, writes the token to the signed-in user's Firestore documents, and stores
 * it under "token" in the "settings" preferences.
 */
package com.brarotra.main.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.settings.PrefsHelper;
import app.settings.ShareUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.notification.NotificationVO;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.notify.NotificationDisplay;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onMessageReceived, which reads the played-quiz flag through PrefsHelper.
        PrefsHelper.init(getApplicationContext());
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // The channel is created on every message, before any notification is shown; creating it
        // again with the same id does not change its importance.
        createNotificationChannel();

        Log.d("MyFirebaseMsgingService", "onMessageReceived From: " + remoteMessage.getFrom());

        // A message with a data payload always takes this branch, even if it also has a
        // notification part; that notification part is then ignored.
        if (remoteMessage.getData().size() > 0) {

            Log.d("MyFirebaseMsgingService", "onMessageReceived Message data payload: " + remoteMessage.getData());

            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String message = data.get("message");
            String quizKey = data.get("documentId");

            if(title != null && message != null) {
                // Only the title is lowercased, so "Quiz" in the title matches but the message
                // must contain lowercase "quiz"; e.g. title "New Quiz" with message "Play now"
                // counts as a quiz notification.
                String titleInLowerCase = title.toLowerCase();
                if(titleInLowerCase.contains("quiz") || message.contains("quiz")) {
                    Log.d("MyFirebaseMsgingService", "onMessageReceived: its quiz notification");
                    // its quiz notification
                    boolean isQuizPlayed = PrefsHelper.getBoolean(quizKey, false);
                    if(isQuizPlayed) { // quiz played return
                        Log.d("MyFirebaseMsgingService", "onMessageReceived: quiz played: returning");
                        return;
                    } else {
                        Log.d("MyFirebaseMsgingService", "onMessageReceived: quiz not played, display notification");
                    }
                } else {
                    Log.d("MyFirebaseMsgingService", "onMessageReceived: its not quiz notification");
                    Log.d("MyFirebaseMsgingService", "onMessageReceived: title: "+titleInLowerCase);
                }
            } else {
                // Reached when either field is missing, not only when both are; the notification
                // below is still shown.
                Log.d("MyFirebaseMsgingService", "onMessageReceived: title and message is NULL");
            }

            // Reached for non-quiz messages, unplayed quizzes and messages missing a title or
            // message alike.
            showDataNotification(data);

        } else {

            // A message with neither data nor a notification part produces nothing.
            if (remoteMessage.getNotification() != null) {

                Log.d("MyFirebaseMsgingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

                showNotificationBody(remoteMessage.getNotification());

            }

        }
    }

    @Override
    public void onNewToken(@NonNull String refreshedToken) {

        Log.d("MyFirebaseMsgingService", "Refreshed token received");

        // Subscribes to three topics on each token refresh, two through ShareUtils and one
        // directly.
        ShareUtils.subscribeToTopic("global");
        ShareUtils.subscribeToTopic("riGlobal");
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC");

        // The Firestore write happens only for a signed-in user; the local copy below is saved
        // regardless.
        updateUserToken(refreshedToken);

        saveTokenToPrefs(refreshedToken);

    }

    /**
     * Absent keys give null, so any field of the value object may be null; documentId is passed
     * along here as well as serving as the quiz key earlier.
     */
    private void showDataNotification(Map<String, String> data) {

        String nTitle = data.get("title");
        String nMessage = data.get("message");
        String nImage = data.get("image");
        String nAction = data.get("action");
        String nLargeIcon = data.get("largeIcon");
        String nOpponentId = data.get("opponentId");
        String challengeId = data.get("challengeId");

        String nDocumentId = data.get("documentId");

        String nActionDestination = data.get("action_destination");

        NotificationVO vo = new NotificationVO();
        vo.setTitle(nTitle);
        vo.setMessage(nMessage);
        vo.setIconUrl(nImage);
        vo.setAction(nAction);
        vo.setAction_destination(nActionDestination);
        vo.setLargeIcon(nLargeIcon);
        vo.setOpponentId(nOpponentId);
        vo.setChallengeId(challengeId);
        vo.setDocumentId(nDocumentId);

        Intent resultIntent = new Intent(this.getApplicationContext(), MainActivity.class);
        NotificationDisplay notificationDisplay = new NotificationDisplay(this.getApplicationContext());
        notificationDisplay.showNotification(vo, resultIntent);

    }

    /**
     * Only title and body are used; image, action and the other value-object fields stay unset.
     */
    private void showNotificationBody(@NonNull RemoteMessage.Notification notification) {

        String nMessage = notification.getBody();

        String nTitle = notification.getTitle();

        NotificationVO vo = new NotificationVO();

        vo.setTitle(nTitle);
        vo.setMessage(nMessage);

        Intent resultIntent = new Intent(this.getApplicationContext(), MainActivity.class);

        NotificationDisplay notificationDisplay = new NotificationDisplay(this.getApplicationContext());
        notificationDisplay.showNotification(vo, resultIntent);

    }

    /**
     * Writes the token and a timestamp to users/{uid}. Once that call completes, successfully or
     * not, token_id alone is written to random_users/{uid}. Only if that second write succeeds is
     * the "global" topic subscribed again.
     */
    private void updateUserToken(String refreshedToken) {
        Map<String, Object> updateTokenMap = new HashMap<>();
        Date saveDate = Calendar.getInstance().getTime();
        updateTokenMap.put("token_id", refreshedToken);
        updateTokenMap.put("token_updated", saveDate);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        String uid = FirebaseAuth.getInstance().getUid();
        if (uid != null) {
            firestore.collection("users").document(uid).update(updateTokenMap)
                    .addOnCompleteListener(result -> firestore.collection("random_users").document(uid)
                            .update("token_id", refreshedToken)
                            .addOnSuccessListener(MyFirebaseMessagingService::subscribeGlobalTopic).addOnFailureListener(e -> {
                        Toast.makeText(this, "Error while updating token to random collection: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }))
                    .addOnFailureListener(e -> Toast.makeText(this, "Error while updating token: " + e.getMessage(), Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Shaped to fit OnSuccessListener<Void> so it can be passed as a method reference; the Void
     * argument is unused.
     */
    private static void subscribeGlobalTopic(Void v) {
        FirebaseMessaging.getInstance().subscribeToTopic("global");
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId =
                    getResources().getString(R.string.default_notification_channel_id);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            CharSequence nameTitle =
                    getResources().getString(R.string.default_notification_channel_name);
            String description = "All messages.";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    nameTitle,
                    importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager =
                    this.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Stores the token in the private "settings" file; apply makes the value visible in memory at
     * once and writes it to disk asynchronously.
     */
    private void saveTokenToPrefs(String token) {
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("token", token);
        edit.apply();
    }

}
