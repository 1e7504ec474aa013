/*
 * Holds the views of one list row and fills them from a GK model. bind sets the texts, loads the
 * image through Glide while the context is still alive, and attaches two click handlers. A row
 * click copies the item's fields into the App object and opens WebviewActivity. A share click
 * builds a short Firebase Dynamic Link asynchronously, and when that task completes,
 * handleDynamicLink opens a system share chooser with either the short link or a fallback text. It
 * then shows the share icon and hides the row's progress bar.
 */
package com.brarotra.main.ui.gk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.GK;
import com.brarotra.main.ui.webview.WebviewActivity;

import java.util.Objects;

import analytics.AnalyticsLogger;


public class GKViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView categoryView;
    private final ImageView imageView;
    private final ImageView shareView;
    private final ProgressBar progressBar;
    private final App app;

    /**
     * Looks up the row's child views once and casts the application context to App. A null context
     * fails right away with NullPointerException.
     */
    GKViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.gk_gujarati_item_title);
        categoryView = view.findViewById(R.id.gk_gujarati_item_category);
        imageView = view.findViewById(R.id.gk_gujarati_item_image);
        shareView = view.findViewById(R.id.gk_gujarati_item_share);
        progressBar = view.findViewById(R.id.gk_gujarati_item_progressbar);
        Context appContext = view.getContext().getApplicationContext();
        Objects.requireNonNull(appContext);
        app = (App) appContext;
    }

    /**
     * Returns false for null and for an Activity that is destroyed or finishing, and treats any
     * other context, such as an application context, as alive. Glide.with throws for a destroyed
     * Activity, so bind checks this first.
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

    /**
     * Detail data goes through the App object, so the setters must run before startActivity. The
     * category gets a "GK - " prefix, so "History" becomes "GK - History".
     */
    private void openDetail(GK gk, View v) {
        AnalyticsLogger.logView(v.getContext(), gk.getFileTitle(), "gk");
        Intent intent = new Intent(v.getContext(), WebviewActivity.class);
        app.setFileType("gk");
        app.setFileId(gk.getFileId());
        app.setFileCategory("GK - " + gk.getFileCategory());
        app.setFileTitle(gk.getFileTitle());
        app.setFileUrl(gk.getFileUrl());
        v.getContext().startActivity(intent);
    }

    /**
     * Runs when the link task completes. On success the shared text holds the title and the short
     * link. If the short link is null, nothing is shared and the views stay as they are. On
     * failure a fixed message without the item link is shared instead.
     */
    private void handleDynamicLink(String title, Context context, Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            ShortDynamicLink shortLink = task.getResult();
            Uri link = shortLink.getShortLink();
            if (link != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String description = title + "\n\nClick below link to view this file or download app from Google Play Store.\n\n " + link.toString();
                Log.d("GKViewHolder", "handleDynamicLink: " + link.toString());
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, description);
                context.startActivity(Intent.createChooser(intent, "Share via"));
                shareView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String description = title + "\n\nDownload LearnHub Learning app from Google Play Store.\n\nhttps://links.learnhub.example/app";
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            intent.putExtra(Intent.EXTRA_TEXT, description);
            context.startActivity(Intent.createChooser(intent, "Share via"));
            shareView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are set again on every bind, so a recycled holder always acts on the item it
     * currently shows.
     */
    public void bind(GK gk, Context context) {
        titleView.setText(gk.getFileTitle());
        categoryView.setText(gk.getFileCategory());
        // When the context is not alive, no image is loaded and the view keeps its previous
        // drawable.
        if (GKViewHolder.isContextAlive(context)) {
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.gk_placeholder)
                            .error(R.drawable.gk_placeholder))
                    .load(gk.getImage())
                    .into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(v -> this.onShareClick(gk, context, v));
        itemView.setOnClickListener(v -> this.openDetail(gk, v));
    }

    /**
     * The long link places fileId straight after "?" as the whole query string. This method
     * returns at once, and the share sheet opens later from handleDynamicLink when the task
     * completes.
     */
    public void shareFile(String title, String fileId, Context context) {
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("http://www.learnhub.example/general-knowledge?" + fileId))
                .setDomainUriPrefix("https://links.learnhub.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.learnhub")
                        .build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                        .setSource("gk_share")
                        .setMedium("gk_detail_page")
                        .setCampaign("app_share")
                        .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setImageUrl(Uri.parse("https://images.learnhub.example/logo.png"))
                        .setTitle(title)
                        .setDescription("View this file in LearnHub Learning App.")
                        .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(task -> this.handleDynamicLink(title, context, task));
    }

    private void onShareClick(GK gk, Context context, View v) {
        // The file id comes from GKActivity's onBindViewHolder, which copies the document id into
        // the model before bind.
        shareFile(gk.getFileTitle(), gk.getFileId(), context);
    }

}
