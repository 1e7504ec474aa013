/*
 * Helpers for sharing and opening web content on Android. shareNews and shareBlogPost ask Firebase
 * Dynamic Links for a short link with Android, analytics and social preview parameters. When that
 * finishes they open a plain-text share chooser holding the link, or fallback text with an app
 * download link if creation failed. openCustomTab builds a custom tab with a share action backed
 * by a broadcast PendingIntent, a back-arrow close icon drawn to a bitmap, and slide animations.
 * subscribeToTopic subscribes to a Firebase Cloud Messaging topic and only logs the outcome.
 */
package app.settings;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.brarotra.main.R;
import com.brarotra.main.ui.customtabs.ActionBroadcastReceiver;

import helper.CustomTabFallback;
import helper.ScreenTracker;

import java.util.Objects;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class ShareUtils {
    private static final String TAG = "AppUtils";
    /**
     * Key of the int extra added to the share action's broadcast intent.
     */
    private static final String ACTION_SOURCE_KEY = "com.brarotra.main.ACTION_SOURCE";

    /**
     * Builds the PendingIntent behind the custom tab's share button; each call uses request code 1
     * and an equal intent, so Android hands back the existing PendingIntent.
     */
    public static PendingIntent createActionPendingIntent(Context context) {
        // From Android 12 (API S), a PendingIntent must declare its mutability or creation throws.
        // Both branches set FLAG_MUTABLE, so that the browser can fill in the page URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent actionIntent = new Intent(context, ActionBroadcastReceiver.class);
            actionIntent.putExtra(ACTION_SOURCE_KEY, 1);
            return PendingIntent.getBroadcast(context, 1, actionIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            Intent actionIntent = new Intent(context, ActionBroadcastReceiver.class);
            actionIntent.putExtra(ACTION_SOURCE_KEY, 1);
            return PendingIntent.getBroadcast(context, 1, actionIntent, PendingIntent.FLAG_MUTABLE);
        }
    }

    public static void shareNews(String title, String link, Context context, String imageUrl) {
        // Asks for an unguessable suffix, while shareBlogPost asks for a short one; the social
        // preview uses the given image URL and title.
        Task<ShortDynamicLink> linkTask = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(link))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.learning").build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder().setSource("ca_share").setMedium("ca_detail_page").setCampaign("app_share").build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder().setImageUrl(Uri.parse(imageUrl)).setTitle(title).setDescription("View more info about this news!").build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.UNGUESSABLE);
        // The listener runs once the task finishes, whether it succeeded or failed; the chooser is
        // started from the context passed in.
        linkTask.addOnCompleteListener(task -> handleShareResult(title, context, task));
    }

    public static void shareBlogPost(String blogTitle, String blogId, Context context, String imageUrl, String blogPost, String role) {
        // The role becomes the path and blogId the whole query, so role "quiz" and id "42" give a
        // link ending in "/quiz?42"; the role also names the analytics source and medium.
        Task<ShortDynamicLink> linkTask = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse("http://www.learning.example/" + role + "?" + blogId))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.learning").build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder().setSource(role + "_share").setMedium(role + "_page").setCampaign("app_share").build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder().setImageUrl(Uri.parse(imageUrl)).setTitle(blogTitle).setDescription(blogPost).build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT);
        // Completion is handled by handleDynamicLinkResult, whose message differs from the news
        // text.
        linkTask.addOnCompleteListener(task -> handleDynamicLinkResult(blogTitle, context, task));
    }

    private static void handleShareResult(String title, Context context, Task<ShortDynamicLink> task) {
        boolean success = task.isSuccessful();
        if (success) {
            // getResult is read only after isSuccessful, because getResult on a failed task
            // throws.
            Uri dynamicLinkUri = task.getResult().getShortLink();
            // A successful task with a null short link shares nothing and shows no chooser.
            if (dynamicLinkUri != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = title + "\n\nView more details about this news.\n\n " + dynamicLinkUri.toString();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        } else {
            // On failure the error is logged and a chooser still opens, with a fixed app link in
            // place of the post link.
            Log.e(TAG, "createSharableLinkBlog: ", task.getException());
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBody = title + "\n\nDownload ExampleEdu Learning app from Google Play Store.\n\nhttps://links.example/app";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
    }

    private static void handleDynamicLinkResult(String blogTitle, Context context, Task<ShortDynamicLink> task) {
        boolean success = task.isSuccessful();
        if (success) {
            Uri dynamicLinkUri = task.getResult().getShortLink();
            // As in handleShareResult, a null short link ends the flow without showing anything.
            if (dynamicLinkUri != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = blogTitle + "\n\nView more details here: " + dynamicLinkUri.toString();
                // Only this handler logs the created short link.
                Log.d(TAG, "handleDynamicLink: " + dynamicLinkUri.toString());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        } else {
            // Unlike handleShareResult, the failure is not logged before the fallback text is
            // shared.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBody = blogTitle + "\n\nDownload ExampleEdu Learning app from Google Play Store.\n\nhttps://links.example/app";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
    }


    public static void openCustomTab(Activity activity, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // A platform share icon, decoded from resources, becomes the bitmap on the action button.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.ic_menu_share);
        builder.setActionButton(bitmap, "Share", createActionPendingIntent(activity));
        Drawable iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back);
        // Fails at once with NullPointerException if the icon resource can't be resolved, before
        // drawableToBitmap would dereference it.
        Objects.requireNonNull(iconDrawable);
        Bitmap iconBitmap = drawableToBitmap(iconDrawable);
        builder.setCloseButtonIcon(iconBitmap);
        builder.setShowTitle(true);
        // Start animations take this app's own resources; exit animations use the platform's slide
        // resources.
        builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // ScreenTracker.openCustomTab receives the built intent, the parsed URL and a
        // CustomTabFallback.
        ScreenTracker.openCustomTab(activity, builder.build(), Uri.parse(url), new CustomTabFallback());
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap, so a 24x24 icon
     * gives a 24x24 bitmap; a drawable without intrinsic size reports -1, which createBitmap
     * rejects with an exception.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // Copied because getBounds returns the drawable's own Rect, which setBounds below changes
        // in place.
        Rect savedBounds = new Rect(drawable.getBounds());
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bm));
        // Restores the earlier bounds so other users of the drawable keep their layout after this
        // draw.
        drawable.setBounds(savedBounds);
        return bm;
    }

    public static void subscribeToTopic(String topic) {
        // Both listeners are attached to the same task, and only the one matching the outcome
        // runs.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener(unused -> onTopicSubscribed(topic, unused))
                .addOnFailureListener(e -> onTopicSubscribeFailed(topic, e));
    }

    private static void onTopicSubscribed(String topic, Void unused) {
        Log.d(TAG, "subscribedTopic: " + topic);
    }

    private static void onTopicSubscribeFailed(String topic, Exception e) {
        // The next start (App.onCreate) or a new token subscribes again.
        Log.d(TAG, "Error while subscribedTopic: " + e.getMessage());
    }

}
