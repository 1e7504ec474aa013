/*
 * Shows the challenge tutorial screen. Its button opens ChallengeHomeActivity, closes this screen
 * and records in the settings preferences that the tutorial has been seen.
 */
package com.brarotra.main.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.brarotra.main.app.App;

import app.binding.ChallengeTutorialBinding;

public class ChallengeTutorialActivity extends AppCompatActivity {


	/**
	 * Stores "first_time_challenge_home" as false in the private "settings" preferences. apply()
	 * writes asynchronously.
	 */
	private void markTutorialSeen() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("first_time_challenge_home", false);
		editor.apply();
	}

	/**
	 * finish() only schedules this activity to close, so markTutorialSeen still runs after it.
	 */
	private void onStartClicked(View view) {
		startActivity(new Intent(ChallengeTutorialActivity.this, ChallengeHomeActivity.class));
		finish();
		markTutorialSeen();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChallengeTutorialBinding binding = ChallengeTutorialBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// For users who are not premium, FLAG_SECURE blocks screenshots of this window.
		if (!((App) getApplicationContext()).isPremium()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		binding.challengeTutorialButton.setOnClickListener(this::onStartClicked);
	}
}
