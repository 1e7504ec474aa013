/*
 * Binds one daily GK item to a list row and handles the row's two clicks. bind fills the date,
 * day, month and title text from the item's timestamp and loads the image with Glide. It also
 * attaches click listeners that capture that item. A row click logs analytics, copies the item's
 * fields onto the shared App object and opens DailyGKDetailActivity. A share click builds a short
 * Firebase Dynamic Link asynchronously; when it completes, the system share chooser opens with
 * either the link or a fallback download message.
 */
package com.brarotra.main.ui.dailygk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.DailyGK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import analytics.AnalyticsLogger;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class DailyGkViewHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private final TextView timestamp;
    private final ImageView image;
    private final ImageView shareButton;
    private final TextView dateText;
    private final TextView monthText;

    /**
     * Application object shared across screens; onItemClicked writes the tapped item's fields into
     * it.
     */
    private final App app;

    DailyGkViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.item_daily_gk_title);
        timestamp = itemView.findViewById(R.id.item_daily_gk_timestamp);
        image = itemView.findViewById(R.id.item_daily_gk_image);
        shareButton = itemView.findViewById(R.id.item_daily_gk_share);
        dateText = itemView.findViewById(R.id.item_daily_gk_date);
        monthText = itemView.findViewById(R.id.item_daily_gk_month);
        // The cast throws ClassCastException if the application class is not App, and
        // requireNonNull fails fast with NullPointerException if the context is null.
        Context context = itemView.getContext().getApplicationContext();
        app = (App) Objects.requireNonNull(context);
    }

    /**
     * Converts the timestamp into the required format
     */
    private String formatDate(Date firestoreDate, String outputFormatPattern) {
        // This pattern matches the text Date.toString produces, so the Date is turned into a
        // string and parsed back; Locale.US keeps the English day and month names parseable
        // whatever the device locale.
        final SimpleDateFormat input = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        final TimeZone utc = TimeZone.getTimeZone("Etc/UTC");
        input.setTimeZone(utc);

        // The output uses the device locale, so the "MMM" pattern gives a localized short month
        // name.
        SimpleDateFormat output = new SimpleDateFormat(outputFormatPattern, Locale.getDefault());

        try {
            // String.valueOf on a null Date yields the text "null", which fails to parse and lands
            // in the catch block.
            Date date = input.parse(String.valueOf(firestoreDate));
            date = Objects.requireNonNull(date);
            return output.format(date);

        } catch (ParseException e) {
            // On a parse failure the exception message itself is returned, and bind then shows it
            // in the row's text view.
            return e.getMessage();
        }
    }

    /**
     * Triggers when share button clicked
     */
    private void onShareClicked(DailyGK dailyGk, Context context, View view) {
        // A null image URL is replaced by an empty string so that Uri.parse in shareDailyGk always
        // gets a non-null argument.
        shareDailyGk(
                dailyGk.getTitle(),
                dailyGk.getDocumentId(),
                context,
                dailyGk.getImage() == null ? "" : dailyGk.getImage(),
                dailyGk.getTimestamp()
        );
    }

    /**
     * Triggers when item clicked
     */
    private void onItemClicked(DailyGK dailyGk, View view) {
        AnalyticsLogger.logSelectContent(view.getContext(), dailyGk.getTitle(), "daily_gk");
        Intent intent = new Intent(view.getContext(), DailyGKDetailActivity.class);

        // No intent extras are sent. The tapped item's id, timestamp, image, title and description
        // reach the next screen only through these App setters, so they must run before
        // startActivity.
        app.setSessionId(dailyGk.getDocumentId());
        app.setLastSync(dailyGk.getTimestamp());
        app.setLastUpdate(dailyGk.getImage());

        app.setVersion(dailyGk.getTitle());
        app.setRegion(dailyGk.getDescription());
        view.getContext().startActivity(intent);
    }

    /**
     * Triggers when the link is ready.
     */
    private static void onShareLinkReady(String title, Context context, Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            Uri shortLink = task.getResult().getShortLink();
            // A successful task that carries no short link shows nothing to the user.
            if (shortLink != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareMessage = title + "\n\n" + "Click here to view more details about this day: " + shortLink.toString();

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        } else {
            // Url generation have failed.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Link creation failed, so the title is shared with a generic download message instead
            // and the user still gets a share sheet.
            shareIntent.setType("text/plain");
            String shareMessage = title + "\n\n" + "Download Example Learning app from Google Play Store.\n\n" + "https://app-links.example/app";

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
    }

    /**
     * Binds the data with list item views
     */
    public void bind(DailyGK dailyGk, Context context) {
        // Each call reparses the same timestamp; the three patterns give the full date, the
        // two-digit day and the short month name.
        timestamp.setText(formatDate(dailyGk.getTimestamp(), "dd/MM/yyyy"));
        dateText.setText(formatDate(dailyGk.getTimestamp(), "dd"));
        monthText.setText(formatDate(dailyGk.getTimestamp(), "MMM"));
        title.setText(dailyGk.getTitle());

        Glide.with(context)
                .load(dailyGk.getImage())
                .into(image);

        // Listeners are reset on every bind so that a recycled holder acts on the item it
        // currently shows, not on one it showed earlier.
        shareButton.setOnClickListener(view -> onShareClicked(dailyGk, context, view));
        this.itemView.setOnClickListener(view -> onItemClicked(dailyGk, view));
    }

    /**
     * Triggers when shared the post with device
     */
    public void shareDailyGk(
            String postTitle,
            String postId,
            Context context,
            String postImageUrl,
            Date timestamp
    ) {
        // The post id is appended as the whole query string after the question mark, with no
        // parameter name.
        final Uri postDeepLinkURL = Uri.parse("http://www.learning.example/daily-gk?" + postId);

        // The link is built asynchronously, and the UNGUESSABLE suffix asks for a long random
        // path. The completion listener runs onShareLinkReady with the same title and context
        // whether the task succeeded or failed.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                // Our deep link
                .setLink(postDeepLinkURL)
                .setDomainUriPrefix("https://app-links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.brarotra.main").build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                        .setSource("daily_gk_share")
                        .setMedium("daily_gk_list_page")
                        .setCampaign("app_share").build()
                )
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setImageUrl(Uri.parse(postImageUrl))
                        .setTitle(postTitle)
                        .setDescription("Daily GK").build()
                ).buildShortDynamicLink(ShortDynamicLink.Suffix.UNGUESSABLE)
                .addOnCompleteListener(task -> onShareLinkReady(postTitle, context, task));
    }

}
