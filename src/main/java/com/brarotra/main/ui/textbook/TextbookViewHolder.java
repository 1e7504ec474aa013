/*
 * Binds one textbook row, showing its title and semester, and opens the book's URL in a Custom Tab
 * when tapped. The tab carries a share action button, backed by a broadcast PendingIntent to
 * ActionBroadcastReceiver, and a back-arrow close icon rendered from a vector drawable. It is
 * launched through ScreenTracker using the list activity's static instance, with a
 * CustomTabFallback.
 */
package com.brarotra.main.ui.textbook;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.model.Textbook;
import com.brarotra.main.ui.customtabs.ActionBroadcastReceiver;

import java.util.Objects;

import helper.CustomTabFallback;
import helper.ScreenTracker;

public class TextbookViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView semesterView;

    public TextbookViewHolder(View v) {
        super(v);
        titleView = v.findViewById(R.id.item_book_title);
        semesterView = v.findViewById(R.id.item_book_semester);
    }

    private PendingIntent createActionPendingIntent(Context context) {
        Intent actionIntent = new Intent(context.getApplicationContext(), ActionBroadcastReceiver.class);
        actionIntent.putExtra("com.brarotra.main.ACTION_SOURCE", 1);
        // Request code 1 with the same receiver intent makes every row reuse one PendingIntent.
        // FLAG_MUTABLE lets the Custom Tab add the page URL to it when the share button is
        // pressed.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 1, actionIntent,
                PendingIntent.FLAG_MUTABLE);
    }

    private void openUrlInCustomTab(Context context, String url) {

        Bitmap shareIcon = BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_share);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setActionButton(shareIcon, "Share",
                createActionPendingIntent(context));

        Drawable vectorDrawable = ContextCompat
                .getDrawable(context, R.drawable.ic_arrow_back);
        vectorDrawable =
                Objects.requireNonNull(vectorDrawable);

        // The close button icon must be a Bitmap, so the vector drawable is rasterized first.
        builder.setCloseButtonIcon(drawableToBitmap(vectorDrawable));
        builder.setShowTitle(true);
        builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        ScreenTracker.openCustomTab(TextbookListActivity.getInstance(), builder.build(), Uri.parse(url),
                new CustomTabFallback());
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB bitmap, then restores its original
     * bounds so the drawable is left as it was found.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Rect bounds = new Rect(drawable.getBounds());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }

    public void bind(Textbook book) {
        titleView.setText(book.getTitle());
        // A semester of "NA" hides the field; any other value is shown. VISIBLE is set again
        // because a recycled holder may still be hidden from an earlier "NA" book.
        if (book.getSemester().equals("NA"))
            semesterView.setVisibility(View.GONE);
        else {
            semesterView.setText(book.getSemester());
            semesterView.setVisibility(View.VISIBLE);
        }
        itemView.setOnClickListener(view -> onBookClick(book, view));
    }

    private void onBookClick(Textbook book, View v) {
        openUrlInCustomTab(v.getContext(), book.getUrl());
    }
}
