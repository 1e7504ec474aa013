/*
 * Shows each OneLiner question as a card in a RecyclerView, with a share button and a report
 * button. Sharing needs both storage permissions. It then hides the two buttons and shows a promo
 * strip, waits 500 ms, and copies the card's drawing cache into a bitmap saved as a timestamped
 * file. After two more 500 ms posts, a JPEG copy goes to a share chooser, the timestamped file is
 * deleted and the buttons come back. Reporting opens a ReportDialogFragment for the item's
 * document id. The static screenshotDir is set in startCapture and read later by saveScreenshot
 * and deleteSavedScreenshot, so startCapture must run first.
 */
package com.brarotra.main.ui.oneliner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PrefsHelper;

import com.brarotra.main.R;
import com.brarotra.main.model.OneLiner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsLogger;
import wb.ReportDialogFragment;

public class OneLinerAdapter extends RecyclerView.Adapter<OneLinerAdapter.OneLinerViewHolder> {
    /**
     * Passed to requestPermissions; Android hands the same value back to the activity's
     * permission-result callback, so the two must agree.
     */
    int permissionRequestCode = 1;
    /**
     * Static, so all adapter instances share it; each startCapture overwrites it before the
     * delayed save and delete callbacks read it.
     */
    static String screenshotDir;
    private final LayoutInflater inflater;
    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder read it directly,
     * so the list must not shrink without the adapter being notified.
     */
    private final List<OneLiner> oneLiners;

    OneLinerAdapter(Context context, List<OneLiner> oneLiners) {
        this.inflater = LayoutInflater.from(context);
        this.oneLiners = oneLiners;
    }

    /**
     * Looks up every row view once per inflated item, so binding only sets values and listeners.
     */
    public static class OneLinerViewHolder extends RecyclerView.ViewHolder {

        ImageView shareButton;
        ImageView reportButton;
        TextView titleText, promoText;
        CardView cardView;
        LinearLayout promoLayout;

        OneLinerViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.item_one_liner_cardview);
            titleText = itemView.findViewById(R.id.item_one_liner_title);
            shareButton = itemView.findViewById(R.id.item_one_liner_share);
            reportButton = itemView.findViewById(R.id.item_one_liner_report);
            promoLayout = itemView.findViewById(R.id.item_one_liner_promo_layout);
            promoText = itemView.findViewById(R.id.item_one_liner_promo);
        }
    }

    @NonNull
    @Override
    public OneLinerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_one_liner, parent, false);
        return new OneLinerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OneLinerViewHolder holder, int position) {
        OneLiner oneLiner = oneLiners.get(position);
        holder.titleText.setText(oneLiner.getQuestion());

        // Rows are recycled, so a holder last seen mid-capture (promo shown, buttons hidden) is
        // put back to its normal look before reuse.
        if (holder.promoLayout.getVisibility() == View.VISIBLE) {
            holder.promoLayout.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.reportButton.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on each bind so they capture this holder and item. The share path
        // works on the holder's views, not on the position.
        holder.shareButton.setOnClickListener(v -> shareOneLiner(holder, v));
        holder.reportButton.setOnClickListener(v -> reportOneLiner(oneLiner, v));
    }

    private void shareOneLiner(OneLinerViewHolder holder, View v) {
        // The promo text is filled before startCapture shows the layout, so it is already in place
        // when the card is drawn. The literal is the default passed with the key
        // "promo_one_liner".
        holder.promoText.setText(PrefsHelper.getString(
                "promo_one_liner",
                "Hey! Do you like some interesting one liner questions like this? Just " +
                        "download examprep.example App"
        ));

        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // If either permission is missing, this tap only asks for them through the activity from
        // OneLinerActivity.getInstance(). Nothing here resumes the share, so capture happens on a
        // later tap once both are granted.
        if (!hasStoragePermissions(v.getContext(), permissions)) {
            ActivityCompat.requestPermissions(OneLinerActivity.getInstance(), permissions, permissionRequestCode);
        } else {
            Log.d("OneLinerAdapter", "onAskFriendClicked: has permission");
            startCapture(
                    v.getContext(),
                    holder.cardView,
                    holder.shareButton,
                    holder.reportButton,
                    holder.promoLayout
            );

            // The event is logged only on the branch that starts a capture, and it carries the
            // question text shown on the card.
            Bundle bundle = new Bundle();
            bundle.putString("one_liner_text", holder.titleText.getText().toString());
            AnalyticsLogger.logEvent(v.getContext(), "one_liner_shared", bundle);
        }
    }

    private static void reportOneLiner(OneLiner oneLiner, View v) {
        Bundle reportDialogArgs = new Bundle();
        reportDialogArgs.putString("documentId", oneLiner.getDocumentId());
        reportDialogArgs.putString("section", "One Liner");

        // The view's context must itself be an AppCompatActivity, since the dialog is shown on its
        // support fragment manager. Any other context type fails this cast.
        AppCompatActivity activity = (AppCompatActivity) v.getContext();
        ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
        reportDialogFragment.setArguments(reportDialogArgs);
        reportDialogFragment.show(activity.getSupportFragmentManager(), "ReportDialog");
    }

    /**
     * Returns false as soon as one permission is not granted. A null context, a null array or an
     * empty array all return true, because the loop never gets the chance to return false.
     */
    public static boolean hasStoragePermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void startCapture(
            Context context,
            View captureView,
            View shareButton,
            View reportButton,
            View promoLayout
    ) {
        // Built from the external storage root plus a fixed subpath. It is recomputed on every
        // capture.
        screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.examprep.main/Screenshots";

        // hide report/share buttons and show the promo layout before capturing
        shareButton.setVisibility(View.GONE);
        reportButton.setVisibility(View.GONE);
        promoLayout.setVisibility(View.VISIBLE);

        // The no-argument Handler uses the calling thread's looper. This runs from a click on the
        // main thread, so saveScreenshot also runs there. The 500 ms delay lets the card lay out
        // and redraw with the buttons gone and the promo shown, so the bitmap includes the promo
        // and leaves out the buttons.
        Handler handler = new Handler();
        handler.postDelayed(
                () -> saveScreenshot(
                    captureView,
                    context,
                    shareButton,
                    reportButton,
                    promoLayout
                ), 500
        ); // Time in milliseconds
    }

    private void saveScreenshot(
            View captureView,
            Context context,
            View shareButton,
            View reportButton,
            View promoLayout
    ){
        // Bitmap.createBitmap copies the cache, so the copy stays valid after the cache is
        // disabled on the next line.
        captureView.setDrawingCacheEnabled(true);
        captureView.buildDrawingCache(true);
        Bitmap bm = Bitmap.createBitmap(captureView.getDrawingCache());
        captureView.setDrawingCacheEnabled(false);

        FileOutputStream output;
        // The quoted '.jpg' is literal text and hh is the 12-hour field. A capture at 15:05:09
        // therefore ends in "030509.jpg".
        String filename = new SimpleDateFormat(
                "yyyyMMddhhmmss'.jpg'", Locale.getDefault()
        ).format(new Date());

        File dir = new File(screenshotDir);

        // When the directory already exists this stays true. Otherwise it takes the mkdirs result,
        // and a false result skips the save and the share.
        boolean doSave = true;
        if (!dir.exists()) {
            doSave = dir.mkdirs();
        }

        if (doSave) {
            File file = new File(screenshotDir, filename);
            try {
                output = new FileOutputStream(file);
                // The file gets the full-quality bitmap, but the share step works from the
                // in-memory bm, not from this file.
                bm.compress(Bitmap.CompressFormat.PNG, 100, output);

                Handler handler = new Handler();
                // The share and delete callbacks are both posted on this looper with the same 500
                // ms delay, so they run in posting order: share first, then delete.
                handler.postDelayed(() -> shareCapturedImage(context, bm), 500); // Time in milliseconds

                Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();

                output.flush();
                output.close();

                // The stream is closed before the delete is scheduled, so the file is no longer
                // open when deleteImage runs.
                handler = new Handler();
                handler.postDelayed(
                        () -> deleteSavedScreenshot(
                                filename,
                                shareButton,
                                reportButton,
                                promoLayout
                        ), 500
                ); // Time in milliseconds
            } catch (Exception ex) {
                // On any failure the card returns to its normal look, so the buttons are usable
                // again.
                shareButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                promoLayout.setVisibility(View.GONE);

                ex.printStackTrace();
            }
        }
    }

    private void shareCapturedImage(Context context, Bitmap bitmap) {
        shareImage(context, bitmap);
    }

    private void deleteSavedScreenshot(
            String filename, View shareButton, View reportButton, View promoLayout
    ) {
        // Rebuilds the same path saveScreenshot wrote to, from the static directory and the
        // captured filename.
        deleteImage(
                screenshotDir + "/" + filename,
                shareButton,
                reportButton,
                promoLayout
        );
    }

    private void deleteImage(
            String imagePath, View shareButton, View reportButton, View promoLayout
    ) {
        File file = new File(imagePath);
        // The buttons and promo are restored only after a successful delete. If the file is
        // missing or the delete fails, the row keeps the capture look until onBindViewHolder
        // resets it.
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                shareButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                promoLayout.setVisibility(View.GONE);

                Log.d("OneLinerAdapter", "deleted image: " + imagePath);
            } else {
                System.out.println("file not Deleted :" + imagePath);
            }
        }
    }
    /**
     * Re-encodes the bitmap as JPEG at quality 100 into memory and writes it over one fixed temp
     * file that every share reuses. The file is then exposed through FileProvider as a content
     * URI. The authority string must match a provider configuration, or getUriForFile throws
     * IllegalArgumentException.
     */
    private void shareImage(Context context, Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(
                Environment.getExternalStorageDirectory()
                        + "/Android/data/com.examprep.main/examprep_tmp.jpg"
        );
        try {
            // These flags only decide whether the log line fires. FileOutputStream creates or
            // truncates the file either way. On a first share the file is absent, so deleted stays
            // false and the log fires, yet the write still happens.
            boolean deleted = false, created = false;
            if (f.exists()) {
                deleted = f.delete();
            }
            if (deleted) {
                created = f.createNewFile();
            }
            if (!deleted || !created) {
                Log.d("OneLinerAdapter", "shareImage: Error");
            }
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = FileProvider.getUriForFile(
                context,
                "com.examprep.main.provider",
                f
        );

        share.putExtra(Intent.EXTRA_STREAM, uri);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
        context.startActivity(Intent.createChooser(share, "Share Image").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public int getItemCount() {
        return oneLiners.size();
    }
}
