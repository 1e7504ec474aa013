/*
 * Binds one video to its row: the publish date, title, category and a YouTube thumbnail, and makes
 * the row open the video when tapped. The four views are looked up once in the constructor and
 * reused on every rebind as the RecyclerView recycles the holder.
 */
package com.brarotra.main.ui.videos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarotra.main.R;
import com.brarotra.main.model.Video;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.bumptech.glide.request.RequestOptions;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private final TextView timestampView;
    private final TextView titleView;
    private final TextView categoryView;
    private final ImageView imageView;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);

        timestampView = itemView.findViewById(R.id.item_video_timestamp);
        titleView = itemView.findViewById(R.id.item_video_title);
        categoryView = itemView.findViewById(R.id.item_video_category);
        imageView = itemView.findViewById(R.id.item_video_image);
    }

    /**
     * Turns the Date into its toString text, parses that back with a US-locale pattern in UTC,
     * then prints it as dd/MM/yyyy in the device locale. If parsing fails, including for a null
     * date, for which String.valueOf gives "null", the result is "N/a".
     */
    private String formatPublishDate(Date inputDate) {

        SimpleDateFormat fromSimpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        fromSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        SimpleDateFormat toSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        String formattedDate = "N/a";

        try {
            Date date = fromSimpleDateFormat.parse(String.valueOf(inputDate));
            formattedDate = toSimpleDateFormat.format(date);
        } catch (ParseException ignored) {
        }

        return formattedDate;
    }

    /**
     * Null gives false and a finishing or destroyed activity gives false; any other context gives
     * true. It guards the Glide call in bind.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null)
            return false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        }

        return true;
    }

    // Opens the video in the YouTube app, falling back to the browser
    private static void openVideo(Video video, View view) {
        // Both URIs are built from the same video id. If no app handles the vnd.youtube scheme,
        // the web URL is started instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + video.getVideoId()));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + video.getVideoId()));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            view.getContext().startActivity(webIntent);
        }
    }

    public void bind(@NonNull Video video, Context context) {
        timestampView.setText(String.format("Published on: %s", formatPublishDate(video.getTimestamp())));
        titleView.setText(video.getTitle());
        categoryView.setText(video.getCategory());
        String imageURL = "https://img.youtube.com/vi/" + video.getVideoId() + "/0.jpg";

        if (isActivityAlive(context))
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.video_placeholder)
                            .error(R.drawable.video_placeholder))
                    .load(imageURL)
                    .into(imageView);

        // Setting the listener on every bind replaces the one from the holder's previous item, so
        // a recycled row opens its current video.
        itemView.setOnClickListener(v -> openVideo(video, v));
    }
}
