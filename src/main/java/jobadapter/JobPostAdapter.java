/*
 * Lists job posts with a native ad row after every eleven posts, and lets each post be opened in a
 * Custom Tab, shared or marked as a favorite. getItemCount and getItemViewType lay out the mixed
 * list, and onBindViewHolder maps an adapter position back to a job index before
 * JobViewHolder.bind fills the row. Favorite state is read from the JOB_FAVORITE string in the
 * BRAROTRA_com preferences, mirrored in the heart icon's "red" or "grey" tag, and changed through
 * FavoritesStore. openCustomTab needs the app field that onCreateViewHolder sets, and picks its
 * host activity from the tag stored in App.
 */
package jobadapter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AdJobLayoutBinding;
import app.binding.JobItemBinding;

import app.settings.FavoritesStore;
import app.settings.ShareUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.ui.customtabs.ActionBroadcastReceiver;
import com.brarotra.main.ui.job.JobActivity;
import com.brarotra.main.ui.job.SearchActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import analytics.AnalyticsLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import androidx.browser.customtabs.CustomTabsIntent;

import helper.CustomTabFallback;
import helper.ScreenTracker;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class JobPostAdapter extends RecyclerView.Adapter<
        RecyclerView.ViewHolder> {

    /**
     * Null until the first onCreateViewHolder call. openCustomTab reads it, and that method runs
     * only from a row click, after at least one holder has been created.
     */
    private App app;
    private final Context context;
    /**
     * Held as passed. Adapter positions are offset from indexes in this list by the ad rows, as
     * mapped in onBindViewHolder.
     */
    private final List<Job> jobs;
    public JobPostAdapter(Context context, List<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    /**
     * Checks whether the stored favorites string contains postId; this is a substring test on the
     * whole stored text. If it does, the user must confirm before the entry is removed through
     * FavoritesStore and the icon is reset. Otherwise the icon turns red and is tagged "red", and
     * a Job2 record plus an index entry are stored. The only caller is onFavoriteClick's "grey"
     * branch.
     */
    private void toggleFavorite(ImageView imageView, String postId, String postTitle, String postImage, String postDateTime, String postUrl){
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
        String fav_feed = sharedPreferences.getString("JOB_FAVORITE", null);
        Job2 job2 = new Job2(postId, postTitle, postImage, postDateTime, postUrl);

        if(fav_feed != null && fav_feed.contains(postId)){
            AlertDialog.Builder deldialog = new AlertDialog.Builder(this.context);
            // Because the dialog cannot be cancelled, back or an outside touch will not close it;
            // the user must pick Yes, which removes the entry, or No, which changes nothing.
            deldialog.setMessage("Are you sure you want to delete this post from favorites?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (di, i) -> {
                        FavoritesStore favStore = new FavoritesStore();
                        // The index is looked up by id first; then the favorite at that index and
                        // the id's index entry are removed.
                        int index = favStore.findIndexEntry(context, postId);
                        favStore.removeFavorite(context, index);
                        favStore.removeIndexEntry(context, postId);
                        android.widget.Toast.makeText(context, "Post deleted from favorites.", Toast.LENGTH_SHORT).show();
                        imageView.setImageResource(R.drawable.ic_fav_blank);
                    })
                    .setNegativeButton("No", (di, i) -> {

                    });
            AlertDialog alertdel = deldialog.create();
            alertdel.setTitle("Delete?");
            alertdel.show();
        }else{
            imageView.setImageResource(R.drawable.ic_fav_red);
            // The "red" tag sends the next tap on this icon down onFavoriteClick's delete path.
            imageView.setTag("red");
            FavoritesStore favStore = new FavoritesStore();
            favStore.addFavorite(this.context, job2);
            favStore.addIndexEntry(this.context, postId);
            android.widget.Toast.makeText(this.context, "Added to favorites", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both SDK branches build the same broadcast PendingIntent to ActionBroadcastReceiver, with
     * ACTION_SOURCE 1 and request code 1. It serves as the tab's Share button.
     */
    private PendingIntent createActionPendingIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(this.context.getApplicationContext(), ActionBroadcastReceiver.class);
            intent.putExtra("com.brarotra.main.ACTION_SOURCE", 1);
            return PendingIntent.getBroadcast(this.context.getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            Intent intent = new Intent(this.context.getApplicationContext(), ActionBroadcastReceiver.class);
            intent.putExtra("com.brarotra.main.ACTION_SOURCE", 1);
            return PendingIntent.getBroadcast(this.context.getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_MUTABLE);
        }
    }

    /**
     * Null is dead, and an Activity that is destroyed or finishing is dead; any other context is
     * alive. This guards the Glide load in bind.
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
        Objects.requireNonNull(drawable);
        builder.setCloseButtonIcon(drawableToBitmap(drawable));

        builder.setShowTitle(true);

        builder.setStartAnimations(this.context,
                R.anim.slide_in_right,
                R.anim.slide_out_left);
        builder.setExitAnimations(this.context,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);

        // Reads the screen tag last stored in App; HomeJobAdapter, for one, stores
        // "JobPostAdapterHome" when it creates a row. The value decides which activity's instance
        // starts the tab, and the log line records it for tracing.
        String activity = this.app.getDailyQuote();

        Log.d("JobPostAdapter", "openCustomTab: " + activity);

        // "MainActivity" and "JobPostAdapterHome" both open in MainActivity. A value that matches
        // no case opens no tab at all.
        switch (activity) {
            case "MainActivity":
            case "JobPostAdapterHome":
                ScreenTracker.openCustomTab(
                        MainActivity.getInstance(),
                        builder.build(),
                        Uri.parse(postUrl),
                        new CustomTabFallback()
                );
                break;
            case "SearchActivity":
                ScreenTracker.openCustomTab(
                        SearchActivity.getInstance(),
                        builder.build(),
                        Uri.parse(postUrl),
                        new CustomTabFallback()
                );
                break;
            case "JobActivity":
                ScreenTracker.openCustomTab(
                        JobActivity.getInstance(),
                        builder.build(),
                        Uri.parse(postUrl),
                        new CustomTabFallback()
                );
                break;
        }
    }

    /**
     * Registers each asset view with the NativeAdView, fills in the headline and media, and then
     * shows or hides each optional asset depending on whether the ad supplies it. A missing icon
     * is GONE and frees its space; the other missing assets are INVISIBLE and keep theirs, so the
     * layout does not shift. setNativeAd comes last, after every asset view is registered and
     * filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The headline and media are set without a null check, unlike the optional assets below.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }


        if (nativeAd.getIcon() == null) {
            // GONE rather than INVISIBLE, so the icon's space collapses when the ad has no icon.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }


        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }


        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view once all assets are in place.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap and restores its original bounds
     * afterward. The drawable must report a positive intrinsic size.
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

    /**
     * Adds one ad slot for each full eleven posts after the first, giving n + (n-1)/11. For
     * example, 11 posts give 11 rows and no ad, 12 give 13 rows with the ad at position 11, and 23
     * give 25 rows. An empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if(jobs.size() > 0){
            return jobs.size() + (jobs.size() - 1) / 11;
        }else{
            return jobs.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every twelfth position is an ad (11, 23, 35, ...); every other position is a job row.
        if((position + 1) % 12 == 0){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() == 0){
            // Subtracts the ad rows that come before this position. position/12 is integer
            // division, so Math.round receives an already-truncated int. Traced: 5 becomes 5, 12
            // becomes 11, 22 becomes 21, and 24 becomes 22, which skips the ads at 11 and 23.
            position = position - Math.round(position/12);
            JobViewHolder jobViewHolder = (JobViewHolder) holder;
            jobViewHolder.bind(jobs.get(position));
        }else if(holder.getItemViewType() == 1) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Each bind of an ad row starts a new ad request.
            adViewHolder.loadNativeAd();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Sets the App reference that openCustomTab later reads.
        this.app = ((App) context.getApplicationContext());
        View view;

        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_job, parent, false);
            return new JobViewHolder(view);
        }else if(viewType == 1){
            view = inflater.inflate(R.layout.layout_ad_job, parent, false);
            return new AdViewHolder(view);
        }else{
            // getItemViewType only yields 0 or 1, so this branch is not reached.
            return null;
        }


    }

    /**
     * An inner, non-static class, so it can reach the adapter's context, openCustomTab and
     * toggleFavorite.
     */
    public class JobViewHolder extends RecyclerView.ViewHolder {

        JobItemBinding binding;

        public JobViewHolder(View itemView) {
            super(itemView);
            binding = JobItemBinding.bind(itemView);
        }

        private void bind(Job rootJob) {
            // The favorites string is reread on every bind, so the heart icon matches the store
            // each time a row is shown.
            SharedPreferences sharedPreferences = JobPostAdapter.this.context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
            String fav_feed = sharedPreferences.getString("JOB_FAVORITE", null);
            // Stays empty when the content has no img; the share and favorite handlers receive it.
            String imageUrl = "";
            binding.postTitle.setText(rootJob.getTitle());
            binding.postID.setText(rootJob.getId());

            // The XXX pattern reads an offset such as Z or +hh:mm from the text. The display
            // format uses the device's locale and default time zone, with a 12-hour clock and an
            // AM/PM marker.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());

            try {
                Date parsedDate = inputFormat.parse(rootJob.getPublished());
                String date = displayFormat.format(parsedDate);

                binding.postDateTime.setText(date);
            } catch (ParseException e) {
                // If parsing fails, the exception message is shown in place of the date.
                binding.postDateTime.setText(e.getMessage());
            }

            // The first img src in the HTML content becomes both the thumbnail and the image
            // passed to share and favorite.
            List<Element> downloadImages = Jsoup.parse(rootJob.getContent()).getElementsByTag("img");
            if (!downloadImages.isEmpty()) {
                if(isContextAlive(JobPostAdapter.this.context)){
                    Glide.with(JobPostAdapter.this.context)
                            .setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.only_logo_512).error(R.drawable.only_logo_512))
                            .load(downloadImages.get(0).attr("src"))
                            .into(binding.postImage);
                }
                imageUrl = downloadImages.get(0).attr("src");
            }else{
                Glide.with(JobPostAdapter.this.context).load(R.drawable.ic_launcher_round).into(binding.postImage);
            }

            // The tag is set to match the icon, because onFavoriteClick decides from the tag and
            // not from the preferences.
            if(fav_feed != null && fav_feed.contains(rootJob.getId())){
                binding.imgFavJob.setImageResource(R.drawable.ic_fav_red);
                binding.imgFavJob.setTag("red");
            } else {
                binding.imgFavJob.setImageResource(R.drawable.ic_fav_blank);
                binding.imgFavJob.setTag("grey");
            }

            itemView.setOnClickListener(view -> onTitleClick(rootJob, view));

            // An effectively final copy, so the click lambdas can capture it.
            String img = imageUrl;
            binding.imgShare.setOnClickListener(view -> onShareClick(rootJob, img, view));
            binding.imgFavJob.setOnClickListener(view-> onFavoriteClick(rootJob, img, view));

        }

        /**
         * Logs an analytics event with the post title and "job" before opening the URL.
         */
        private void onTitleClick(Job rootJob, View view) {
            AnalyticsLogger.logEvent(view.getContext(), rootJob.getTitle(), "job");

            JobPostAdapter.this.openCustomTab(rootJob.getUrl());
        }

        private void onFavoriteClick(Job rootJob, String img, View view) {
            // A "red" tag means confirm and delete, resetting the tag to "grey". A "grey" tag goes
            // to toggleFavorite, which checks the stored string again before adding.
            String tag = binding.imgFavJob.getTag().toString();
            if(tag.equals("red")){
                AlertDialog.Builder deldialog = new AlertDialog.Builder(view.getContext());
                deldialog.setMessage("Are you sure you want to delete this post from favorites?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", (di, i) -> {
                            FavoritesStore favStore = new FavoritesStore();
                            int index = favStore.findIndexEntry(JobPostAdapter.this.context, rootJob.getId());
                            favStore.removeFavorite(JobPostAdapter.this.context, index);
                            favStore.removeIndexEntry(JobPostAdapter.this.context, rootJob.getId());
                            android.widget.Toast.makeText(JobPostAdapter.this.context, "Post deleted from favorites.", Toast.LENGTH_SHORT).show();
                            binding.imgFavJob.setImageResource(R.drawable.ic_fav_blank);
                            binding.imgFavJob.setTag("grey");
                        })
                        .setNegativeButton("No", (di, i) -> {

                        });
                AlertDialog alertdel = deldialog.create();
                alertdel.setTitle("Delete?");
                alertdel.show();
            }else if(tag.equals("grey")){
                JobPostAdapter.this.toggleFavorite(binding.imgFavJob, rootJob.getId(), rootJob.getTitle(), img,rootJob.getPublished(), rootJob.getUrl());
            }
        }

        private void onShareClick(Job rootJob, String img, View view) {
            // Shares the title, the URL and the image URL, which is empty when the post has no
            // img.
            ShareUtils.shareNews(rootJob.getTitle(), rootJob.getUrl(), JobPostAdapter.this.context , img);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdJobLayoutBinding binding;
        public AdViewHolder(View itemView) {
            super(itemView);
            binding = AdJobLayoutBinding.bind(itemView);
        }

        /**
         * Builds an AdLoader for the adapter's context and the given ad unit id, then requests one
         * native ad. On success the ad is inflated into layout_native_ad, filled, and replaces the
         * container's content. On failure a toast shows the error message and the container keeps
         * what it had.
         */
        private void loadNativeAd() {
            AdLoader adLoader = new AdLoader.Builder(JobPostAdapter.this.context, "")
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            NativeAdView adView = (NativeAdView) LayoutInflater.from(JobPostAdapter.this.context)
                                    .inflate(R.layout.layout_native_ad, null);
                            populateNativeAdView(nativeAd, adView);
                            // Clears any earlier ad, so repeated binds of this row do not stack ad
                            // views.
                            binding.adContainer.removeAllViews();
                            binding.adContainer.addView(adView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            Toast.makeText(context, adError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build();

            // The load runs asynchronously; the callbacks above handle its result.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
