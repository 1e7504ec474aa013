/*
 * Opens a URI inside the app instead of a browser by starting JobWebViewActivity with the URI's
 * string form under EXTRA_URL. That activity must read the same key.
 */
package helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brarotra.main.ui.job.JobWebViewActivity;

/**
 * Used by ScreenTracker.openCustomTab when no browser offers Custom Tabs: the page opens in the
 * app's own JobWebViewActivity.
 */
public class CustomTabFallback {

    public static final String EXTRA_URL = "extra.url";

    public void openUri(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, JobWebViewActivity.class);
        intent.putExtra(EXTRA_URL, uri.toString());
        activity.startActivity(intent);
    }
}
