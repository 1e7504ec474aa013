/*
 * Lists blog posts as compact rows and hands the whole list to CADetailActivity when a row is
 * tapped. Each bind shows the title, a reformatted date, a category chip picked from the post's
 * labels and the first image found in the post HTML, and sets the share and open actions. The
 * adapter only reads its list and never adds or removes posts.
 */
package app.currentaffairs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarotra.main.R;
import com.brarotra.main.model.Job;
import com.brarotra.main.ui.currentaffairs.CADetailActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.binding.CaItemBinding;

import app.settings.ShareUtils;

import com.bumptech.glide.request.RequestOptions;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CurrentAffairsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Job> jobs;

    public CurrentAffairsAdapter(Context context, List<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    /**
     * Same conversion as on the detail screen: an offset timestamp becomes day, short month and
     * year in the device locale, and the parse error message is returned on failure.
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

    /**
     * Returns false for null or for a destroyed or finishing activity; any other context counts as
     * alive.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_current_affairs, parent, false);
        return new CurrentAffairsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CurrentAffairsViewHolder) holder).bind(jobs.get(position));
    }

    /**
     * Declared as an inner, non-static class so it can use the adapter's context, list and date
     * formatter.
     */
    public class CurrentAffairsViewHolder extends RecyclerView.ViewHolder {
        CaItemBinding binding;

        public CurrentAffairsViewHolder(View itemView) {
            super(itemView);
            binding = CaItemBinding.bind(itemView);
        }

        /**
         * Sets every view and listener on each call, so a recycled row keeps nothing from the post
         * it showed before.
         */
        private void bind(Job job) {
            binding.title.setText(job.getTitle());
            binding.timestamp.setText(formatPublishedDate(job.getPublished()));
            List<String> labels = job.getLabels();
            // The first matching label in the order Gujarat, India, World, Sports wins; a label
            // list with none of them hides the chip.
            binding.category.setVisibility(labels != null ? View.VISIBLE : View.GONE);
            if (labels != null) {
                if (labels.contains("Gujarat")) {
                    binding.category.setText("Gujarat");
                } else if (labels.contains("India")) {
                    binding.category.setText("India");
                } else if (labels.contains("World")) {
                    binding.category.setText("World");
                } else if (labels.contains("Sports")) {
                    binding.category.setText("Sports");
                } else {
                    binding.category.setVisibility(View.GONE);
                }
            }

            // Only the first img element's src is used; for a post without images, the image view
            // is cleared instead.
            Document jsoupDoc = Jsoup.parse(job.getContent());
            ArrayList<Element> elements = jsoupDoc.getElementsByTag("img");

            // Glide gets the activity context only while that activity is alive, so no load is
            // bound to a finished activity.
            if (!elements.isEmpty() && isActivityAlive(context))
                Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.mm_placeholder)
                                .error(R.drawable.mm_placeholder)
                        )
                        .load(elements.get(0).attr("src"))
                        .into(binding.image);
            else {
                // A recycled row drops the previous item's load and picture.
                Glide.with(context.getApplicationContext()).clear(binding.image);
                binding.image.setImageDrawable(null);
            }


            // Empty string when the post has no image; it is passed on to the share helper as it
            // stands.
            String imageUrl = elements.isEmpty() ? "" : elements.get(0).attr("src");

            binding.share.setOnClickListener(view -> share(job, imageUrl, view));
            itemView.setOnClickListener(this::openDetail);
        }

        /**
         * Opens the detail screen with the full list and this row's index, so the detail screen
         * can show the tapped post within the same list.
         */
        private void openDetail(View view) {
            Intent detailIntent = new Intent(context, CADetailActivity.class);
            // The cast succeeds only if the list's runtime class is Serializable, such as
            // ArrayList; any other list type throws ClassCastException here.
            detailIntent.putExtra("savedList", (Serializable) jobs); // pass list
            // getAdapterPosition returns NO_POSITION (-1) when the row is pending removal or the
            // layout has not caught up with a data change.
            detailIntent.putExtra("position", getAdapterPosition()); // pass jobs index

            context.startActivity(detailIntent);
        }

        private void share(Job job, String src, View view) {
            ShareUtils.shareNews(job.getTitle(), job.getUrl(), context, src);
        }
    }
}
