/*
 * Maps activity_ca_old_detail to typed fields in one pass. inflate builds the tree, then bind
 * looks up eight views by id in a fixed order and either returns them all or throws. Unlike the
 * list screens, the toolbar here is a plain Toolbar inside a CollapsingToolbarLayout rather than a
 * nested ToolbarBinding. The root must be a CoordinatorLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.brarotra.main.R;

/**
 * Holds the views of activity_ca_old_detail: one old current affairs item under a collapsing toolbar.
 */
public final class CaDetailBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView image;

  /**
   * Held as the raw Toolbar view rather than a ToolbarBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout adContainer;

  private CaDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView image, @NonNull Toolbar toolbar, @NonNull TextView category, @NonNull TextView title, @NonNull TextView description, @NonNull ProgressBar progressBar, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.image = image;
    this.toolbar = toolbar;
    this.category = category;
    this.title = title;
    this.description = description;
    this.progressBar = progressBar;
    this.adContainer = adContainer;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and attached by addView afterwards, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_ca_old_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static CaDetailBinding bind(@NonNull View rootView) {
    // Holds whichever id is being checked; the break leaves it set to the failing one, which the
    // code after the block reports.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in this
      // sequence is named.
      id = R.id.ca_old_detail_collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ca_old_detail_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ca_old_detail_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ca_old_detail_category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.ca_old_detail_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.ca_old_detail_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ca_old_detail_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ad_container_ca_old_detail;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast to CoordinatorLayout throws ClassCastException for
      // any other root type.
      return new CaDetailBinding((CoordinatorLayout) rootView, collapsingToolbar, image, toolbar, category, title, description, progressBar, adContainer);
    }
    // Reachable only by a break, since the block otherwise returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
