/*
 * Wraps the inflated friend list layout and exposes its ten required child views as typed,
 * non-null public fields, one of them a nested toolbar binding. Both inflate overloads end in
 * bind, and a caller holding an already inflated root can call bind directly. bind looks up each
 * child by id in a fixed order and builds an instance only when every lookup succeeded, so a
 * constructed binding never holds a null view. The first missing id stops the lookups and is
 * reported by its resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityFriendListBinding {
  /**
   * Typed ConstraintLayout because bind casts the given root to that class; getRoot is its only
   * reader.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerFriendList;

  @NonNull
  public final ImageButton friendInvitationLinkShare;

  @NonNull
  public final LinearLayout friendListEmptyView;

  @NonNull
  public final Button friendListEmptyViewButton;

  @NonNull
  public final RelativeLayout friendListInviteLayout;

  /**
   * Holds the result of ToolbarBinding.bind on the view with id friend_list_page_toolbar, not the
   * raw view, and the id does not follow the field name.
   */
  @NonNull
  public final ToolbarBinding friendListToolbar;

  @NonNull
  public final ProgressBar friendListProgressbar;

  @NonNull
  public final RecyclerView friendListRecyclerview;

  @NonNull
  public final TextView friendListSharableLink;

  @NonNull
  public final LinearLayout friendListTmpLayout;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after checking
   * every view for null.
   */
  private ActivityFriendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerFriendList, @NonNull ImageButton friendInvitationLinkShare,
      @NonNull LinearLayout friendListEmptyView, @NonNull Button friendListEmptyViewButton,
      @NonNull RelativeLayout friendListInviteLayout, @NonNull ToolbarBinding friendListToolbar,
      @NonNull ProgressBar friendListProgressbar, @NonNull RecyclerView friendListRecyclerview,
      @NonNull TextView friendListSharableLink, @NonNull LinearLayout friendListTmpLayout) {
    this.rootView = rootView;
    this.adContainerFriendList = adContainerFriendList;
    this.friendInvitationLinkShare = friendInvitationLinkShare;
    this.friendListEmptyView = friendListEmptyView;
    this.friendListEmptyViewButton = friendListEmptyViewButton;
    this.friendListInviteLayout = friendListInviteLayout;
    this.friendListToolbar = friendListToolbar;
    this.friendListProgressbar = friendListProgressbar;
    this.friendListRecyclerview = friendListRecyclerview;
    this.friendListSharableLink = friendListSharableLink;
    this.friendListTmpLayout = friendListTmpLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so parent only supplies layout parameters, and
   * the view is then added by hand; attachToParent true therefore needs a non-null parent, or
   * addView throws.
   */
  @NonNull
  public static ActivityFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit: a null lookup breaks out with id still set to
    // the id just tried, and success leaves the block only through its return.
    missingId: {
      id = R.id.ad_container_friend_list;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      FrameLayout adContainerFriendList = ViewBindings.findChildViewById(rootView, id);
      if (adContainerFriendList == null) {
        break missingId;
      }

      id = R.id.friend_invitation_link_share;
      ImageButton friendInvitationLinkShare = ViewBindings.findChildViewById(rootView, id);
      if (friendInvitationLinkShare == null) {
        break missingId;
      }

      id = R.id.friend_list_empty_view;
      LinearLayout friendListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (friendListEmptyView == null) {
        break missingId;
      }

      id = R.id.friend_list_empty_view_button;
      Button friendListEmptyViewButton = ViewBindings.findChildViewById(rootView, id);
      if (friendListEmptyViewButton == null) {
        break missingId;
      }

      id = R.id.friend_list_invite_layout;
      RelativeLayout friendListInviteLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendListInviteLayout == null) {
        break missingId;
      }

      id = R.id.friend_list_page_toolbar;
      // Found as a plain View because it is handed to ToolbarBinding.bind rather than stored; this
      // runs before the five remaining lookups.
      View friendListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (friendListToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_friendListToolbar = ToolbarBinding.bind(friendListToolbar);

      id = R.id.friend_list_progressbar;
      ProgressBar friendListProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (friendListProgressbar == null) {
        break missingId;
      }

      id = R.id.friend_list_recyclerview;
      RecyclerView friendListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (friendListRecyclerview == null) {
        break missingId;
      }

      id = R.id.friend_list_sharable_link;
      TextView friendListSharableLink = ViewBindings.findChildViewById(rootView, id);
      if (friendListSharableLink == null) {
        break missingId;
      }

      id = R.id.friend_list_tmp_layout;
      LinearLayout friendListTmpLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendListTmpLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ActivityFriendListBinding((ConstraintLayout) rootView, adContainerFriendList,
          friendInvitationLinkShare, friendListEmptyView, friendListEmptyViewButton,
          friendListInviteLayout, binding_friendListToolbar, friendListProgressbar,
          friendListRecyclerview, friendListSharableLink, friendListTmpLayout);
    }
    // Example: if every view before friend_list_empty_view_button exists but that one does not, id
    // here is R.id.friend_list_empty_view_button and the message ends with its full name in
    // package:id/friend_list_empty_view_button form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
