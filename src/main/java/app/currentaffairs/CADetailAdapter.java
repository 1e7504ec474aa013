/*
 * Shows blog posts full-page, one per RecyclerView item, and fetches further pages from the
 * Blogger posts API as the user nears the end of the list. Binding an item fills a collapsing
 * toolbar with the title, a reformatted date, the HTML body as styled text, a category chip and
 * the first embedded image, and wires share and close actions. Paging state lives in
 * nextPageToken, which is read from and written back to the App object, so a new adapter resumes
 * where the last one stopped. New posts are appended to the shared items list and announced as an
 * inserted range.
 */
package app.currentaffairs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;
import com.brarotra.main.ui.currentaffairs.CADetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.settings.BloggerApi;
import app.settings.ShareUtils;

public class CADetailAdapter extends RecyclerView.Adapter<CADetailAdapter.CADetailViewHolder> {
    private final Context context;
    private final App app;
    /**
     * Page cursor: null means the API reported no further page, and an empty string means the
     * request goes out without a pageToken parameter.
     */
    private String nextPageToken;
    /**
     * Shared with the caller and appended to by loadPage, so the list passed in must be mutable.
     */
    private List<Job> items;

    public CADetailAdapter(Context context, List<Job> items) {
        this.context = context;
        this.items = items;
        this.app = (App) context.getApplicationContext();

        nextPageToken = app.getCurrentSubject();
    }

    /**
     * Parses a timestamp carrying a zone offset such as +05:30 or Z and prints it as day, short
     * month name and year in the device locale; when parsing fails, the exception message is
     * returned and shown as the date text.
     */
    private String formatPublishedDate(String date) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        originalFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());

        try {
            Date parsedDate = originalFormat.parse(date);
            return targetFormat.format(parsedDate);
        } catch (ParseException e) {
            return e.getMessage();
        }
    }

    private void loadPage(String query) {
        // The token is added as an extra query parameter; with an empty token the query is sent as
        // given.
        if (!Objects.equals(nextPageToken, "")) query += "&pageToken=" + nextPageToken;

        if (nextPageToken == null) return; // If nextPageToken is null, we have no more pages to load

        // The request runs asynchronously and its result arrives in the callbacks below, after
        // this bind has finished.
        BloggerApi.getJobPostApi().getPosts(query).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<JobPostList> call, Response<JobPostList> response) {
                JobPostList postList = response.body();

                if (postList != null) {
                    // A body without items shows a toast and leaves the token unchanged, so the
                    // next near-end bind asks for the same page again.
                    if (postList.getItems() == null) {
                        Toast.makeText(context, "No posts found", Toast.LENGTH_SHORT).show();
                    } else {
                        // start is the size before appending, so the inserted range begins right
                        // after the last existing item.
                        int start = items.size();
                        for (int i = 0; i < postList.getItems().size(); i++) {
                            // Posts already in the list, judged by Job equality through
                            // List.contains, are skipped: 10 existing items and a page of 5 with 1
                            // repeat gives start 10 and a notified range of (10, 4).
                            if (!items.contains(postList.getItems().get(i)))
                                items.add(postList.getItems().get(i));
                        }

                        // Update the nextPageToken for the next page load
                        nextPageToken = postList.getNextPageToken();
                        // Saved on App so the cursor outlives this adapter; a null token stored
                        // here stops every later load.
                        app.setCurrentSubject(nextPageToken);

                        new Handler(Looper.getMainLooper()).post(() -> notifyItemRangeInserted(start, items.size() - start));
                    }
                }

            }

            @Override
            public void onFailure(Call<JobPostList> call, Throwable t) {
                // A failed request only shows its error message; nothing is retried and the token
                // keeps its old value.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns false for null or for a destroyed or finishing activity, and true for any other
     * context; it keeps Glide from starting a load tied to a dead activity.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true; // Assume valid for non-activity contexts
    }

    /**
     * Finishes the detail screen through its static instance and does nothing when no instance is
     * registered.
     */
    private static void closeDetail(View view) {
        if (CADetailActivity.getInstance() != null) CADetailActivity.getInstance().finish();
    }

    @Override
    public void onBindViewHolder(CADetailViewHolder holder, int position) {
        // Fetching starts when the second-to-last item binds: with 10 items, binding position 8
        // triggers it. With fewer than two items no position matches, so no further page is
        // requested.
        if (position == items.size() - 2) loadPage("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?key=YOUR_API_KEY");

        Job item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.timestamp.setText(formatPublishedDate(item.getPublished()));
        holder.collapsingToolbar.setTitle(item.getTitle());
        // The body is parsed once and serves both the image lookup and, on newer platforms, the
        // HTML that gets rendered.
        Document jsoupDoc = Jsoup.parse(item.getContent());
        ArrayList<Element> elements = jsoupDoc.getElementsByTag("img");

        // Up to API 24 the raw content goes through the single-argument fromHtml; later versions
        // render jsoup's normalized body with list items separated by line breaks, and only that
        // branch makes links tappable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
            holder.description.setText(Html.fromHtml(item.getContent()));
        else {
            String text = jsoupDoc.body().html();
            holder.description.setText(Html.fromHtml(text, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM));

            holder.description.setMovementMethod(LinkMovementMethod.getInstance());
        }

        List<String> labels = item.getLabels();
        // Labels are checked in a fixed order and only the first hit is shown, so a post tagged
        // both India and Sports shows India; labels with none of the four hide the chip.
        holder.category.setVisibility(labels != null ? View.VISIBLE : View.GONE);
        if (labels != null) {
            if (labels.contains("Gujarat")) {
                holder.category.setText("Gujarat");
            } else if (labels.contains("India")) {
                holder.category.setText("India");
            } else if (labels.contains("World")) {
                holder.category.setText("World");
            } else if (labels.contains("Sports")) {
                holder.category.setText("Sports");
            } else {
                holder.category.setVisibility(View.GONE);
            }
        }
        // Empty when the post has no image, and the share action then receives that empty string.
        String imageUrl = elements.isEmpty() ? "" : elements.get(0).attr("src");

        // Glide loads with the activity context only while that activity is alive; otherwise the
        // application context is used only to cancel and clear.
        if (!elements.isEmpty() && isActivityAlive(context)) {
            Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.mm_placeholder)
                            .error(R.drawable.mm_placeholder))
                    .load(imageUrl)
                    .into(holder.image);
        } else {
            // A recycled page drops the previous item's load and picture.
            Glide.with(context.getApplicationContext()).clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.shareButton.setOnClickListener(view -> share(item, imageUrl, view));
        holder.toolbar.setNavigationOnClickListener(CADetailAdapter::closeDetail);
    }

    @Override
    public CADetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ca_detail, parent, false);

        return new CADetailViewHolder(view);
    }

    private void share(Job item, String src, View view) {
        ShareUtils.shareNews(item.getTitle(), item.getUrl(), context, src);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {

        // Returns RecyclerView's default id, because this adapter supplies no stable ids of its
        // own.
        return super.getItemId(position);
    }

    /**
     * Looks up each view of the item_ca_detail layout once, so binding needs no findViewById
     * calls.
     */
    static class CADetailViewHolder extends RecyclerView.ViewHolder {
        CollapsingToolbarLayout collapsingToolbar;
        Toolbar toolbar;
        ImageView image;
        TextView timestamp;
        TextView title;
        TextView description;
        FloatingActionButton shareButton;
        TextView category;

        CADetailViewHolder(View view) {
            super(view);
            collapsingToolbar = view.findViewById(R.id.item_ca_detail_collapsing_toolbar);
            toolbar = view.findViewById(R.id.item_ca_detail_toolbar);
            image = view.findViewById(R.id.item_ca_detail_image);
            timestamp = view.findViewById(R.id.item_ca_detail_timestamp);
            title = view.findViewById(R.id.item_ca_detail_title);
            description = view.findViewById(R.id.item_ca_detail_description);
            category = view.findViewById(R.id.item_ca_detail_category);
            shareButton = view.findViewById(R.id.item_ca_detail_share);
        }
    }
}
