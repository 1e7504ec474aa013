/*
 * Shows a single Daily GK entry with image, date, title and bulleted description, plus an adaptive
 * banner ad and a share menu item. Content passes through the App object. When the intent carries
 * dailyGKDocId, the document is fetched from Firestore, onDocumentLoaded writes its fields into
 * App, and bindContent reads them back. With no id, bindContent shows whatever App currently
 * holds. Sharing builds a Firebase short dynamic link from the values bindContent saved, and opens
 * a text share chooser when the asynchronous result arrives.
 */
package com.brarotra.main.ui.dailygk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.DailyGK;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.binding.DailyGkDetailBinding;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class DailyGKDetailActivity extends AppCompatActivity {

	private App app;
	private AdView adView;
	private String shareParam;
	private String shareTitle;

	FrameLayout adContainer;
	Toolbar toolbar;
	ScrollView scrollView;
	ImageView imageView;
	TextView timestampView;
	TextView titleView;
	TextView descriptionView;
	CollapsingToolbarLayout collapsingToolbar;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DailyGkDetailBinding binding = DailyGkDetailBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		adContainer = binding.adContainerDailyGkDetail;
		toolbar = binding.dailyGkDetailPageToolbar;
		scrollView = binding.dailyGkDetailScrollview;
		collapsingToolbar = binding.dailyGkDetailCollapsingToolbar;
		imageView = binding.dailyGkDetailImage;
		titleView = binding.dailyDailyGkDetailTitle;
		timestampView = binding.dailyDailyGkDetailTimestamp;
		descriptionView = binding.dailyGkDetailDescription;

		app = (App) getApplicationContext();

		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Daily GK");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Premium users see neither the ad container nor this toolbar.
		if (app.isPremium()) {
			adContainer.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
		}

		adContainer.post(this::loadAd);

		// Content is bound at once only when the id is absent; otherwise binding waits for the
		// asynchronous fetch.
		String id = getIntent().getStringExtra("dailyGKDocId");
		if (id != null) {
			fetchDailyGK(id);
		} else {
			bindContent();
		}
	}

	/**
	 * Round-trips a Date through its toString text: a parser set to UTC reads it back, and the
	 * result is reformatted in the default locale with the given pattern. Callers pass dd MMM,
	 * yyyy for the date line and dd MMMM for the share description. A null Date becomes the text
	 * null, which fails to parse, and the exception message is then returned as the result.
	 */
	private String formatDate(Date timestamp, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		SimpleDateFormat outputFormat = new SimpleDateFormat(format, Locale.getDefault());
		try {
			return outputFormat.format(dateFormat.parse(String.valueOf(timestamp)));
		} catch (ParseException e) {
			return e.getMessage();
		}
	}

	/**
	 * Uses the same width rule as the list screen: container pixels over density, truncated to
	 * whole dp, with the screen width used while the container is still 0 wide.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Returns false for null and for an Activity that is destroyed or finishing, and true for any
	 * other context. It guards the Glide call in bindContent.
	 */
	public static boolean isContextAlive(@Nullable Context context) {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// Below code is considering Destroyed as well as finished Activity
			return !activity.isDestroyed() && !activity.isFinishing();
		}
		return true;
		// if it's a service context or any other non activity - could be amended as needed
	}

	/**
	 * On success with a non-null link, the share text carries that link; on failure, a fixed
	 * download link is used. A success with a null link shows nothing.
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
	 * The App fields written here are the ones bindContent reads back: id to session id, timestamp
	 * to last sync, image to last update, title to version, and description to region. A missing
	 * document, or one that doesn't convert, leaves the screen unbound.
	 */
	private void onDocumentLoaded(DocumentSnapshot snapshot) {
		if (snapshot.exists()) {
			DailyGK model = snapshot.toObject(DailyGK.class);
			if (model != null) {

				app.setSessionId(snapshot.getId());
				app.setLastSync(model.getTimestamp());
				app.setLastUpdate(model.getImage());
				app.setVersion(model.getTitle());
				app.setRegion(model.getDescription());
				bindContent();
			}
		}
	}
	/**
	 * A failure only shows a toast, and the views stay empty.
	 */
	private void onLoadError(Exception e) {
		Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	private void loadAd() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adContainer.removeAllViews();
		adContainer.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * Reads one document from dailyGK by id; success goes to onDocumentLoaded and failure to
	 * onLoadError.
	 */
	private void fetchDailyGK(String id) {
		FirebaseFirestore.getInstance().collection("dailyGK").document(id).get().addOnSuccessListener(this::onDocumentLoaded).addOnFailureListener(this::onLoadError);
	}
	/**
	 * Fills the views from App and sets shareParam and shareTitle, which the share menu item uses;
	 * until this runs, both are null.
	 */
	private void bindContent() {

		if (getIntent() != null) {

			if (isContextAlive(DailyGKDetailActivity.this)) {
				Glide.with(DailyGKDetailActivity.this)
								.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.gk_placeholder).error(R.drawable.gk_placeholder))
								.load(app.getLastUpdate())
								.into(imageView);
			}

			timestampView.setText(formatDate(app.getLastSync(), "dd MMM, yyyy"));
			shareParam = app.getSessionId();
			shareTitle = app.getVersion();
			collapsingToolbar.setTitle(app.getVersion());
			content = app.getRegion();
			titleView.setText(shareTitle);

			if (content != null && !content.equals("")) {
				// Each " - " separator starts a new bulleted line, so "A - B - C" becomes A, then
				// ● B and ● C on lines of their own, and trim drops surrounding whitespace. Null
				// or empty content leaves the description view untouched.
				String formattedText = content.replaceAll(" - ", System.getProperty("line.separator") + " ● ");
				descriptionView.setText(formattedText.trim());
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item, including share after it starts sharing, still goes on to the superclass.
		if (item.getItemId() == R.id.menu_share_share) {
			shareDailyGK(shareTitle, shareParam, DailyGKDetailActivity.this);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/**
	 * The link's query is shareParam appended without encoding. The preview image is App's stored
	 * image URL, or an empty string when there is none. The preview description ends with the
	 * entry's day and month from formatDate.
	 */
	public void shareDailyGK(String title, String shareParam, Context context) {

		FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(
								"http://www.examprep.example/daily-gk?" + shareParam)).setDomainUriPrefix("https" + "://links.examprep" + ".example").setAndroidParameters(
						new DynamicLink.AndroidParameters.Builder("com.brarotra.main").build()).setGoogleAnalyticsParameters(
						new DynamicLink.GoogleAnalyticsParameters.Builder().setSource("daily_gk_share").setMedium("daily_gk_list_page").setCampaign("app_share").build()).setSocialMetaTagParameters(
						new DynamicLink.SocialMetaTagParameters.Builder().setImageUrl(Uri.parse(app.getLastUpdate() == null ? "" : app.getLastUpdate())).setTitle(title).setDescription("Read more facts about"
										+ " " + formatDate(app.getLastSync(), "dd MMMM")).build()).buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(result -> {
										handleShareLink(title, context, result);
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
