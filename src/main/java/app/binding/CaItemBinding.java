/*
 * Maps the item_current_affairs card row to typed fields. bind finds the image, category,
 * timestamp, title and share views by id inside the card and returns them with the CardView root,
 * or throws naming the first missing id. Use inflate when no row exists yet; bind alone serves a
 * row view that was already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Holds the views of item_current_affairs, the row both current affairs lists use (CAOldViewHolder finds the same ids itself).
 */
public final class CaItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView share;

  private CaItemBinding(@NonNull CardView rootView, @NonNull ImageView image, @NonNull TextView category, @NonNull TextView timestamp, @NonNull TextView title, @NonNull ImageView share) {
    this.rootView = rootView;
    this.image = image;
    this.category = category;
    this.timestamp = timestamp;
    this.title = title;
    this.share = share;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached first, so bind gets the card itself even when the caller asks for
    // attachment.
    View root = inflater.inflate(R.layout.item_current_affairs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static CaItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so breaking out of the block leaves the failing id for the
    // message.
    int id;
    missingId: {
      id = R.id.item_ca_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_ca_category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.item_ca_timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.item_ca_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // share is an ImageView like image; the two are told apart only by id.
      id = R.id.item_ca_share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with any other root fails here even if all five
      // children exist.
      return new CaItemBinding((CardView) rootView, image, category, timestamp, title, share);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
