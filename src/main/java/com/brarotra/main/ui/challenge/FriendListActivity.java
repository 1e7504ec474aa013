/*
 * Screen listing the current user's friends, newest first, with a shareable invitation link and an
 * adaptive banner ad. onCreate wires things in order: layout and toolbar, a posted ad load, and
 * the invitation link, either read from SharedPreferences or built once through Firebase Dynamic
 * Links and cached. It then sets up a Firestore paging adapter over the user's friends
 * subcollection. The adapter drives the progress bar and switches between the list and an empty
 * view, whose button shares the same link as the share control. The AdView is created later, and
 * its pause, resume and destroy follow the activity lifecycle.
 */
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
import androidx.paging.PagedList;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import analytics.AnalyticsLogger;

import app.binding.ActivityFriendListBinding;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class FriendListActivity extends AppCompatActivity {

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private App app;
    private AdView adView;
    /**
     * Replaced on each loadFriends call, after the old one is told to stop listening.
     */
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
            getSupportActionBar().setTitle("My Friends");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Block screenshots and screen recording of this screen
        if (!app.isPremium()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Posted so it runs after the first layout pass, when the ad container has a measured
        // width for getAdSize.
        binding.adContainerFriendList.post(this::loadAd);

        // A link cached from an earlier run is reused. Only a first visit, or one after a build
        // that saved nothing, asks Dynamic Links for a new one.
        String invitationLink = getInvitationLink();
        if (invitationLink == null) {
            showLoading();
            createInviteLink(app.getUid());
            Log.d("FriendListActivity", "onCreate: invitationLink: generated");
        } else {
            binding.friendListSharableLink.setText(invitationLink);
            Log.d("FriendListActivity", "onCreate: invitationLink: already exists");
        }

        binding.friendListProgressbar.setVisibility(View.GONE);

        binding.friendListRecyclerview.addItemDecoration(new DividerItemDecoration(binding.friendListRecyclerview.getContext(),
                LinearLayoutManager.VERTICAL));
        // Item changes do not resize the RecyclerView itself, which lets it skip some layout
        // passes.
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

    /**
     * Returns an anchored adaptive banner size for the container's width in dp. For example, a
     * 1080 px container at density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = binding.adContainerFriendList.getWidth();

        // The container is not laid out yet, fall back to the screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        // Each call creates a fresh AdView, and removeAllViews drops any earlier one so the
        // container holds a single banner. The adView field keeps the newest one for the lifecycle
        // callbacks.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainerFriendList.removeAllViews();
        binding.adContainerFriendList.addView(adView);
        // Size is computed after the view is attached and set before loadAd, since an AdView needs
        // its size before the first request.
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadFriends() {
        // The stored id wins over the signed-in FirebaseAuth uid. With neither, no query or
        // adapter is built.
        String userId = PrefsHelper.getString("userId", null);
        if (userId == null) {
            userId = FirebaseAuth.getInstance().getUid();
        }
        if (userId != null) {
            // Descending timestamp order puts the most recently added friends first. Firestore's
            // orderBy leaves out documents that lack the field.
            Query friendsQuery = db.collection("users").document(userId)
                    .collection("friends").orderBy("timestamp", Query.Direction.DESCENDING);

            if (adapter != null) adapter.stopListening();
            setupAdapter(friendsQuery);
        }
    }

    public void shareInvite() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");

        // Uses whatever the link TextView currently shows. If link creation is still running or
        // did not save a link, the message carries that text instead.
        String message = "Hey! Let's play this quiz together and have fun! " +
                binding.friendListSharableLink.getText().toString();

        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sharingIntent, "Share via:"));

        // Logged when the chooser opens, whether or not the user completes a share.
        AnalyticsLogger.logEventWithValue(this, "friend_invited_for_challenge", "invitation");
    }

    /**
     * Null when nothing has been saved yet, which sends onCreate down the link-building path.
     */
    private String getInvitationLink() {
        return getApplicationContext().getSharedPreferences(
                "invitation", Context.MODE_PRIVATE).getString("invitation_link", null);
    }

    private void saveInvitationLink(String invitationLink) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(
                "invitation", Context.MODE_PRIVATE).edit();
        editor.putString("invitation_link", invitationLink);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value for the next getInvitationLink.
        editor.apply();
    }

    /**
     * hideLoading undoes this only after a short link has been saved.
     */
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
        // The deep link holds the user id as its query string.
        Uri uri = Uri.parse("http://www.quizapp.example/friend?" + userId);

        DynamicLink.AndroidParameters androidParams = new DynamicLink.AndroidParameters.Builder(packageName).build();
        DynamicLink.GoogleAnalyticsParameters analyticsParams = new DynamicLink.GoogleAnalyticsParameters.Builder()
                .setSource("friend_invite")
                .setMedium("friend_invite_page")
                .setCampaign("friend_invite")
                .build();

        // The preview shown wherever the link is shared includes the user's email in its
        // description.
        DynamicLink.SocialMetaTagParameters socialParams = new DynamicLink.SocialMetaTagParameters.Builder()
                .setImageUrl(Uri.parse("https://images.quizapp.example/ic_add_friend.png"))
                .setTitle("Let's play quiz together!")
                .setDescription(app.getEmail() + " inviting you to play quiz.")
                .build();

        // Builds a short dynamic link pointing to the invitation
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(uri)
                .setDomainUriPrefix("https://links.quizapp.example")
                .setAndroidParameters(androidParams)
                .setGoogleAnalyticsParameters(analyticsParams)
                .setSocialMetaTagParameters(socialParams)
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(this, this::onInviteLinkCreated);
    }

    /**
     * On success with a link, caches it, shows it and hides loading. A null short link or a
     * failure leaves loading on; a failure also logs and shows a retry toast. The next onCreate
     * tries again because nothing was cached.
     */
    private void onInviteLinkCreated(@NonNull Task<ShortDynamicLink> shortDynamicLinkTask) {
        if (shortDynamicLinkTask.isSuccessful()) {
            ShortDynamicLink shortDynamicLink = shortDynamicLinkTask.getResult();
            Uri shortLink = shortDynamicLink.getShortLink();
            if (shortLink != null) {
                saveInvitationLink(shortLink.toString());
                binding.friendListSharableLink.setText(shortLink.toString());
                hideLoading();
            }
        } else {
            Log.e("FriendListActivity", "createShortLink: ", shortDynamicLinkTask.getException());
            Toast.makeText(this, "Error while creating sharable link. Please retry.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupAdapter(Query query) {
        // Pages hold 10 documents, and a new page is requested once the user scrolls within 2
        // items of the last loaded one. Without placeholders, getItemCount counts only loaded
        // items.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();

        // With a lifecycle owner, FirebaseUI starts and stops the adapter together with this
        // activity, so there is no explicit startListening call.
        FirestorePagingOptions<Friend> options = new FirestorePagingOptions.Builder<Friend>()
                .setLifecycleOwner(this)
                .setQuery(query, config, Friend.class)
                .build();

        adapter = new FirestorePagingAdapter<Friend, FriendViewHolder>(options) {
            @Override
            public int getItemCount() {
                return super.getItemCount();
            }

            // Returns the Firestore reference of the loaded snapshot at index. requireNonNull
            // throws if that position has no loaded item.
            public DocumentReference getDocumentRef(int index) {
                DocumentSnapshot documentSnapshot = getItem(index);
                return Objects.requireNonNull(documentSnapshot).getReference();
            }

            @NonNull
            @Override
            public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_friend, parent, false);
                return new FriendViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull FriendViewHolder viewHolder, int position, @NonNull Friend friend) {
                // The friend id comes from the document id, not from a stored field, and is set
                // before bind passes the friend on.
                friend.setFriendId(getDocumentRef(position).getId());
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
                        // Checked after each completed load, so the empty view appears only when
                        // the query returned no documents at all.
                        if (getItemCount() == 0) {
                            binding.friendListEmptyView.setVisibility(View.VISIBLE);
                            binding.friendListRecyclerview.setVisibility(View.GONE);
                        } else {
                            binding.friendListEmptyView.setVisibility(View.GONE);
                            binding.friendListRecyclerview.setVisibility(View.VISIBLE);
                        }
                        break;
                    // On error, the list and the empty view keep their last visibility; only the
                    // spinner is hidden.
                    case ERROR:
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        binding.friendListProgressbar.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            protected void onError(@NonNull Exception e) {
                // super runs first so FirebaseUI's own error handling is kept. The message is
                // logged only when present.
                super.onError(e);
                if (e.getMessage() != null)
                    Log.e("FriendListActivity", e.getMessage());
            }
        };

        binding.friendListRecyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted loadAd runs, hence the null checks in all three
        // lifecycle methods.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pausing before super.onPause and resuming after super.onResume keeps the banner
            // active only while the activity is in the foreground.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
