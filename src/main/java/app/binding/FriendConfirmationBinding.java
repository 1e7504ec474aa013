/*
 * Wraps an inflated fragment_friend_confirmation tree in final typed fields: an image, two text
 * views, a no button, a yes button and a progress bar. inflate builds the tree from the layout and
 * hands it to bind. bind alone looks up the six children and constructs the instance, so a
 * returned binding always has all six. The buttons and the progress bar are plain fields, and
 * nothing here links them or sets their state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Holds the views of fragment_friend_confirmation, the dialog that accepts a friend invitation.
 */
public final class FriendConfirmationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button noButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button yesButton;

  private FriendConfirmationBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView messageText, @NonNull TextView nameText, @NonNull Button noButton, @NonNull ProgressBar progressBar, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.image = image;
    this.messageText = messageText;
    this.nameText = nameText;
    this.noButton = noButton;
    this.progressBar = progressBar;
    this.yesButton = yesButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root stays detached and has no layout
    // params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used only to build layout params for the root, and the attach
    // is done by hand below. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_friend_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendConfirmationBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    missingId: {
      // The lookups run in this fixed order. If both the image and the yes button are absent, only
      // the image id is reported.
      id = R.id.friend_confirmation_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.friend_confirmation_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.friend_confirmation_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.friend_confirmation_no;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.friend_confirmation_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.friend_confirmation_yes;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all six
      // lookups have already passed.
      return new FriendConfirmationBinding((LinearLayout) rootView, image, messageText, nameText, noButton, progressBar, yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
