/*
 * Maps activity_ca_old to typed fields: the toolbar wrapped in a ToolbarBinding, the ad container,
 * the progress bar and the RecyclerView. inflate creates the tree and hands its root to bind,
 * which checks each id in turn and builds the object only when all four are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Holds the views of activity_ca_old: the paged old current affairs list.
 */
public final class CaOldBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private CaOldBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull FrameLayout adContainer, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.adContainer = adContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaOldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller places getRoot() in a container itself, for example
    // via setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ca_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static CaOldBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block lets every failed lookup jump to one shared throw, with id left at the view
    // that was not found.
    missingId: {
      id = R.id.ca_old_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is checked and wrapped first, so a missing toolbar is reported before any of
      // the other three views.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.ad_container_ca_old;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ca_old_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ca_old_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new CaOldBinding((RelativeLayout) rootView, binding_toolbar, adContainer, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
