/*
 * Lets the user type feedback and writes it as a new Firestore document in the feedback
 * collection. onCreate shows the user's details from App and wires up the save and cancel buttons.
 * Save runs submitFeedback, which validates the text, disables the form and starts an asynchronous
 * write. The write's success handler closes the screen and logs an analytics event with the user
 * id, while the failure handler re-enables the form so the user can retry.
 */
package com.brarotra.main.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.FeedbackBinding;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FieldValue;
import com.brarotra.main.app.App;

import java.util.HashMap;

import analytics.AnalyticsLogger;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Default Firestore instance, fetched when the activity object is constructed.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private FeedbackBinding binding;
    private App app;

    /**
     * Locks the text field and both buttons while a write is pending, which blocks duplicate
     * submissions; only the failure path unlocks them, because success closes the screen.
     */
    private void disableButtons() {
        binding.feedbackText.setEnabled(false);
        binding.feedbackSave.setEnabled(false);
        binding.feedbackCancel.setEnabled(false);
    }

    private void enableButtons() {
        binding.feedbackText.setEnabled(true);
        binding.feedbackSave.setEnabled(true);
        binding.feedbackCancel.setEnabled(true);
    }

    /**
     * Triggers when feedback saved successfully on firestore
     */
    private void onFeedbackSaved(Void unused) {
        Toast.makeText(this, "Your feedback submitted successfully.", Toast.LENGTH_SHORT).show();
        // finish only schedules the close, so the analytics lines below still run.
        finish();

        Bundle feedbackBundle = new Bundle();
        feedbackBundle.putString("uid", app.getUid());
        AnalyticsLogger.logEvent(this, "submitted_feedback", feedbackBundle);
    }

    /**
     * Triggers when failed to submit feedback on firestore
     */
    private void onFeedbackError(Exception e) {
        Toast.makeText(this, "Error while submitting feedback. Please retry", Toast.LENGTH_LONG).show();
        enableButtons();
    }

    private void submitFeedback() {
        // The empty check runs on the trimmed text; the length check below uses the raw text.
        if (TextUtils.isEmpty(binding.feedbackText.getText().toString().trim())) {
            Toast.makeText(this, "Please type your feedback.", Toast.LENGTH_SHORT).show();
            binding.feedbackText.requestFocus();

        } else if (binding.feedbackText.length() < 15) {
            // The length check counts untrimmed text, so surrounding spaces count: "hello"
            // followed by ten spaces is 15 characters and passes, although the trimmed text is
            // only 5.
            Toast.makeText(this, "Please type at least 15 characters.", Toast.LENGTH_SHORT).show();
            binding.feedbackText.requestFocus();

        } else {
            disableButtons();

            final HashMap<String, Object> feedbackMap = new HashMap<>();
            // New entries start with "pending" status and a server timestamp.
            feedbackMap.put("timestamp", FieldValue.serverTimestamp());
            feedbackMap.put("username", app.getEmail());
            feedbackMap.put("useremail", app.getName());
            feedbackMap.put("feedbackStatus", "pending");
            // The saved text is trimmed, unlike the text the length check measured.
            feedbackMap.put("feedback", binding.feedbackText.getText().toString().trim());

            firestore
                    .collection("feedback")
                    .document()
                    .set(feedbackMap)
                    .addOnSuccessListener(this::onFeedbackSaved)
                    .addOnFailureListener(this::onFeedbackError);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The cast throws if the application class is not App.
        app = (App) getApplicationContext();

        setSupportActionBar(binding.feedbackToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Feedback");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Shows the stored user details, filled from the same App getters that supply the saved
        // map.
        binding.feedbackName.setText(app.getEmail());
        binding.feedbackEmail.setText(app.getName());
        binding.feedbackSave.setOnClickListener(this::onSubmitClicked);
        binding.feedbackCancel.setOnClickListener(this::onCancelClicked);
    }

    /**
     * Triggers when clicked to submit feedback
     */
    private void onSubmitClicked(View unused) {
        submitFeedback();
    }

    /**
     * Triggers when clicked to cancel feedback
     */
    private void onCancelClicked(View unused) {
        finish();
    }

}
