/*
 * Routes a share action from a broadcast to whichever screen is named by the string App returns
 * from getDailyQuote. onReceive ignores intents without a data URL. dispatchAction acts only when
 * the ACTION_SOURCE extra is 1, and passes the URL to the matching activity's singleton share
 * method.
 */
package com.brarotra.main.ui.customtabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarotra.main.MainActivity;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.currentaffairs.CAActivity;
import com.brarotra.main.ui.job.JobActivity;
import com.brarotra.main.ui.job.JobFavoriteActivity;
import com.brarotra.main.ui.job.SearchActivity;
import com.brarotra.main.ui.splash.SplashActivity;
import com.brarotra.main.ui.textbook.TextbookListActivity;

public class ActionBroadcastReceiver extends BroadcastReceiver {

	private App app;

	@Override
	public void onReceive(Context context, Intent intent) {

		String url = intent.getDataString();

		if (url != null) {
			app = ((App) context.getApplicationContext());
			// A missing ACTION_SOURCE extra reads as -1 and so is ignored.
			dispatchAction(intent.getIntExtra("com.brarotra.main.ACTION_SOURCE", -1), url);
		}

	}

	private void dispatchAction(int actionSource, String url){

		// Only the share action source (1) is handled
		if (actionSource == 1) {

			String currentScreen = app.getDailyQuote();

			if (currentScreen != null) {

				// Several names can lead to one screen; for example, CASearchActivity and
				// SearchActivity both go to SearchActivity.shareJob. A null or unlisted name does
				// nothing.
				switch (currentScreen) {

					case "CAListActivity":
					case "CAFilteredActivity":
						CAActivity.getInstance().shareText(url);
						break;
					case "TextbookListActivity":
						TextbookListActivity.getInstance().shareTextbook(url);
						break;
					case "CASearchActivity":
					case "SearchActivity":
						SearchActivity.getInstance().shareJob(url);
						break;
					case "SplashActivity":
						SplashActivity.getInstance().shareApp(url);
						break;
					case "JobPostAdapter":
					case "JobActivity":
						JobActivity.getInstance().shareJob(url);
						break;
					case "JobFavoriteActivity":
					case "JobFavAdapter":
						JobFavoriteActivity.getInstance().shareJob(url);
						break;
					case "MainActivity":
					case "JobPostAdapterHome":
						MainActivity.getInstance().shareJob(url);
						break;
					default:
						break;

				}
			}
		}

	}
}
