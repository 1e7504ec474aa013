/*
 * Shows one embedded web calendar in a WebView under a toolbar, with an adaptive banner ad below
 * it. onCreate configures the WebView through setUpWebView before loading the page, so the
 * progress bar callbacks and in-view navigation apply from the first request. The ad is built only
 * after the container has been laid out, and the lifecycle overrides pause, resume and destroy it
 * once it exists. Non-premium users get a secure window.
 */
package com.brarotra.main.ui.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brarotra.main.app.App;

import app.binding.CalendarBinding;

public class CalendarActivity extends AppCompatActivity {
  private AdView adView;
  private CalendarBinding binding;

  private void setUpWebView() {
    binding.webView.getSettings().setSupportZoom(true);
    binding.webView.getSettings().setBuiltInZoomControls(true);
    binding.webView.setWebChromeClient(new MyWebChromeClient(this));
    // The client drives the progress bar. It is shown when a page starts and hidden when the page
    // finishes or an error arrives, so a failed load doesn't leave the spinner running.
    binding.webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        binding.progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        binding.progressBar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        binding.progressBar.setVisibility(View.GONE);
      }

      // Loading the clicked URL in this same WebView and returning true keeps every followed link
      // inside the activity instead of handing it to another app.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        binding.webView.loadUrl(url);
        return true;

      }
    });

    // The cache, including disk files, and the history are cleared each time the activity is
    // created, so the page isn't served from an earlier stored copy.
    binding.webView.clearCache(true);
    binding.webView.clearHistory();

    binding.webView.getSettings().setJavaScriptEnabled(true);
    binding.webView.setHorizontalScrollBarEnabled(true);

  }

  /**
   * Runs from a post in onCreate so the container already has a measured width when getAdSize
   * reads it. Old children are removed first so only this one AdView sits in the container.
   */
  private void loadAdView() {
    adView = new AdView(this);
    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    binding.adContainer.removeAllViews();
    binding.adContainer.addView(adView);

    AdSize adSize = getAdSize();
    adView.setAdSize(adSize);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  private AdSize getAdSize() {
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;

    float adWidthPixels = binding.adContainer.getWidth();

    // If the ad hasn't been laid out, default to the full screen width.
    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }

    // Converts pixels to dp, truncating toward zero. For example, a 1080 px container at density
    // 2.75 gives 392 dp.
    int adWidth = (int) (adWidthPixels / density);
    // Get adaptive ad size and return for setting on the ad view.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = CalendarBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    App app = (App) getApplicationContext();

    // Calendar
    setUpWebView();
    // The page loads after setUpWebView, so the client above already handles its start, finish and
    // errors.
    binding.webView.loadUrl("https://calendar.google.com/calendar/embed?src=admin%40quizapp" +
        ".example&ctz=Asia%2FKolkata&showTabs=0");

    // Premium users skip this and can capture the screen.
    if (!app.isPremium()) {
      // Prevent screenshots and screen recording
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE);
    }

    setSupportActionBar(binding.toolbar.toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Updates in Calendar");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Posting defers the ad until after the first layout pass. Until then adView stays null, which
    // the lifecycle methods below check.
    binding.adContainer.post(this::loadAdView);
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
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

  /**
   * Keeps the passed context but overrides no callbacks, so chrome events fall to
   * WebChromeClient's default handling.
   */
  private static class MyWebChromeClient extends WebChromeClient {
    Context context;

    MyWebChromeClient(Context cont) {
      context = cont;
    }


  }
}
