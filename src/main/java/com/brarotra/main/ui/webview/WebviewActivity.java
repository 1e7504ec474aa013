/*
 * Shows a web page in a WebView under a title and subtitle, with a progress bar, an optional
 * adaptive banner ad and a share button. onCreate reads the type, URL, title and subtitle from the
 * App object, configures the WebView and then loads the URL. The type selects both the banner's ad
 * unit and the base URL of the shared link; when the type is null or "other", the share button is
 * hidden and no banner is made. Sharing builds a short dynamic link asynchronously, and
 * handleShareResult sends either that link or fixed fallback text through a chooser. The banner
 * follows the activity's pause, resume and destroy calls.
 */
package com.brarotra.main.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarotra.main.app.App;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;

import app.binding.WebViewBinding;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewActivity extends AppCompatActivity {

    private static final String TAG = "WebviewActivity";

    /**
     * Set in onCreate before anything else uses it; the ad, share and download paths all read
     * their values from it.
     */
    private App app;
    /**
     * Stays null unless loadBannerAd has run, so the lifecycle methods below check for null before
     * touching it.
     */
    private AdView adView;
    private WebViewBinding binding;

    /**
     * Keeps a context but overrides nothing, so it behaves like a default WebChromeClient.
     */
    private static class MyWebChromeClient extends WebChromeClient {

        Context context;

        MyWebChromeClient(Context context) {
            this.context = context;
        }

    }


    /**
     * Converts the container's width in pixels to density-independent units for an adaptive
     * banner. If the container has not been laid out yet, its width is 0 and the screen width is
     * used instead. For example, 1080 px at density 2.75 gives 392.7, which the int cast truncates
     * to 392.
     */
    private AdSize getAdSize() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainerWebview.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupWebView() {
        // Zoom support and the built-in controls are both needed for pinch zoom to work.
        binding.webviewWebView.getSettings().setSupportZoom(true);
        binding.webviewWebView.getSettings().setBuiltInZoomControls(true);
        binding.webviewWebView.setWebChromeClient(new MyWebChromeClient(this));
        // Shows the progress bar when a page starts loading and hides it when the page finishes or
        // an error is reported.
        binding.webviewWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.webviewProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                binding.webviewProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                binding.webviewProgressbar.setVisibility(View.GONE);
            }

            // Returning true after loading the URL here keeps every followed link inside this
            // WebView instead of letting another app open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                binding.webviewWebView.loadUrl(url);
                return true;
            }
        });
        binding.webviewWebView.setDownloadListener(this::openDownloadUrl);
        // Passing true also clears files cached on disk, so every opening starts without cached
        // content or back history.
        binding.webviewWebView.clearCache(true);
        binding.webviewWebView.clearHistory();
        binding.webviewWebView.getSettings().setJavaScriptEnabled(true);
        binding.webviewWebView.setHorizontalScrollBarEnabled(true);
    }

    /**
     * Runs as the completion listener of the short-link task. A successful task with a null short
     * link shares nothing and leaves the progress bar as it is.
     */
    private void handleShareResult(String displayTitle, Context ctx, Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            Uri shortLink = task.getResult().getShortLink();
            if (shortLink != null) {
                // Create share intent
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String text = displayTitle +
                        "\n\n" +
                        "Click below link to view this file or download app from Google Play Store." +
                        "\n\n " +
                        shortLink.toString();
                Log.d(TAG, "handleDynamicLink: " + shortLink.toString());
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                ctx.startActivity(Intent.createChooser(intent, "Share via"));
                binding.webviewProgressbar.setVisibility(View.GONE);
            }
        } else {

            // When link creation fails, fixed text with a general app link is shared instead, so
            // the user still gets a chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String text = displayTitle + "\n\n" + "Download LearnHub Learning app from Google Play Store.\n" + "\n" + "https://learnhub.example/app";

            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            ctx.startActivity(Intent.createChooser(intent, "Share via"));
            binding.webviewProgressbar.setVisibility(View.GONE);

        }
    }

    private void openDownloadUrl(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(app.getPhone()));
        startActivity(intent);

    }

    /**
     * The subtitle value becomes the link's display title, and the last-name value becomes the
     * file id appended to the base URL.
     */
    private void onShareClick(View view) {
        createShareLink(app.getAvatar(), app.getLastName(), this);
    }

    private void loadBannerAd() {
        adView = new AdView(this);

        String type = app.getFirstName();
        // The caller in onCreate only posts this when the type is non-null, because a switch on a
        // null String throws NullPointerException. Any type without its own case uses the default
        // ad unit.
        switch(type){
            case "blog":
                adView.setAdUnitId("YOUR_BLOG_AD_UNIT_ID");
                break;
            case "exam":
                adView.setAdUnitId("YOUR_EXAM_AD_UNIT_ID");
                break;
            case "resources":
                adView.setAdUnitId("YOUR_RESOURCES_AD_UNIT_ID");
                break;
            case "gk":
                adView.setAdUnitId("YOUR_GK_AD_UNIT_ID");
                break;
            case "editorial":
                adView.setAdUnitId("YOUR_EDITORIAL_AD_UNIT_ID");
                break;
            default:
                adView.setAdUnitId("YOUR_DEFAULT_AD_UNIT_ID");

        }

        // Clears the container first so it holds only this banner.
        binding.adContainerWebview.removeAllViews();
        binding.adContainerWebview.addView(adView);

        // The size is read here, after the post in onCreate has let the container be laid out, so
        // getWidth returns its measured width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        // load the banner with the request
        adView.loadAd(adRequest);
    }


    /**
     * The first argument becomes the preview title and the start of the shared text, while fileId
     * is appended to the type's base URL. For type "exam" and fileId "abc", the link is the exam
     * base URL followed by "abc".
     */
    public void createShareLink(String displayTitle, String fileId, Context context) {

        // dynamicLink creation with dynamic links real time builder

        String dynamicLink;
        String contentUrl;

        // The share button is hidden when the type is null, so a click never reaches this switch
        // with a null type.
        String type = app.getFirstName();
        Log.d(TAG, "createSharableLink: type: "+type);

        switch (type) {
            case "blog":
                contentUrl = "http://www.learnhub.example/blog?";
                break;
            case "exam":
                contentUrl = "https://www.learnhub.example/exam?";
                break;
            case "resources":
                contentUrl = "http://www.learnhub.example/resources?";
                break;
            case "gk":
                contentUrl = "http://www.learnhub.example/general-knowledge?";
                break;
            case "editorial":
                contentUrl = "http://www.learnhub.example/editorial?";
                break;
            default:
                contentUrl = null;
                break;
        }

        // With an unknown type, contentUrl is null and string concatenation writes "null" in front
        // of the file id.
        dynamicLink = contentUrl+fileId;

        // Link creation is asynchronous; this method returns at once, and the result goes to
        // handleShareResult with the same title and context. For the type "exam", the analytics
        // medium is "webview_type_exam".
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(dynamicLink))
                .setDomainUriPrefix("https://link.learnhub.example")

                // Android app parameters
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.learnhub.main")
                                .build())

                // analytics parameters
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource("webview_share")
                                .setMedium("webview_type_"+type)
                                .setCampaign("app_share")
                                .build())

                // preview image, title and description
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setImageUrl(Uri.parse("https://learnhub.example/logo_250X250.png"))
                                .setTitle(displayTitle)
                                .setDescription("View this file in LearnHub Learning App.")
                                .build())
                // build the short link, then share it
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(task -> handleShareResult(displayTitle, context, task));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as the content view before any of its views are
        // used below.
        binding = WebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The cast needs the application class to be App.
        app = (App) getApplicationContext();

        String type = app.getFirstName();
        String url = app.getPhone();
        String title = app.getNickname();
        String subTitle = app.getAvatar();

        binding.webviewTitle.setText(title);
        binding.webviewSubtitle.setText(subTitle);

        // The clients must be attached before loadUrl so that the first page load also drives the
        // progress bar.
        setupWebView();

        binding.webviewShare.setOnClickListener(this::onShareClick);
        binding.webviewBack.setOnClickListener(this::onBackClick);

        binding.webviewWebView.loadUrl(url);

        // FLAG_SECURE blocks screenshots and screen recording of this window for users who are not
        // premium.
        if (!app.isPremium()){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (type != null) {
            if (!type.equals("other")) {
                // Posting defers loadBannerAd until the container has been laid out, so getAdSize
                // can use its real width.
                binding.adContainerWebview.post(this::loadBannerAd);
            } else {
                binding.webviewShare.setVisibility(View.GONE);
            }
        } else {
            // Without a type there is no share link to build either.
            binding.webviewShare.setVisibility(View.GONE);
        }
    }


    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy so that it is released while the activity
        // still exists.
        if (adView != null) {
            // destroy the banner
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and in onResume it is resumed only after
        // super.onResume.
        if (adView != null) {
            // pause the banner
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // resume the banner
            adView.resume();
        }
    }
}
