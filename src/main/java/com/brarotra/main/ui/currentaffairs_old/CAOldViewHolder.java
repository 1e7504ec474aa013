/*
 * Binds one current-affairs item to a RecyclerView row and sets up its two taps. bind turns the
 * item's timestamp into relative text and loads its image with Glide only while the given context
 * is alive. It then installs two listeners: a row tap logs an analytics event and opens
 * CAOldDetailActivity, and the share icon builds a Firebase short dynamic link. When that
 * asynchronous result arrives, it is handed to a plain-text share chooser. The holder keeps only
 * its view references and the App instance, and the item itself is captured by the listeners set
 * on each bind.
 */
package com.brarotra.main.ui.currentaffairs_old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.CurrentAffairs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import analytics.AnalyticsLogger;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class CAOldViewHolder extends RecyclerView.ViewHolder {

	private  App app;

	private TextView timestampView;
	private TextView categoryView;
	private TextView titleView;
	private ImageView imageView;
	private ImageView shareView;

	public CAOldViewHolder(View itemView) {
		super(itemView);

		timestampView = itemView.findViewById(R.id.item_ca_timestamp);
		categoryView = itemView.findViewById(R.id.item_ca_category);
		titleView = itemView.findViewById(R.id.item_ca_title);
		imageView = itemView.findViewById(R.id.item_ca_image);
		shareView = itemView.findViewById(R.id.item_ca_share);

		Context context = itemView.getContext();
		// The cast requires the application class to be App, and requireNonNull fails at once if
		// no application context is returned.
		app = ((App) Objects.requireNonNull(context.getApplicationContext()));

	}

	/**
	 * Returns false for null and for an Activity that is destroyed or finishing, and true for any
	 * other context. bind uses it to keep Glide off a dead activity.
	 */
	public static boolean isActivityAlive(@Nullable Context context) {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// Below code is considering destroyed as well as finished activity
			return !activity.isDestroyed() && !activity.isFinishing();
		}
		return true;
		// if it's a service context or any other non activity - could be amended as needed
	}

	public void bind(CurrentAffairs currentAffairs, Context context) {

		// The timestamp is turned into text with String.valueOf and parsed back, so its text must
		// match this pattern. Any other shape goes to the ParseException branch.
		// Locale.US keeps the English day and month names in step with that text.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy",
						Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		long time;
		try {
			Date date = dateFormat.parse(String.valueOf(currentAffairs.getTimestamp()));
			Objects.requireNonNull(date);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable timestamp falls back to the epoch
			time = 0L;
		}

		// The text is relative to now with minute resolution, so the fallback time of 0 yields
		// text for a moment long past rather than a blank.
		CharSequence ago =
						DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
		timestampView.setText(ago);
    categoryView.setText(currentAffairs.getCategory());
		titleView.setText(currentAffairs.getTitle());

		// The image loads only when there is a URL and the context passes isActivityAlive, because
		// Glide.with refuses a destroyed activity. The placeholder drawable covers both the
		// loading period and a failed load.
		if (currentAffairs.getImage() != null && isActivityAlive(context)) {
			Glide.with(context)
							.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.mm_placeholder).error(R.drawable.mm_placeholder))
							.load(currentAffairs.getImage())
							.into(imageView);

		} else {
			// A recycled holder drops the previous item's load and picture.
			Glide.with(context.getApplicationContext()).clear(imageView);
			imageView.setImageDrawable(null);
		}
		// Listeners are replaced on every bind, so a recycled row always acts on the item it
		// currently shows.
		shareView.setOnClickListener(view -> shareAffairs(currentAffairs, context, view));

		itemView.setOnClickListener(view -> openDetail(currentAffairs, view));
	}

	/**
	 * Logs the title under the current_affairs category first, then starts the detail screen with
	 * the whole item as the selectedCA extra.
	 */
	private static void openDetail(CurrentAffairs currentAffairs, View view) {

		AnalyticsLogger.logEvent(view.getContext(), currentAffairs.getTitle(), "current_affairs");

		Intent intent = new Intent(view.getContext(), CAOldDetailActivity.class);
		intent.putExtra("selectedCA", currentAffairs);
		view.getContext().startActivity(intent);

	}

	/**
	 * caId is appended unencoded after '?' as the deep link's query. The built link arrives
	 * later, asynchronously, in handleShareLink.
	 */
	public void createShareLink(String title, String caId, String image, Context context) {

		FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(
						Uri.parse("http://www.examprep.example/current-affairs?" + caId)).setDomainUriPrefix("https" +
						"://links.examprep.example").setAndroidParameters(
						new DynamicLink.AndroidParameters.Builder("com.brarotra.main")
										.build()).setGoogleAnalyticsParameters(
						new DynamicLink.GoogleAnalyticsParameters.Builder()
										.setSource("ca_share")
										.setMedium("ca_detail_page")
										.setCampaign("app_share")
										.build()).setSocialMetaTagParameters(
						new DynamicLink.SocialMetaTagParameters.Builder()
										.setImageUrl(Uri.parse(image))
										.setTitle(title)
										.setDescription("View this file in ExamPrep App.")
										.build()).buildShortDynamicLink(
						ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(result -> handleShareLink(title, context, result));


	}

	/**
	 * Runs when the short-link task completes. On success with a link, the text is the title, a
	 * prompt and the link; on failure, a fixed download link is used instead. A successful task
	 * with a null link opens no chooser. EXTRA_SUBJECT is always the literal Subject.
	 */
	private static void handleShareLink(String title, Context context, Task<ShortDynamicLink> result) {

		if (result.isSuccessful()) {
			Uri shortLink = result.getResult().getShortLink();
			if (shortLink != null) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);

				sendIntent.setType("text/plain");
				String subject = title + "\n\n" +
								"Click below link to view this file or download app from Google Play " + "Store.\n\n " + shortLink.toString();

				Log.d("CAViewHolder", "handleDynamicLink: " + shortLink.toString());
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
				sendIntent.putExtra(Intent.EXTRA_TEXT, subject);

				context.startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		} else {

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			String subject = title + "\n\n" +
							"Download ExamPrep app from Google Play " + "Store.\n\nhttps://links.examprep.example/app";

			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			sendIntent.putExtra(Intent.EXTRA_TEXT, subject);

			context.startActivity(Intent.createChooser(sendIntent, "Share via"));


		}
	}

	/**
	 * A missing image becomes an empty string, so Uri.parse in createShareLink gets a non-null
	 * argument.
	 */
	private void shareAffairs(CurrentAffairs currentAffairs, Context context, View view) {

		createShareLink(currentAffairs.getTitle(), currentAffairs.getCaId(), currentAffairs.getImage() == null ? "" : currentAffairs.getImage(),
						context);

	}

}
