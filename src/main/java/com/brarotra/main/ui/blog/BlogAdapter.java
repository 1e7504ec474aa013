/*
 * Binds blog posts from the list shared with BlogActivity into rows. Each row shows the title and
 * id, plain text taken from the HTML content, the post's first image, and the published time
 * reformatted for display. A row tap logs an analytics event, puts the post's values on the App
 * instance and opens WebviewActivity. The share button passes the post and the image URL kept on
 * its view holder to ShareUtils. Glide loads run only while the context is not a destroyed or
 * finishing activity.
 */
package com.brarotra.main.ui.blog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.settings.ShareUtils;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.ui.webview.WebviewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import analytics.AnalyticsLogger;

import com.bumptech.glide.request.RequestOptions;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {

    private final Context context;
    private final List<Job> jobs;

    /**
     * Set in onCreateViewHolder, so it is available before any row can be tapped.
     */
    private App app;

    BlogAdapter(Context context, List<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    static class BlogViewHolder extends RecyclerView.ViewHolder {

        ImageView blogImage;
        ImageView shareButton;
        TextView blogTitle;
        TextView blogId;
        TextView blogDateTime;
        TextView blogDescription;
        /**
         * Filled during binding for the share button; holders are reused, so it is overwritten on
         * every bind.
         */
        String imageUrl;

        BlogViewHolder(View v) {
            super(v);
            blogImage = v.findViewById(R.id.blogImage);
            blogId = v.findViewById(R.id.blogID);
            blogTitle = v.findViewById(R.id.blogTitle);
            blogDescription = v.findViewById(R.id.blogDescription);
            blogDateTime = v.findViewById(R.id.blogDateTime);
            shareButton = v.findViewById(R.id.blog_img_share);
        }
    }

    @NonNull
    @Override
    public BlogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_blog, parent, false);
        app = (App) Objects.requireNonNull(parent.getContext().getApplicationContext());

        return new BlogViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BlogViewHolder holder, int position) {

        Job currentItem = jobs.get(position);

        holder.blogTitle.setText(currentItem.getTitle());
        holder.blogId.setText(currentItem.getId());

        // The post HTML is parsed once, and the same tree supplies both the description text and
        // the images.
        Element html = Jsoup.parse(currentItem.getContent());
        String text = html.text();
        holder.blogDescription.setText(text);

        ArrayList<Element> images = html.getElementsByTag("img");
        // Only the src of the first img tag is used, for both the thumbnail and the share URL.
        if (!images.isEmpty()) {
            if(isContextAlive(context)) {
                Glide.with(context)
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.only_logo_512)
                                .error(R.drawable.only_logo_512)
                        )
                        .load(images.get(0).attr("src"))
                        .into(holder.blogImage);
            }
            // Kept on the holder so the share button can pass it on; "" when the post has no
            // image.
            holder.imageUrl = images.get(0).attr("src");
        }
        else {
            // Cleared so a recycled holder does not keep the previous post's image URL.
            holder.imageUrl = "";
            if(isContextAlive(context)) {
                Glide.with(context)
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.only_logo_512)
                                .error(R.drawable.only_logo_512)
                        )
                        .load(R.drawable.ic_launcher_round)
                        .into(holder.blogImage);
            }
        }

        // Listeners are set on each bind and capture the current item, replacing any set for an
        // earlier position.
        holder.itemView.setOnClickListener(v -> openBlogPost(currentItem, v));

        holder.shareButton.setOnClickListener(v -> shareBlogPost(currentItem, holder, v));

        // The XXX pattern accepts offsets such as +05:30 or Z, so the parsed instant is exact. The
        // display format then shows it in the device's default zone with a 12-hour clock and
        // AM/PM.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
        Date publishedDate;
        String dateTime = null;
        try {
            publishedDate = inputFormat.parse(currentItem.getPublished());
            if (publishedDate != null) {
                dateTime = displayFormat.format(publishedDate);
            }
            // If parse returns null, the text is set to null and the view is left empty.
            holder.blogDateTime.setText(dateTime);
        } catch (ParseException e) {
            // An unparseable timestamp shows the parser's error message in place of the date.
            holder.blogDateTime.setText(e.getMessage());
        }

    }

    private void shareBlogPost(Job currentItem, BlogViewHolder holder, View v) {
        // Passes "" as the image URL when the post had no image.
        ShareUtils.shareBlogPost(currentItem.getTitle(), currentItem.getId(), context, holder.imageUrl, "Blog by Sample Writer", "blog");
    }

    private void openBlogPost(Job currentItem, View v) {
        AnalyticsLogger.log(v.getContext(), currentItem.getTitle(), "blog");
        // context is the activity passed in by BlogActivity, so starting from it needs no new-task
        // flag.
        Intent blogIntent = new Intent(context, WebviewActivity.class);

        // The values go on App before startActivity, because the intent carries none of them.
        app.setFirstName("blog");
        app.setLastName(currentItem.getId());
        app.setNickname("Blog");
        app.setAvatar(currentItem.getTitle());
        app.setPhone(currentItem.getUrl());

        context.startActivity(blogIntent);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    /**
     * Non-activity contexts count as alive, and an activity counts as alive only while it is
     * neither destroyed nor finishing; Glide.with rejects a destroyed activity.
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

}
