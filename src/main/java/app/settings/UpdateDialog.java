/*
 * Android dialog that asks the user to update the app. onCreate inflates the layout without a
 * title bar and shows the close icon only when asked. It hides the title and message views when
 * their text is null or empty, and wires the update button to open the app's store listing, while
 * the close icon dismisses the dialog.
 */
package app.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotra.main.R;

public class UpdateDialog extends Dialog {
    /**
     * Kept for starting the store intent and reading the package name.
     */
    private final Context context;
    private final String title, message;
    private final boolean showCloseButton;

    public UpdateDialog(Context context, String title, String message, boolean showCloseButton) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.showCloseButton = showCloseButton;
    }

    private void openPlayStore(View view) {
        final String appPackageName = context.getPackageName();
        try {
            // Tries the store app's market scheme first; if no app handles it,
            // ActivityNotFoundException leads to the web listing for the same package name.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_app_update);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);
        TextView tvUpdateNow = findViewById(R.id.tvUpdateNow);
        ImageView ivClose = findViewById(R.id.ivClose);
        // The icon is hidden with GONE, so it takes no space in the layout.
        if (showCloseButton) ivClose.setVisibility(View.VISIBLE);
        else ivClose.setVisibility(View.GONE);
        ivClose.setOnClickListener(this::onCloseClicked);
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title);
        else tvTitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) tvMessage.setText(message);
        else tvMessage.setVisibility(View.GONE);
        // Clicking update opens the store but does not dismiss the dialog.
        tvUpdateNow.setOnClickListener(this::openPlayStore);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
