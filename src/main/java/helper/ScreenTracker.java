/*
 * Pairs a static launcher with a per-screen service binding. openCustomTab picks a Custom Tabs
 * browser or falls back. start and stop must be called in pairs, so the connection is bound once
 * and unbound once. client is set only from the service callback and is cleared on disconnect or
 * on stop.
 */
package helper;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/**
 * Keeps a screen bound to the Custom Tabs service of the user's browser while it is started (so
 * tabs open warm), and opens Custom Tabs with a fallback when no browser supports them.
 */
public class ScreenTracker {

    private CustomTabsClient client;
    private CustomTabsServiceConnection connection;

    /**
     * Opens uri in a Custom Tab, or hands it to fallback when no Custom Tabs browser is installed.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        // Returns null when no installed browser supports Custom Tabs, which is what selects the
        // fallback path.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            // Pinning the package makes the tab open in the same browser the availability check
            // found.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /** Binds the Custom Tabs service; call from onStart. */
    public void start(Activity activity) {
        // Prevents a second binding when start is called twice without stop.
        if (client != null || connection != null) return;
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) return;

        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                // warmup asks the browser to preload its process so the first tab opens faster;
                // flags 0 requests no options.
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            // A failed bind leaves connection null, so stop does not try to unbind and a later
            // start can retry.
            connection = null;
        }
    }

    /** Unbinds the Custom Tabs service; call from onStop. */
    public void stop(Activity activity) {
        if (connection == null) return;
        activity.unbindService(connection);
        client = null;
        connection = null;
    }
}
