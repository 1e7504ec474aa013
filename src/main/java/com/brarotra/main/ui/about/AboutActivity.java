/*
 * Shows the about screen: the last remote update time read from preferences, a version label, a
 * close button, and an options menu that opens web pages or the feedback screen. For each of the
 * three web pages, the page's values are placed on the shared App instance through its setters
 * before WebviewActivity starts, instead of being sent as intent extras. The feedback item opens
 * FeedbackActivity without setting any of these values.
 */
package com.brarotra.main.ui.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.settings.PrefsHelper;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.feedback.FeedbackActivity;
import com.brarotra.main.ui.webview.WebviewActivity;

import binding.ActivityAboutBinding;

public class AboutActivity extends AppCompatActivity {

    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarInclude.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("About");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Cached once so the menu handler can set page values without casting again.
        app = (App) getApplicationContext();

        // Falls back to "N/A" when the key has never been stored.
        String remoteUpdated = PrefsHelper.getString("update_last_update", "N/A");
        binding.lastUpdateText.setText("Last update: "+remoteUpdated);

        updateVersionText();

        binding.closeButton.setOnClickListener(this::onCloseClicked);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_licenses) {
            Intent intent = new Intent(AboutActivity.this, WebviewActivity.class);
            // These setters must run before startActivity, because the values travel on App and
            // not in the intent.
            app.setFirstName("other");
            app.setNickname("About");
            app.setAvatar("Licenses & Acknowledgement");
            app.setPhone("https://updates.example/p/app-licenses.html");
            startActivity(intent);
        } else if(id == R.id.menu_about_tos) {
            Intent intent = new Intent(AboutActivity.this, WebviewActivity.class);
            app.setFirstName("other");
            app.setNickname("About");
            app.setAvatar("Terms of Service");
            app.setPhone("https://updates.example/p/app-tos.html");
            startActivity(intent);
        } else if(id == R.id.menu_about_feedback) {
            Intent intent = new Intent(AboutActivity.this, FeedbackActivity.class);
            startActivity(intent);
        } else if(id == R.id.menu_about_privacy) {
            Intent intent = new Intent(AboutActivity.this, WebviewActivity.class);
            app.setFirstName("other");
            app.setNickname("About");
            app.setAvatar("Privacy Policy");
            app.setPhone("https://updates.example/p/app-privacy-policy.html");
            startActivity(intent);
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    private void updateVersionText() {
        // Fills the about_version format resource with a fixed version text.
        binding.versionText.setText(getString(R.string.about_version, "3.7"));
    }

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    private ActivityAboutBinding binding;
}
