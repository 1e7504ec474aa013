/*
 * Holds typed references to the views of the challenge home layout so callers avoid repeated id
 * lookups. Both inflate overloads end in bind, which can also be called directly on an already
 * inflated tree. bind resolves each required child by id in a fixed order, wraps the toolbar in
 * its own nested binding and passes everything to the private constructor. Every field is final,
 * so the object is a fixed snapshot of one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brarotra.main.R;

public final class ChallengeHomeBinding {
  /**
   * Exposed only through getRoot; bind casts the view it receives to ConstraintLayout, so this is
   * always that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ImageView filterClearIcon;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final Button inviteFriendButton;

  @NonNull
  public final RecyclerView pendingRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button randomUserButton;

  /**
   * Wrapper produced by ToolbarBinding.bind from the view found under challenge_home_toolbar; the
   * raw toolbar view is not kept.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ChallengeHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull LottieAnimationView animationView,
      @NonNull View divider, @NonNull LinearLayout emptyView, @NonNull ImageView filterIcon,
      @NonNull ImageView filterClearIcon, @NonNull RelativeLayout filterLayout,
      @NonNull TextView filterText, @NonNull Button inviteFriendButton,
      @NonNull RecyclerView pendingRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull Button randomUserButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.animationView = animationView;
    this.divider = divider;
    this.emptyView = emptyView;
    this.filterIcon = filterIcon;
    this.filterClearIcon = filterClearIcon;
    this.filterLayout = filterLayout;
    this.filterText = filterText;
    this.inviteFriendButton = inviteFriendButton;
    this.pendingRecyclerView = pendingRecyclerView;
    this.progressBar = progressBar;
    this.randomUserButton = randomUserButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, so the root and every field belong to one
    // tree.
    return rootView;
  }

  @NonNull
  public static ChallengeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params come from the layout file alone
    // rather than from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater build layout params suited to parent,
    // and attaching happens separately below; when attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_challenge_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeHomeBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each check stores its id before testing the view, so breaking out of this labeled block
    // leaves id holding exactly the resource that was missing; if both the filter icon and the
    // toolbar are absent, the filter icon check fails first and its id is the one reported.
    missingId: {
      id = R.id.ad_container_challenge_home;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.challenge_home_animation;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.challenge_home_divider_2;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.challenge_home_empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.challenge_home_filter;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.challenge_home_filter_clear;
      ImageView filterClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterClearIcon == null) {
        break missingId;
      }

      id = R.id.challenge_home_filter_layout;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.challenge_home_filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.challenge_home_invite_friend;
      Button inviteFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendButton == null) {
        break missingId;
      }

      id = R.id.challenge_home_pending_recyclerview;
      RecyclerView pendingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pendingRecyclerView == null) {
        break missingId;
      }

      id = R.id.challenge_home_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.challenge_home_random_user;
      Button randomUserButton = ViewBindings.findChildViewById(rootView, id);
      if (randomUserButton == null) {
        break missingId;
      }

      id = R.id.challenge_home_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound only after every lookup has passed, so a missing sibling is reported
      // before any nested binding work runs.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all children were found.
      return new ChallengeHomeBinding((ConstraintLayout) rootView, adContainer, animationView,
          divider, emptyView, filterIcon, filterClearIcon, filterLayout, filterText,
          inviteFriendButton, pendingRecyclerView, progressBar, randomUserButton,
          binding_toolbar);
    }
    // Reached only through a break, so id is always one of the ids checked above; getResourceName
    // turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
