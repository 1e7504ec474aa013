/*
 * Confirmation dialog for a friend invitation: it shows the inviter passed in the arguments and,
 * on Yes, links the two users in Firestore. The flow is asynchronous and strictly ordered. It
 * reads the current user's friend entry for the inviter; if that entry is absent, it writes it,
 * then writes the mirror entry under the inviter, and finally restarts into the friend list.
 * Callbacks that touch views check the binding field, which onDestroy clears, so late results do
 * not reach a gone layout. No restarts the main screen instead.
 */
package com.brarotra.main.ui.challenge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticsLogger;

import app.binding.FriendConfirmationBinding;

import com.bumptech.glide.request.RequestOptions;

public class FriendInviteFragment extends DialogFragment {

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * The inviter's user id, also used as the document id on both sides of the friendship. Every
     * document(...) path below needs it to be non-null.
     */
    String invitationId;
    String invitationFromName;
    String invitationFromImage;
    String invitationToken;
    private App app;
    private FriendConfirmationBinding binding;

    public static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FriendConfirmationBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Needed before the premium check below and by every Firestore path, all of which key on
        // app.getUid().
        app = (App) requireActivity().getApplicationContext();

        Bundle bundle = getArguments();

        // Without arguments, all four fields stay null: the name text is then empty and no image
        // load starts.
        if (bundle != null) {
            invitationId = bundle.getString("invitationId");
            invitationFromName = bundle.getString("invitationFromName");
            invitationFromImage = bundle.getString("invitationFromImage");
            invitationToken = bundle.getString("invitationToken");
        }

        // Block screenshots and screen recording of the dialog
        if (!app.isPremium()) {
            requireDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding.nameText.setText(invitationFromName);
        binding.messageText.setText(requireContext().getResources()
                .getString(R.string.add_friend_confirmation, invitationFromName));

        // Loads only with a non-null URL and a live context; otherwise binding.image is left
        // untouched.
        if (invitationFromImage != null && isContextAlive(getContext())) {
            Glide.with(getContext()).setDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.ic_account_box_black_24dp)
                    .error(R.drawable.ic_account_box_black_24dp))
                    .load(invitationFromImage).into(binding.image);
        }

        // Taps outside the dialog no longer dismiss it; this call does not affect the back key.
        requireDialog().setCanceledOnTouchOutside(false);

        binding.yesButton.setOnClickListener(this::onConfirmClicked);

        binding.noButton.setOnClickListener(this::onCancelClicked);

        return root;
    }

    private void onCancelClicked(View view) {
        openMainActivity();
    }

    private void onConfirmClicked(View view) {
        confirmInvitation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    public void confirmInvitation() {
        fetchInvitationInfo();
    }

    /**
     * Reads users/{uid}/friends/{inviterId}, the same document addSentRequest writes. An existing
     * document therefore means this friendship was already stored.
     */
    private void fetchInvitationInfo() {
        Log.d("FriendFragment", "getInvitationInfo: yes clicked");
        firestore.collection("users").document(app.getUid())
                .collection("friends")
                .document(invitationId)
                .get()
                .addOnSuccessListener(this::onInvitationChecked)
                .addOnFailureListener(this::onInvitationCheckFailed);
    }

    private void onInvitationChecked(DocumentSnapshot documentSnapshot) {
        if (binding == null) return; // dismissed before the check came back: nothing is added
        // For an existing entry nothing is written. The user only gets the choice of opening the
        // friend list or closing the alert.
        if (documentSnapshot.exists()) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Create challenge")
                    .setMessage(invitationFromName + " is already added as your friend. You can play quiz with him / her.")
                    .setCancelable(false)
                    .setPositiveButton("View Friend List", (dialog, which) ->
                            onViewFriendListClicked(dialog, which))
                    .setNegativeButton("OK", FriendInviteFragment::onDialogOkClicked);
            Dialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            showProgress();
            addSentRequest();
        }
    }

    /**
     * Does nothing. The alert closes on its own and the invitation dialog stays open.
     */
    private static void onDialogOkClicked(DialogInterface dialog, int which) {

    }

    /**
     * Only the initial read reports here. showProgress has not run yet, so there is nothing to
     * re-enable.
     */
    private void onInvitationCheckFailed(Exception e) {
        Toast.makeText(app, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onViewFriendListClicked(DialogInterface dialog, int which) {
        startActivity(new Intent(getContext(), FriendListActivity.class));
        // Finishes the host activity as well as this dialog, so Back from the list does not return
        // to the invitation.
        requireActivity().finish();
        dismiss();
    }

    /**
     * Disables both buttons so a second tap cannot start a second pair of writes while one is in
     * flight.
     */
    private void showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.yesButton.setEnabled(false);
        binding.noButton.setEnabled(false);
    }

    private void hideProgress() {
        if (binding == null) return; // the dialog was dismissed meanwhile
        binding.progressBar.setVisibility(View.GONE);
        binding.yesButton.setEnabled(true);
        binding.noButton.setEnabled(true);
    }

    // Stores the inviter in the current user's friend list
    private void addSentRequest() {
        Map<String, Object> sentFriend = new HashMap<>();
        // serverTimestamp is filled in by Firestore on the server, and the friend list orders by
        // this field.
        sentFriend.put("timestamp", FieldValue.serverTimestamp());
        sentFriend.put("id", invitationId);
        sentFriend.put("name", invitationFromName);
        sentFriend.put("image", invitationFromImage);
        sentFriend.put("receivedById", app.getUid());
        sentFriend.put("requestType", "sent");

        // addOnCompleteListener fires for failures too. The complete handler therefore checks
        // isSuccessful, and the failure listener shows the error.
        firestore.collection("users").document(app.getUid())
                .collection("friends")
                .document(invitationId).set(sentFriend)
                .addOnCompleteListener(this::onSentRequestSucceeded)
                .addOnFailureListener(this::onSentRequestFailed);
    }

    private void onSentRequestSucceeded(Task<Void> task) {
        if (!task.isSuccessful()) return; // onSentRequestFailed reports it
        // The mirror entry is written only after the first write succeeds, keeping the order
        // sent-then-received.
        addReceivedRequest();
    }

    // Stores the current user in the inviter's friend list
    private void addReceivedRequest() {
        Map<String, Object> receivedFriend = new HashMap<>();
        receivedFriend.put("timestamp", FieldValue.serverTimestamp());
        receivedFriend.put("id", app.getUid());
        receivedFriend.put("name", app.getEmail());
        receivedFriend.put("image", app.getPhotoUrl());
        receivedFriend.put("sentById", invitationId);
        receivedFriend.put("requestType", "received");
        // arrayUnion keeps each id once even if this write is repeated. Only the inviter's entry
        // carries the players field.
        receivedFriend.put("players", FieldValue.arrayUnion(app.getUid(),
                invitationId));

        // Writes into the inviter's friends collection under the current user's id. A failure here
        // leaves the entry from addSentRequest in place and only re-enables the buttons.
        firestore.collection("users").document(invitationId)
                .collection("friends")
                .document(app.getUid()).set(receivedFriend)
                .addOnCompleteListener(this::onReceivedRequestSucceeded)
                .addOnFailureListener(this::onReceivedRequestFailed);
    }

    private void onReceivedRequestSucceeded(Task<Void> task) {
        if (!task.isSuccessful()) return; // onReceivedRequestFailed reports it
        if (binding == null) return; // dismissed while writing: both entries are stored, nothing to show
        Bundle bundle = new Bundle();
        bundle.putString("friend_id", invitationId);
        AnalyticsLogger.logEvent(requireContext(), "friend_added", bundle);

        Intent intent = new Intent(getContext(), FriendListActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so the friend list
        // becomes its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        requireContext().startActivity(intent);
        dismiss();
    }

    private void onSentRequestFailed(Exception e) {
        Toast.makeText(app, "Error while adding person to friend list.", Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    private void onReceivedRequestFailed(Exception e) {
        Toast.makeText(app, "Error while adding person to friend list.", Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    public void openMainActivity() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // Same task reset as after a successful add, here landing on MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        requireContext().startActivity(intent);
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, stretches the dialog window to full width, with height wrapped to its
        // content. Throws if there is no dialog or window.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow())
                .setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
