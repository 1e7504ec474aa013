/*
 * Shows saved job posts in a RecyclerView list, one row per Job2 with its title, post id,
 * formatted date, image, favorite icon and share icon. onCreateViewHolder captures the parent's
 * context and the inflated row, and the click handlers and dialogs reuse both. Tapping the
 * favorite icon or long-pressing a row asks for confirmation, then removes the post from
 * FavoritesStore and from the in-memory list at the same index. Tapping a row opens the post link
 * in a custom tab whose share button sends a broadcast to ActionBroadcastReceiver, while the share
 * icon passes the post to ShareUtils.
 */
package com.brarotra.main.ui.job;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.FavoritesStore;
import app.settings.ShareUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.customtabs.ActionBroadcastReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import jobadapter.Job2;

import helper.CustomTabFallback;
import helper.ScreenTracker;

public class JobFavoriteAdapter extends RecyclerView.Adapter<JobFavoriteAdapter.JobFavoriteViewHolder> {
    private final List<Job2> items;
    /**
     * Replaced by the parent's context on each onCreateViewHolder call; dialogs, toasts,
     * preferences and Glide all read it from here.
     */
    private Context context;
    /**
     * Holds only the most recently inflated row, not the row being bound; onItemLongClick takes
     * its dialog context from it.
     */
    private View itemView;

    JobFavoriteAdapter(Context context, List<Job2> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Fires when the custom tab's share action button is tapped, sending ACTION_SOURCE 1 to
     * ActionBroadcastReceiver with request code 1. It is mutable (API 31+ requires a mutability flag)
     * so the custom tab can fill in the page URL.
     */
    private PendingIntent createActionPendingIntent() {
        Intent actionIntent = new Intent(context.getApplicationContext(), ActionBroadcastReceiver.class);
        actionIntent.putExtra("com.brarotra.main.ACTION_SOURCE", 1);
        return PendingIntent.getBroadcast(
                context.getApplicationContext(),
                1,
                actionIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
    }

    /**
     * Tells whether Glide may load into this context: null gives false, an Activity must be
     * neither destroyed nor finishing, and any other kind of context counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed()
                    && !activity.isFinishing();
        }

        return true;
    }


    /**
     * Caches the six child views of an item_job row so that binding does not repeat findViewById.
     */
    public static class JobFavoriteViewHolder extends RecyclerView.ViewHolder {
        TextView postIdView;
        TextView postDateView;
        ImageView postImageView;
        TextView postTitleView;
        ImageView favIconView;
        ImageView shareIconView;

        JobFavoriteViewHolder(View view) {
            super(view);
            postIdView = view.findViewById(R.id.postID);
            postDateView = view.findViewById(R.id.postDateTime);
            postImageView = view.findViewById(R.id.postImage);
            postTitleView = view.findViewById(R.id.postTitle);
            favIconView = view.findViewById(R.id.img_fav_job);
            shareIconView = view.findViewById(R.id.img_share);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; RecyclerView reads item ids only when stable ids are enabled.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onShareClick(Job2 job, View v) {
        // A missing image URL is passed as an empty string, so ShareUtils never receives null for
        // it.
        ShareUtils.shareNews(job.getTitle(), job.getLink(), context, job.getImageUrl() == null ? "" : job.getImageUrl());
    }

    /**
     * Looks up the post's position in FavoritesStore by post id, deletes the favorite at that
     * position and then its index entry, and removes the same position from items. items must
     * therefore follow the store's order, or a different row disappears from the list.
     */
    private void confirmRemoveFavorite(Job2 job, DialogInterface dialog, int id) {
        FavoritesStore favoritesStore = new FavoritesStore();
        int index = favoritesStore.findIndexEntry(context, job.getPostId());
        favoritesStore.removeFavorite(context, index);
        favoritesStore.removeIndexEntry(context, job.getPostId());
        Toast.makeText(context, "Post deleted from favorites.", Toast.LENGTH_SHORT).show();
        items.remove(index);
        // Rebinds every row, which also refreshes each favorite icon from preferences.
        notifyDataSetChanged();
    }


    /**
     * Empty on purpose: AlertDialog closes itself after any button press, so No only dismisses.
     */
    private static void onNegativeClick(DialogInterface dialog, int id) {

    }

    /**
     * Reached from the favorite icon. The dialog uses the tapped view's context, and
     * setCancelable(false) leaves Yes or No as the only ways to close it.
     */
    private void showDeleteConfirmDialog(Job2 job, View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("Are you sure you want to delete this post from favorites?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> confirmRemoveFavorite(job, dialog, id))
                .setNegativeButton("No", (dialog, id) -> onNegativeClick(dialog, id));

        //Creating dialog box
        AlertDialog alert = builder.create();
        //Setting the title manually
        alert.setTitle("Delete?");
        alert.show();

    }


    private static void onNegativeButtonClick(DialogInterface dialog, int id) {
    }

    /**
     * Performs the same removal as confirmRemoveFavorite, reached from the long-press dialog.
     */
    private void confirmRemoveFavoriteItem(Job2 job, DialogInterface dialog, int id) {
        FavoritesStore favoritesStore = new FavoritesStore();
        int index = favoritesStore.findIndexEntry(context, job.getPostId());
        favoritesStore.removeFavorite(context, index);
        favoritesStore.removeIndexEntry(context, job.getPostId());
        Toast.makeText(context, "Post deleted from favorites.", Toast.LENGTH_SHORT).show();
        items.remove(index);
        notifyDataSetChanged();
    }

    private boolean onItemLongClick(Job2 job, View v) {
        // The dialog context comes from the itemView field, which is the latest inflated row and
        // not necessarily the row that was pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        builder.setMessage("Are you sure you want to delete this post from favorites?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> confirmRemoveFavoriteItem(job, dialog, id))
                .setNegativeButton("No", (dialog, id) -> onNegativeButtonClick(dialog, id));

        //Creating dialog box
        AlertDialog alert = builder.create();
        //Setting the title manually
        alert.setTitle("Delete?");
        alert.show();
        // Returning true consumes the long press, so the row's click listener does not also open
        // the custom tab.
        return true;

    }

    /**
     * Builds a custom tab with a share action button, a back-arrow close icon drawn into a bitmap,
     * the page title and slide animations. It then hands the tab to ScreenTracker along with
     * JobFavoriteActivity's current instance and a CustomTabFallback.
     */
    private void openCustomTab(String postLink) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setActionButton(
                BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_share),
                "Share",
                createActionPendingIntent()
        );
        Drawable backArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back);
        // requireNonNull throws NullPointerException when the arrow drawable cannot be loaded,
        // before the tab is built.
        builder.setCloseButtonIcon(drawableToBitmap(Objects.requireNonNull(backArrow)));
        builder.setShowTitle(true);
        int enterAnimation = R.anim.slide_in_right;
        int exitAnimation = R.anim.slide_out_left;
        // On opening, the tab slides in from the right while this screen slides out to the left;
        // the exit animations below run the other way.
        builder.setStartAnimations(context, enterAnimation, exitAnimation);
        int startAnimation = android.R.anim.slide_in_left;
        int endAnimation = android.R.anim.slide_out_right;
        builder.setExitAnimations(context, startAnimation, endAnimation);

        CustomTabsIntent customTabsIntent = builder.build();
        ScreenTracker.openCustomTab(JobFavoriteActivity.getInstance(), customTabsIntent, Uri.parse(postLink), new CustomTabFallback());
    }


    /**
     * Renders the drawable at its intrinsic size into a new ARGB bitmap, because the close button
     * icon must be a Bitmap. A drawable with no intrinsic size reports -1, and createBitmap then
     * throws IllegalArgumentException.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Rect bounds = new Rect(drawable.getBounds());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // Restores the saved bounds so the drawable is not left set to the temporary size.
        drawable.setBounds(bounds);
        return bitmap;
    }

    @Override
    public void onBindViewHolder(JobFavoriteViewHolder holder, int position) {
        Job2 job = items.get(position);
        // A null entry leaves the row showing, and acting on, whatever it held when it was last
        // bound.
        if (job != null) {
            holder.postTitleView.setText(job.getTitle());
            holder.postIdView.setText(job.getPostId());
            // The input must hold an ISO offset (+05:30 or Z) after the seconds, or parse throws. The output uses
            // the device's locale and default time zone.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
            // The pattern reads the offset from the text, so the parsed offset replaces this UTC
            // zone. A value of 14:00:00+05:30 shows as 08:30 AM on a device whose default zone is
            // UTC.
            inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
            try {
                if (job.getDate() != null) {
                    Date date = inputFormat.parse(job.getDate());
                    String dateText = null;
                    if (date != null) {
                        dateText = displayFormat.format(date);
                    }
                    holder.postDateView.setText(dateText);
                } else {
                    // A missing date shows "-", and text that fails to parse shows "#".
                    holder.postDateView.setText("-");

                }

            } catch (ParseException p) {
                holder.postDateView.setText("#");
            }

            // Skips this placeholder-backed load when the Activity is destroyed or finishing,
            // because Glide.with rejects such an Activity.
            if (isContextAlive(context)) {
                Glide.with(context)
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.only_logo_512)
                                .error(R.drawable.only_logo_512))
                        .load(job.getImageUrl()).into(holder.postImageView);
            }

            SharedPreferences sp = context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
            String favoritePostIds = sp.getString("JOB_FAVORITE", null);
            // The icon turns red whenever the stored JOB_FAVORITE string contains the post id as a
            // substring, and stays blank when the key is absent.
            if (favoritePostIds != null && favoritePostIds.contains(job.getPostId())) {
                holder.favIconView.setImageResource(R.drawable.ic_fav_red);
            } else {
                holder.favIconView.setImageResource(R.drawable.ic_fav_blank);
            }
            Glide.with(context)
                    .load(job.getImageUrl())
                    .into(holder.postImageView);
            // The listeners are set again on every bind, so a recycled row acts on its current job
            // and not on the one it showed before.
            holder.shareIconView.setOnClickListener(view -> onShareClick(job, view));

            holder.favIconView.setOnClickListener(view -> showDeleteConfirmDialog(job, view));
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(job, v));
            holder.itemView.setOnClickListener(v -> onItemClick(job, v));
        }
    }

    @Override
    public JobFavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row replaces the adapter's context and itemView fields, so both always refer to
        // the latest inflation.
        context = parent.getContext();
        itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_job, parent, false);
        ((App) context.getApplicationContext()).setDailyQuote("JobFavAdapter");
        return new JobFavoriteViewHolder(itemView);
    }

    private void onItemClick(Job2 job, View view) {

        openCustomTab(job.getLink());
    }


}
