/*
 * Shows job posts as list rows with a title, an id and a round thumbnail, and opens a tapped
 * post's URL in a Custom Tab. onCreateViewHolder inflates the row and records "JobPostAdapterHome"
 * in the App object, a tag that JobPostAdapter's openCustomTab reads to choose its host activity.
 * onBindViewHolder fills the row, takes the thumbnail from the first img tag in the post's HTML
 * content, and wires the click to openCustomTab. openCustomTab sets up the tab's share button,
 * back icon and animations, then hands the tab to ScreenTracker with MainActivity's instance.
 */
package jobadapter;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.ui.customtabs.ActionBroadcastReceiver;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

import androidx.browser.customtabs.CustomTabsIntent;

import helper.CustomTabFallback;
import helper.ScreenTracker;

import com.bumptech.glide.request.RequestOptions;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class HomeJobAdapter extends RecyclerView.Adapter<HomeJobAdapter.HomeJobViewHolder> {

    private final Context context;
    /**
     * The list is kept as passed, and its size and items are read on every count and bind, so
     * changes to it need a RecyclerView notify call to show.
     */
    private final List<Job> jobs;
    public HomeJobAdapter(Context context, List<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    /**
     * Builds the tab's Share action as a broadcast to ActionBroadcastReceiver, tagged with
     * ACTION_SOURCE 1; the fixed request code 1 makes repeated calls map to the same
     * PendingIntent.
     */
    private PendingIntent createActionPendingIntent() {
        Intent intent = new Intent(this.context.getApplicationContext(), ActionBroadcastReceiver.class);
        intent.putExtra("com.brarotra.main.ACTION_SOURCE", 1);
        return PendingIntent.getBroadcast(this.context.getApplicationContext(), 1, intent,
                PendingIntent.FLAG_MUTABLE);
    }

    /**
     * A null context counts as dead, and an Activity counts as alive only while it is neither
     * destroyed nor finishing; any other context, such as the application, counts as alive. The
     * check keeps Glide from starting loads for an Activity that is going away.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            return !activity.isDestroyed() && !activity.isFinishing();
        } else {
            return true;
        }
    }

    private void openCustomTab(String postUrl) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setActionButton(BitmapFactory.decodeResource(this.context.getResources(),
                        android.R.drawable.ic_menu_share),
                "Share",
                createActionPendingIntent());

        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_arrow_back);
        // Fails fast if the back-arrow resource cannot be loaded, before drawableToBitmap
        // dereferences it.
        Objects.requireNonNull(drawable);
        builder.setCloseButtonIcon(drawableToBitmap(drawable));

        builder.setShowTitle(true);

        builder.setStartAnimations(this.context,
                R.anim.slide_in_right,
                R.anim.slide_out_left);
        builder.setExitAnimations(this.context,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);

            // The host is always MainActivity's instance, whichever screen shows this adapter.
            ScreenTracker.openCustomTab(
                    MainActivity.getInstance(),
                    builder.build(),
                    Uri.parse(postUrl),
                    new CustomTabFallback()
            );

    }


    /**
     * Renders the drawable onto an ARGB_8888 bitmap at its intrinsic size, so a 48x48 drawable
     * gives a 48x48 bitmap. Its bounds are changed only for the draw and then restored, so other
     * users of the drawable see no change. The drawable must report a positive intrinsic width and
     * height, because createBitmap rejects zero or negative sizes.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Rect bounds = new Rect(drawable.getBounds());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);

        return bitmap;
    }

    @Override
    public void onBindViewHolder(HomeJobViewHolder holder, int position) {
        Job rootJob = jobs.get(position);
        holder.titleView.setText(rootJob.getTitle());
        holder.idView.setText(rootJob.getId());

        // Parses the post's HTML content and collects its img elements; only the first one's src
        // is used, and a post without images gets the logo instead.
        List<Element> downloadImages = Jsoup.parse(rootJob.getContent()).getElementsByTag("img");
        if (!downloadImages.isEmpty()) {
            if(isContextAlive(context)){
                Glide.with(context)
                        .setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.only_logo_512
                        ).error(R.drawable.only_logo_512))
                        .load(downloadImages.get(0).attr("src")).into(holder.thumbnail);
            }
        } else if (isContextAlive(context)) {
            Glide.with(context).load(R.drawable.only_logo_512).into(holder.thumbnail);
        }

        // The listener captures this bind's job, and rebinding the holder replaces it.
        holder.itemView.setOnClickListener(view -> onItemClick(rootJob, view));
    }

    @Override
    public HomeJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_job, parent, false);
        // The application class must be App or this cast fails. The tag is written on every holder
        // creation.
        App app = ((App) context.getApplicationContext());
        app.setDailyQuote("JobPostAdapterHome");
        return new HomeJobViewHolder(view);
    }

    private void onItemClick(Job rootJob, View view) {
        openCustomTab(rootJob.getUrl());
    }

    @Override
    public int getItemCount() {return jobs.size();}

    /**
     * Looks up the three row views once per holder, so binds do not search the layout again.
     */
    static class HomeJobViewHolder extends RecyclerView.ViewHolder {
        CircleImageView thumbnail;
        TextView titleView,idView;
        HomeJobViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_home_job_image);
            titleView = itemView.findViewById(R.id.item_home_job_title);
            idView = itemView.findViewById(R.id.item_home_job_id);
        }
    }
}
