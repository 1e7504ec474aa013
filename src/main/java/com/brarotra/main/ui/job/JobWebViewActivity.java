/*
 * Displays one page in a WebView: the address comes from the "extra.url" extra, is shown as the
 * screen title, and is loaded with JavaScript enabled. Each creation logs an analytics event with
 * chrome_tabs_fallback set to true.
 */
package com.brarotra.main.ui.job;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsLogger;

import app.binding.JobWebViewBinding;

public class JobWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JobWebViewBinding binding = JobWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final String url = getIntent().getStringExtra("extra.url");

        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        setTitle(url);

        Bundle bundle = new Bundle();
        bundle.putBoolean("chrome_tabs_fallback", true);
        AnalyticsLogger.logEvent(this, "job_webview_fallback", bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes this screen and returns true, so no other handler runs.
        if (item.getItemId() == android.R.id.home) {

            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
