/*
 * Wraps the view tree of R.layout.activity_challenge_list and exposes ten required child views
 * plus a nested toolbar binding as final fields. The inflate overloads build the tree and hand its
 * root to bind. bind looks up each id in a fixed order, casts each view to its widget type, and
 * constructs the binding only after every lookup succeeds. A missing id ends the lookup early and
 * raises a NullPointerException naming that id, so callers get either a fully populated binding or
 * none. The object holds no state beyond the views it received, all set once in the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChallengeListBinding {
  /**
   * Private, so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id ad_container_challenge_list; the field name drops the id's suffix, so search the
   * layout by the id, not by this name.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View challengeListDivider2;

  /**
   * Bound from challenge_list_empty_textview; emptyView and emptyButton likewise come from
   * challenge_list_empty_view and challenge_list_empty_view_button.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final CircleImageView challengeListFriendImage;

  @NonNull
  public final TextView friendName;

  @NonNull
  public final CardView newChallenge;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the binding that ToolbarBinding.bind builds on the view found at challenge_list_toolbar,
   * not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ChallengeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerChallengeList, @NonNull View challengeListDivider2,
      @NonNull TextView challengeListEmptyTextview, @NonNull LinearLayout challengeListEmptyView,
      @NonNull Button challengeListEmptyViewButton,
      @NonNull CircleImageView challengeListFriendImage,
      @NonNull TextView challengeListFriendName, @NonNull CardView challengeListNewChallenge,
      @NonNull ProgressBar challengeListProgressbar,
      @NonNull RecyclerView challengeListRecyclerview,
      @NonNull ToolbarBinding challengeListToolbar) {
    this.rootView = rootView;
    this.adContainer = adContainerChallengeList;
    this.challengeListDivider2 = challengeListDivider2;
    this.emptyText = challengeListEmptyTextview;
    this.emptyView = challengeListEmptyView;
    this.emptyButton = challengeListEmptyViewButton;
    this.challengeListFriendImage = challengeListFriendImage;
    this.friendName = challengeListFriendName;
    this.newChallenge = challengeListNewChallenge;
    this.progressBar = challengeListProgressbar;
    this.recyclerView = challengeListRecyclerview;
    this.toolbar = challengeListToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached, so
    // the caller must add getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params and the
    // inflater returns the new root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_challenge_list, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeListBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error names the first missing view.
    int id;
    // A failed lookup breaks out past the return to the error code below; a complete set of views
    // returns inside the block instead.
    missingId: {
      id = R.id.ad_container_challenge_list;
      FrameLayout adContainerChallengeList = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerChallengeList == null) {
        break missingId;
      }

      id = R.id.challenge_list_divider_2;
      View challengeListDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (challengeListDivider2 == null) {
        break missingId;
      }

      id = R.id.challenge_list_empty_textview;
      TextView challengeListEmptyTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeListEmptyTextview == null) {
        break missingId;
      }

      id = R.id.challenge_list_empty_view;
      LinearLayout challengeListEmptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (challengeListEmptyView == null) {
        break missingId;
      }

      id = R.id.challenge_list_empty_view_button;
      Button challengeListEmptyViewButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (challengeListEmptyViewButton == null) {
        break missingId;
      }

      id = R.id.challenge_list_friend_image;
      CircleImageView challengeListFriendImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (challengeListFriendImage == null) {
        break missingId;
      }

      id = R.id.challenge_list_friend_name;
      TextView challengeListFriendName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeListFriendName == null) {
        break missingId;
      }

      id = R.id.challenge_list_new_challenge;
      CardView challengeListNewChallenge = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (challengeListNewChallenge == null) {
        break missingId;
      }

      id = R.id.challenge_list_progressbar;
      ProgressBar challengeListProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (challengeListProgressbar == null) {
        break missingId;
      }

      id = R.id.challenge_list_recyclerview;
      RecyclerView challengeListRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (challengeListRecyclerview == null) {
        break missingId;
      }

      id = R.id.challenge_list_toolbar;
      View challengeListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (challengeListToolbar == null) {
        break missingId;
      }
      // The nested binding is built last here, after all ten other views have been found.
      ToolbarBinding binding_challengeListToolbar = ToolbarBinding.bind(challengeListToolbar);

      // The cast requires the passed root to be a ConstraintLayout; any other type throws
      // ClassCastException even when every child was found.
      return new ChallengeListBinding((ConstraintLayout) rootView, adContainerChallengeList,
          challengeListDivider2, challengeListEmptyTextview, challengeListEmptyView,
          challengeListEmptyViewButton, challengeListFriendImage, challengeListFriendName,
          challengeListNewChallenge, challengeListProgressbar, challengeListRecyclerview,
          binding_challengeListToolbar);
    }
    // Turns the id left by the failed lookup into a package:id/entry name, e.g. one ending in
    // id/challenge_list_progressbar when the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
