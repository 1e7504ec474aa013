/*
 * Binds the activity_reward_ad layout, whose root is a ScrollView, exposing a Button, two
 * ImageViews and two TextViews as final fields. Both inflate overloads create the tree and then
 * call bind. bind checks each id in turn, throws NullPointerException naming the first one it
 * cannot find, and otherwise builds the instance through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class RewardAdBinding {
  /**
   * The root type here is ScrollView, not ConstraintLayout, so getRoot returns a ScrollView and
   * bind casts to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button rewardAdButton;

  /**
   * Typed as ImageView; the binding only exposes it, and any click behaviour is attached
   * elsewhere.
   */
  @NonNull
  public final ImageView rewardAdClose;

  @NonNull
  public final TextView rewardAdDesc;

  @NonNull
  public final TextView rewardAdHead;

  @NonNull
  public final ImageView rewardAdImage;

  /**
   * Only bind calls this, so all five views are non-null; fields never change after this.
   */
  private RewardAdBinding(@NonNull ScrollView rootView, @NonNull Button rewardAdButton,
      @NonNull ImageView rewardAdClose, @NonNull TextView rewardAdDesc,
      @NonNull TextView rewardAdHead, @NonNull ImageView rewardAdImage) {
    this.rootView = rootView;
    this.rewardAdButton = rewardAdButton;
    this.rewardAdClose = rewardAdClose;
    this.rewardAdDesc = rewardAdDesc;
    this.rewardAdHead = rewardAdHead;
    this.rewardAdImage = rewardAdImage;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true; a
   * null parent in that case throws NullPointerException.
   */
  @NonNull
  public static RewardAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reward_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated activity_reward_ad tree. If only the image view is absent, the message
   * ends in id/reward_ad_image.
   */
  @NonNull
  public static RewardAdBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break skips the return and lands on the exception, with id still set to the missing
    // view's id.
    missingId: {
      id = R.id.reward_ad_button;
      Button rewardAdButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardAdButton == null) {
        break missingId;
      }

      id = R.id.reward_ad_close;
      ImageView rewardAdClose = ViewBindings.findChildViewById(rootView, id);
      if (rewardAdClose == null) {
        break missingId;
      }

      id = R.id.reward_ad_desc;
      TextView rewardAdDesc = ViewBindings.findChildViewById(rootView, id);
      if (rewardAdDesc == null) {
        break missingId;
      }

      id = R.id.reward_ad_head;
      TextView rewardAdHead = ViewBindings.findChildViewById(rootView, id);
      if (rewardAdHead == null) {
        break missingId;
      }

      id = R.id.reward_ad_image;
      ImageView rewardAdImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardAdImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ScrollView.
      return new RewardAdBinding((ScrollView) rootView, rewardAdButton, rewardAdClose, rewardAdDesc,
          rewardAdHead, rewardAdImage);
    }
    // Translates the numeric id into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
