package com.brarotra.main.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.settings.PrefsHelper;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Friend;

import f4.f_2;
import f4.g_2;
import f4.i_2;

import java.util.Objects;

import analytics.AnalyticsLogger;

import app.binding.ActivityFriendListBinding;

import o8.e_2;
import o8.h_2;

public class FriendListActivity extends AppCompatActivity {

    private final FirebaseFirestore db = FirebaseFirestore.f();
    private App app;
    private i_2 adView;
    private FirestorePagingAdapter<Friend, FriendViewHolder> adapter;
    private ActivityFriendListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFriendListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        app = (App) getApplicationContext();

        Toolbar toolbar = binding.friendListToolbar.toolbar;
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().u("My Friends");
            getSupportActionBar().s(true);
        }

        // Block screenshots and screen recording of this screen
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding.adContainerFriendList.post(this::loadAd);

        String invitationLink = getInvitationLink();
        if (invitationLink == null) {
            showLoading();
            createInviteLink(app.getUserId());
            Log.d("FriendListActivity", "onCreate: invitationLink: generated");
        } else {
            binding.friendListSharableLink.setText(invitationLink);
            Log.d("FriendListActivity", "onCreate: invitationLink: already exists");
        }

        binding.friendListProgressbar.setVisibility(View.GONE);

        binding.friendListRecyclerview.h(new DividerItemDecoration(binding.friendListRecyclerview.getContext(),
                LinearLayoutManager.VERTICAL));
        binding.friendListRecyclerview.setHasFixedSize(true);
        binding.friendListRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        loadFriends();

        binding.friendListEmptyViewButton.setOnClickListener(this::onInviteButtonClicked);

        binding.friendInvitationLinkShare.setOnClickListener(this::onShareClicked);
    }

    private void onShareClicked(View view) {
        shareInvite();
    }

    private void onInviteButtonClicked(View view) {
        shareInvite();
    }

    private g_2 getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.density;

        float adWidthPixels = binding.adContainerFriendList.getWidth();

        // The container is not laid out yet, fall back to the screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / widthPixels);

        return g_2.a(this, adWidth);
    }

    private void loadAd() {
        adView = new i_2(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainerFriendList.removeAllViews();
        binding.adContainerFriendList.addView(adView);
        g_2 adSize = getAdSize();

        adView.setAdSize(adSize);
        f_2 adRequest = new f_2.a_2().c();
        adView.b(adRequest);
    }

    private void loadFriends() {
        String userId = PrefsHelper.getString("userId", null);
        if (userId == null) {
            userId = FirebaseAuth.getInstance().b();
        }
        if (userId != null) {
            Query latestChallengesQuery = db.a("users").U(userId)
                    .h("friends").v("timestamp", Query.Direction.DESCENDING);

            if (adapter != null) adapter.P();
            setupAdapter(latestChallengesQuery);
        }
    }

    public void shareInvite() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");

        String message = "Hey! Let's play this quiz together and have fun! " +
                binding.friendListSharableLink.getText().toString();

        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sharingIntent, "Share via:"));

        AnalyticsLogger.logEventWithValue(this, "friend_invited_for_challenge", "invitation");
    }

    private String getInvitationLink() {
        return getApplicationContext().getSharedPreferences(
                "invitation", Context.MODE_PRIVATE).getString("invitation_link", null);
    }

    private void saveInvitationLink(String invitationLink) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(
                "invitation", Context.MODE_PRIVATE).edit();
        editor.putString("invitation_link", invitationLink);
        editor.apply();
    }

    private void showLoading() {
        binding.friendListRecyclerview.setEnabled(false);
        binding.friendListProgressbar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        binding.friendListRecyclerview.setEnabled(true);
        binding.friendListProgressbar.setVisibility(View.GONE);
    }

    public void createInviteLink(@NonNull final String userId) {
        String packageName = "com.quizapp.main";
        Uri uri = Uri.parse("http://www.quizapp.example/friend?" + userId);

        o8.b_2 androidParams = new o8.b_2.a_2(packageName).a();
        o8.d_2 analyticsParams = new o8.d_2.a_2()
                .d("friend_invite")
                .c("friend_invite_page")
                .b("friend_invite")
                .a();

        e_2 socialParams = new e_2.a_2()
                .c(Uri.parse("https://images.quizapp.example/ic_add_friend.png"))
                .d("Let's play quiz together!")
                .b(app.getEmail() + " inviting you to play quiz.")
                .a();

        // Builds a short dynamic link pointing to the invitation
        o8.f_2.c().a()
                .f(uri)
                .d("https://links.quizapp.example")
                .c(androidParams)
                .e(analyticsParams)
                .g(socialParams)
                .b(2)
                .b(this, this::onInviteLinkCreated);
    }

    private void onInviteLinkCreated(@NonNull n6.g_2 shortDynamicLinkTask) {
        if (shortDynamicLinkTask.t()) {
            h_2 shortDynamicLink = (h_2) shortDynamicLinkTask.p();
            Uri shortLink = shortDynamicLink.i1();
            if (shortLink != null) {
                saveInvitationLink(shortLink.toString());
                binding.friendListSharableLink.setText(shortLink.toString());
                hideLoading();
            }
        } else {
            Log.e("FriendListActivity", "createShortLink: ", shortDynamicLinkTask.o());
            Toast.makeText(this, "Error while creating sharable link. Please retry.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupAdapter(Query query) {
        p0.i_2.e_2 config = new p0.i_2.e_2.a_2()
                .b(false)
                .d(2)
                .c(10)
                .a();

        FirestorePagingOptions<Friend> options = new FirestorePagingOptions.Builder<Friend>()
                .b(this)
                .e(query, config, Friend.class)
                .a();

        adapter = new FirestorePagingAdapter<Friend, FriendViewHolder>(options) {
            @Override
            public int l() {
                return super.l();
            }

            public DocumentReference getSnapshot(int index) {
                DocumentSnapshot documentSnapshot = I(index);
                return Objects.requireNonNull(documentSnapshot).r();
            }

            @NonNull
            @Override
            public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_friend, parent, false);
                return new FriendViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull FriendViewHolder viewHolder, int position, @NonNull Friend friend) {
                friend.setFriendId(getSnapshot(position).n());
                viewHolder.bind(friend, FriendListActivity.this);
            }

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState state) {
                switch (state) {
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        binding.friendListProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                    case FINISHED:
                        binding.friendListProgressbar.setVisibility(View.GONE);
                        if (l() == 0) {
                            binding.friendListEmptyView.setVisibility(View.VISIBLE);
                            binding.friendListRecyclerview.setVisibility(View.GONE);
                        } else {
                            binding.friendListEmptyView.setVisibility(View.GONE);
                            binding.friendListRecyclerview.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ERROR:
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        binding.friendListProgressbar.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            protected void onError(@NonNull Exception e) {
                super.onError(e);
                if (e.getMessage() != null)
                    Log.e("FriendListActivity", e.getMessage());
            }
        };

        binding.friendListRecyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }
}
