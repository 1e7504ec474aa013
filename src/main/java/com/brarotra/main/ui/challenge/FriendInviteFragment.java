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

import v2.f_2;

public class FriendInviteFragment extends DialogFragment {

    private final FirebaseFirestore firestore = FirebaseFirestore.f();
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

        app = (App) K1().getApplicationContext();

        Bundle bundle = K();

        if (bundle != null) {
            invitationId = bundle.getString("invitationId");
            invitationFromName = bundle.getString("invitationFromName");
            invitationFromImage = bundle.getString("invitationFromImage");
            invitationToken = bundle.getString("invitationToken");
        }

        // Block screenshots and screen recording of the dialog
        if (!app.isPremium()) {
            u2().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding.nameText.setText(invitationFromName);
        binding.messageText.setText(M1().getResources()
                .getString(R.string.add_friend_confirmation, invitationFromName));

        if (invitationFromImage != null && isContextAlive(M())) {
            Glide.t(M()).l(new f_2()
                    .V(R.drawable.ic_account_box_black_24dp)
                    .h(R.drawable.ic_account_box_black_24dp))
                    .w(invitationFromImage).x0(binding.image);
        }

        u2().setCanceledOnTouchOutside(false);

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
    public void Q0() {
        super.Q0();
        binding = null;
    }

    public void confirmInvitation() {
        fetchInvitationInfo();
    }

    private void fetchInvitationInfo() {
        Log.d("FriendFragment", "getInvitationInfo: yes clicked");
        firestore.a("users").U(app.getUserId())
                .h("friends")
                .U(invitationId)
                .k()
                .j(this::onInvitationChecked)
                .g(this::onInvitationCheckFailed);
    }

    private void onInvitationChecked(DocumentSnapshot documentSnapshot) {
        if (documentSnapshot.b()) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(M1(), R.style.AppCompatAlertDialogStyle);
            builder.q("Create challenge")
                    .g(invitationFromName + " is already added as your friend. You can play quiz with him / her.")
                    .d(false)
                    .m("View Friend List", (dialog, which) ->
                            onViewFriendListClicked(dialog, which))
                    .i("OK", FriendInviteFragment::onDialogOkClicked);
            Dialog alertDialog = builder.a();
            alertDialog.show();
        } else {
            showProgress();
            addSentRequest();
        }
    }

    private static void onDialogOkClicked(DialogInterface dialog, int which) {

    }

    private void onInvitationCheckFailed(Exception e) {
        Toast.makeText(M(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onViewFriendListClicked(DialogInterface dialog, int which) {
        e2(new Intent(M(), FriendListActivity.class));
        K1().finish();
        m2();
    }

    private void showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.yesButton.setEnabled(false);
        binding.noButton.setEnabled(false);
    }

    private void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
        binding.yesButton.setEnabled(true);
        binding.noButton.setEnabled(true);
    }

    // Stores the inviter in the current user's friend list
    private void addSentRequest() {
        Map<String, Object> sentFriend = new HashMap<>();
        sentFriend.put("timestamp", FieldValue.d());
        sentFriend.put("id", invitationId);
        sentFriend.put("name", invitationFromName);
        sentFriend.put("image", invitationFromImage);
        sentFriend.put("receivedById", app.getUserId());
        sentFriend.put("requestType", "sent");

        firestore.a("users").U(app.getUserId())
                .h("friends")
                .U(invitationId).v(sentFriend)
                .d(this::onSentRequestSucceeded)
                .g(this::onSentRequestFailed);
    }

    private void onSentRequestSucceeded(n6.g_2 documentReferenceTask) {
        addReceivedRequest();
    }

    // Stores the current user in the inviter's friend list
    private void addReceivedRequest() {
        Map<String, Object> receivedFriend = new HashMap<>();
        receivedFriend.put("timestamp", FieldValue.d());
        receivedFriend.put("id", app.getUserId());
        receivedFriend.put("name", app.getEmail());
        receivedFriend.put("image", app.getPhotoUrl());
        receivedFriend.put("sentById", invitationId);
        receivedFriend.put("requestType", "received");
        receivedFriend.put("players", FieldValue.a(app.getUserId(),
                invitationId));

        firestore.a("users").U(invitationId)
                .h("friends")
                .U(app.getUserId()).v(receivedFriend)
                .d(this::onReceivedRequestSucceeded)
                .g(this::onReceivedRequestFailed);
    }

    private void onReceivedRequestSucceeded(n6.g_2 documentReferenceTask) {
        Bundle bundle = new Bundle();
        bundle.putString("friend_id", invitationId);
        AnalyticsLogger.logEvent(M1(), "friend_added", bundle);

        Intent intent = new Intent(M(), FriendListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        M1().startActivity(intent);
        m2();
    }

    private void onSentRequestFailed(Exception e) {
        Toast.makeText(M(), "Error while adding person to friend list.", Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    private void onReceivedRequestFailed(Exception e) {
        Toast.makeText(M(), "Error while adding person to friend list.", Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    public void openMainActivity() {
        Intent intent = new Intent(M(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        M1().startActivity(intent);
        m2();
    }

    @Override
    public void g1() {
        super.g1();
        Objects.requireNonNull(Objects.requireNonNull(o2()).getWindow())
                .setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
