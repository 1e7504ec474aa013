package com.brarotra.main.ui.currentaffairs_old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.CurrentAffairs;

import app.binding.CaDetailBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows one CurrentAffairs item passed as the Serializable extra "selectedCA", and shares it
 * through a short dynamic link.
 */
public class CAOldDetailActivity extends AppCompatActivity {

    FrameLayout adContainer;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    TextView categoryView;
    ImageView imageView;
    TextView titleView;
    TextView descriptionView;
    ProgressBar progressBar;

    String description;


    private AdView adView;

    private CurrentAffairs currentAffairs;


    private App app;

    /***
     * Format input date and return date in specific pattern eg: 03 Sep, 2021
     *
     * @param timestamp : a date object to be formatted
     * @return : a formatted date string with specific pattern, or "-" if it can't be parsed
     */
    private String formatDate(Date timestamp) {

        // Round-trips the Date through String.valueOf, whose text is always English, hence
        // Locale.US. The zone written in the text decides the parsed instant; output is in the
        // default zone. Example: "Fri Sep 03 10:00:00 GMT+05:30 2021" gives "03 Sep, 2021".
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));


        //Convert result using new format - format date
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        Date dateFormatted;

        try {
            //parse sequence of character to date object
            dateFormatted = dateFormat.parse(String.valueOf(timestamp));
            //format the resultant date object
            assert dateFormatted != null;
            return outputFormat.format(dateFormatted);
        } catch (ParseException e) {
            // Also the result for a null timestamp, since String.valueOf(null) yields "null",
            // which fails to parse.
            return "-";
        }

    }

    private AdSize getAdSize() {


        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;


        // 0 before layout; then the screen width is used. Example: 1440 px at density 3.5 gives
        // (int) 411.4 = 411 dp.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /***
     * To check if the context is still alive
     * @param context : context object to check
     * @return : true if context is alive/ has not been destroyed or has not finished
     */
    public static boolean isActivityAlive(Context context) {

        // Non-Activity contexts are treated as alive; only an Activity can report being finished
        // or destroyed.
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        } else {
            return true;
        }
    }


    /***
     * Loads the AdMob banner into the ad container
     */
    private void loadAd() {

        adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        //Set Ad configuration if any
        AdRequest adRequest = new AdRequest.Builder().build();

        //Loading ad request to AdView
        adView.loadAd(adRequest);

    }

    /***
     * Creates a short dynamic link for the item and shares it
     *
     * @param socialTitle : title shown in the link preview
     * @param caId : id of the current affairs item
     * @param context : context used to start the share chooser
     */
    public void shareViaDynamicLink(String socialTitle, String caId, final Context context) {

        //Create a sharable dynamic link URI: Uri takes URL in string and converts to URI
        Uri sharableDeepLinkUri = Uri.parse("http://www.studyhub.example/current-affairs?" + caId);

        //Using a FirebaseDynamicLinks Builder to create a dynamic link
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(sharableDeepLinkUri)
                .setDomainUriPrefix("https://links.studyhub.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.example.studyhub")
                                .build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                        .setSource("ca_share")
                        .setMedium("ca_detail_page")
                        .setCampaign("app_share")
                        .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()

                        //Image in dynamic link preview
                        .setImageUrl(Uri.parse(currentAffairs.getImage() == null ? "" : currentAffairs.getImage()))
                        //Content of the dynamic link preview
                        .setTitle(socialTitle)
                        .setDescription("View this file in StudyHub App.")
                        .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(task -> handleDynamicLink(socialTitle, context, task));
    }

    private void handleDynamicLink(String socialTitle, Context context, Task<ShortDynamicLink> task) {
        // Both branches share through a chooser and hide progressBar. This one includes the
        // generated short link; the other sends a fixed app link.
        if (task.isSuccessful()) {
            // Short link created
            Uri shortLink = task.getResult().getShortLink();

            // With a null short link no chooser opens and progressBar keeps its current state.
            if (shortLink != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = socialTitle + "\n" +
                        "\n" +
                        "Click below link to view this file or download app from Google Play Store.\n" +
                        "\n" +
                        " " + shortLink.toString();

                Log.d("CADetailActivity", "handleDynamicLink: " + shortLink.toString());

                String shareSub = "Subject";


                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                progressBar.setVisibility(View.GONE);
            }

        } else {

            // Link creation failed: share the app link instead
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBody = socialTitle + "\n" +
                    "\n" +
                    "Download StudyHub app from Google Play Store.\n" +
                    "\n" +
                    "https://links.studyhub.example/app";
            String shareSub = "Subject";


            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        CaDetailBinding caDetailBinding = CaDetailBinding.inflate(getLayoutInflater());
        setContentView(caDetailBinding.getRoot());

        adContainer = caDetailBinding.adContainer;
        toolbar = caDetailBinding.toolbar;
        collapsingToolbar = caDetailBinding.collapsingToolbar;
        categoryView = caDetailBinding.category;
        imageView = caDetailBinding.image;
        titleView = caDetailBinding.title;
        descriptionView = caDetailBinding.description;
        progressBar = caDetailBinding.progressBar;

        app = (App) getApplicationContext();

        // Get the selected current affairs item from intent
        if (getIntent() != null) {

            // Null when the extra is missing. Only the toolbar title setup below checks for that.
            currentAffairs = (CurrentAffairs) getIntent().getSerializableExtra("selectedCA");

            if (currentAffairs != null) {
                //Set toolbar title
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    String formattedDate = formatDate(currentAffairs.getTimestamp());
                    getSupportActionBar().setTitle(formattedDate);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

            }

        }

        // Premium users lose the ad container and toolbar; everyone else gets FLAG_SECURE against
        // screenshots.
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            adContainer.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

        }

        //Load Ad
        adContainer.post(this::loadAd);

        populateViews();

    }

    private void populateViews() {
        //Load Image
        if (isActivityAlive(this)) {
            Glide.with(this)
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.mm_placeholder)
                            .error(R.drawable.mm_placeholder))
                    .load(currentAffairs.getImage())
                    .into(imageView);
        }

        //set Category
        categoryView.setText(currentAffairs.getCategory());

        //Set timestamp
        String formattedDate = formatDate(currentAffairs.getTimestamp());
        collapsingToolbar.setTitle(formattedDate);

        // Set description
        description = currentAffairs.getDescription();
        //Set Title
        titleView.setText(currentAffairs.getTitle());

        // Turns inline " - " separators into bullet lines. "Intro - one - two" becomes "Intro", "
        // ● one", " ● two" on separate lines. A null or empty description leaves the view as laid
        // out.
        if (description != null && !description.equals("")) {
            //format the description
            String systemLineSeparator = System.getProperty("line.separator");
            String formattedText = description.replaceAll(" - ", systemLineSeparator + " ● ");
            descriptionView.setText(formattedText.trim());

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);

        // Returning true makes the share menu visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        // adView is null if the activity ends before the posted loadAd has run.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_share_share) {
            // The title becomes the link preview text and caId the link's query string.
            shareViaDynamicLink(currentAffairs.getTitle(), currentAffairs.getCaId(), this);
        }
        return super.onOptionsItemSelected(item);


    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
