/*
 * Turns a NotificationVO payload into a posted system notification. showNotification first
 * downloads the optional picture and large icon over HTTP on the calling thread, so it must run
 * off Android's main thread. It then picks the tap target from the payload's action: an
 * ACTION_VIEW intent for "url", a screen from the constructor's route table plus extras for
 * "activity", or the caller's intent otherwise. Finally it builds a big-picture or big-text
 * notification, creates the channel on Android O and later, and posts it under a random id that is
 * also the pending intent's request code.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.notification.NotificationVO;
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
import com.brarotra.main.ui.resource.ResourceActivity;
import com.brarotra.main.ui.resource.ResourceHomeActivity;
import com.brarotra.main.ui.settings.SettingsActivity;
import com.brarotra.main.ui.studymaterial.StudyMaterialActivity;
import com.brarotra.main.ui.textbook.TextbookListActivity;
import com.brarotra.main.ui.truefalsequiz.TrueFalseQuizActivity;
import com.brarotra.main.ui.videos.VideoActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NotificationDisplay {

    /**
     * Used for intents, pending intents, resources, the local broadcast manager and the
     * notification service, and kept for the object's lifetime.
     */
    private final Context context;

    // map of activity class destinations
    private final Map<String, Class> activityRoutes = new HashMap<>();

    /**
     * Fills the route table that showNotification reads for "activity" payloads. The keys must
     * match the payload's action_destination exactly, since lookup is a plain case-sensitive map
     * key match.
     */
    public NotificationDisplay(Context context) {
        this.context = context;

        // use activityRoutes.put to add activities and routes:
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
        // MMList and the six resource keys further down all open ResourceActivity;
        // showNotification tells them apart only by the resource_title and resource_type extras it
        // adds for each key.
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
        // Both Transaction and Transactions open TransactionActivity, so either spelling in a
        // payload reaches the same screen.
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
     * Fetches and decodes an image on the calling thread. It returns null when the URL is
     * malformed (MalformedURLException is an IOException), when the connection or read fails, or
     * when BitmapFactory cannot decode the bytes as an image; callers treat null as no image.
     */
    private Bitmap downloadBitmap(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            // The connection is wrapped by Firebase Performance instrumentation, so the request is
            // recorded as a network trace.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both images are fetched before any intent is built. iconBitmap picks the layout: when
     * present it gets the big-picture style, and largeIconBitmap is then ignored.
     */
    public void showNotification(NotificationVO notificationVO, Intent intent) {
        String message = notificationVO.getMessage();
        String title = notificationVO.getTitle();
        String iconURL = notificationVO.getIconUrl();
        String action = notificationVO.getAction();
        String action_destination = notificationVO.getAction_destination();
        String largeIconUrl = notificationVO.getLargeIcon();
        String opponentId = notificationVO.getOpponentId();
        String challengeId = notificationVO.getChallengeId();
        String resourceId = notificationVO.getDocumentId();
        Bitmap iconBitmap = null;
        Bitmap largeIconBitmap = null;
        PendingIntent pendingIntent;
        // Drawn once and used both as the request code of whichever pending intent is built below
        // and as the id passed to notify, so each call gets one value for both.
        int notificationId = randomNotificationId();

        // A null URL skips the download, and a failed download also leaves the bitmap null, so the
        // layout choice below cannot tell the two cases apart.
        if (iconURL != null) {
            iconBitmap = downloadBitmap(iconURL);
        }

        if (largeIconUrl != null) {
            largeIconBitmap = downloadBitmap(largeIconUrl);
        }

        // A "url" action opens action_destination with ACTION_VIEW, and the system picks the app
        // that handles that URI, for example a browser for an https link.
        if ("url".equals(action)) {
            // start url based activities
            Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action_destination));
            // From Android 12 (API level S) a pending intent must state its mutability, so
            // FLAG_MUTABLE is passed there; earlier versions get FLAG_ONE_SHOT, which lets the
            // intent be used only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this.context, notificationId, actionIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this.context, notificationId, actionIntent, PendingIntent.FLAG_ONE_SHOT);
            }

        } else if ("activity".equals(action) && activityRoutes.containsKey(action_destination)) {
            // deep link to key destinations within app
            Intent actionIntent = new Intent(this.context, activityRoutes.get(action_destination));
            // All four extras are added whatever the destination. Values missing from the payload
            // are stored as null extras, and the target activity decides which ones it reads.
            actionIntent.putExtra("opponentId", opponentId);
            actionIntent.putExtra("challengeId", challengeId);
            actionIntent.putExtra("cameFromNotification", true);
            actionIntent.putExtra("documentId", resourceId);

            // broadcast a refresh request for the challenge screens
            if(action_destination.equals("ChallengeHome") || action_destination.equals("ChallengeDetail")) {
                // Sent to in-process receivers registered for the FilterChallengeHome action when
                // the notification is shown, not when it is tapped. action_destination cannot be
                // null here because containsKey matched it.
                Intent localIntent = new Intent("FilterChallengeHome");
                localIntent.putExtra("MyDataKey", "refresh");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
            }

            // send resource title and type to resource activity
            switch (action_destination) {
                // Only the seven keys routed to ResourceActivity get a title and type; every other
                // destination leaves both extras unset. Example: "Circulars" opens
                // ResourceActivity with resource_type "circular".
                case "MMList":
                    actionIntent.putExtra("resource_title", "Monday Musings PDF");
                    actionIntent.putExtra("resource_type", "monday-musings");
                    break;
                case "Circulars":
                    actionIntent.putExtra("resource_type", "circular");
                    actionIntent.putExtra("resource_title", "Circulars / Paripatra");
                    break;
                case "SolvedPapers":
                    actionIntent.putExtra("resource_title", "Solved Question Papers");
                    actionIntent.putExtra("resource_type", "solved-paper");
                    break;
                case "PreviousPapers":
                    actionIntent.putExtra("resource_title", "Previous Question Papers");
                    actionIntent.putExtra("resource_type", "paper");
                    break;
                case "GujaratMagazine":
                    actionIntent.putExtra("resource_title", "Gujarat Magazine");
                    actionIntent.putExtra("resource_type", "gujarat-magazine");
                    break;
                case "RozgarQuiz":
                    actionIntent.putExtra("resource_title", "Rozgaar Samachar Quiz");
                    actionIntent.putExtra("resource_type", "rozgar-quiz");
                    break;
                case "RozgarSamachar":
                    actionIntent.putExtra("resource_title", "Gujarat Rozgaar Samachar");
                    actionIntent.putExtra("resource_type", "rozgar-samachar");
                    break;
            }

            // prepare the pending intent to open the desired activity together with its parent stack
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
            // Puts the target's declared parent activities beneath it, so Back from a screen
            // opened by the notification moves up into the app instead of leaving it.
            stackBuilder.addNextIntentWithParentStack(actionIntent);
            // Each notification's own id is its request code: Android matches pending intents by
            // request code and intent, and extras are not part of that match.
            pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE);

        } else {
            // default action for all other notifications will simply open the intent passed in
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Reached for any action other than "url", and for an "activity" action whose
                // destination is null or not in the route table. Example: action "activity" with
                // destination "Unknown" lands here. From API S the intent is immutable; earlier
                // versions get FLAG_ONE_SHOT instead.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
                stackBuilder.addNextIntentWithParentStack(intent);
                pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE);
            } else {
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
                stackBuilder.addNextIntentWithParentStack(intent);
                pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT);
            }

        }

        // The channel id from resources ties the notification to the channel created further down
        // on Android O and later; older versions ignore the id.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.default_notification_channel_id));
        Notification notification;

        // With no icon bitmap, the downloaded large icon is passed where the else branch passes
        // the launcher drawable.
        if (iconBitmap == null) {

            // Text layout, used when there is no icon image, either because there was no URL or
            // because the download failed. No bigText is set on the style.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

            if (largeIconBitmap != null) {
                // setSmallIcon is called twice in each chain, and the builder keeps the later
                // value, the one from getNotificationIcon.
                notification = notificationBuilder
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setTicker(title)
                        .setWhen(0L)
                        .setAutoCancel(true)
                        .setLargeIcon(largeIconBitmap)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setStyle(bigTextStyle)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(context.getResources().getColor(R.color.colorAccent))
                        .setShowWhen(true)
                        .setContentText(message)
                        .build();
            } else {
                // With neither image, the launcher drawable is decoded from resources and used as
                // the large icon.
                notification = notificationBuilder
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setTicker(title)
                        .setWhen(0L)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setStyle(bigTextStyle)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(context.getResources().getColor(R.color.colorAccent))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_round))
                        .setShowWhen(true)
                        .setContentText(message)
                        .build();
            }


        } else {
            // Picture layout: iconBitmap fills the expanded view, and the summary line shows the
            // message with its HTML markup removed by Html.fromHtml, while the collapsed content
            // text gets the raw message.
            NotificationCompat.BigPictureStyle styleBigPicture = new NotificationCompat.BigPictureStyle();
            styleBigPicture.setBigContentTitle(title);
            styleBigPicture.setSummaryText(Html.fromHtml(message).toString());
            styleBigPicture.bigPicture(iconBitmap);

            notification = notificationBuilder
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setTicker(title)
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(styleBigPicture)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_round))
                    .setContentText(message)
                    .build();
        }

        // getSystemService may return null, so both uses of the manager are guarded.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O (API 26). Creating a channel whose id
        // already exists does not change its importance, so IMPORTANCE_HIGH takes effect only the
        // first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.default_notification_channel_id), context.getResources().getString(R.string.default_notification_channel_name), importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (notificationManager != null) {
            // notify replaces any posted notification that has the same id; since ids are drawn at
            // random from 9000 values, separate calls usually get separate entries.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Picks the small icon by API level: the round launcher mipmap on Lollipop (API 21) and later,
     * and the round launcher drawable before that.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher_round : R.drawable.ic_launcher_round;
    }

    /**
     * nextInt(9000) yields 0 to 8999, so ids fall between 100 and 9099; for example, a draw of 0
     * gives 100 and a draw of 8999 gives 9099.
     */
    private static int randomNotificationId() {
        Random random = new Random();
        return random.nextInt(9000) + 100;
    }
}
