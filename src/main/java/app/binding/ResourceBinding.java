/*
 * Wraps the tree inflated from R.layout.activity_resource and exposes an ad container, a nested
 * toolbar binding, a progress bar and a RecyclerView. bind resolves the four ids in order and
 * builds the toolbar binding as soon as its view is found. It constructs the binding only when all
 * four exist; otherwise it throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ResourceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Holds the nested binding built from the view at resource_page_toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding resourcePageToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerResource, @NonNull ToolbarBinding resourcePageToolbar,
      @NonNull ProgressBar resourceProgressbar, @NonNull RecyclerView resourceRecyclerview) {
    this.rootView = rootView;
    this.adContainer = adContainerResource;
    this.resourcePageToolbar = resourcePageToolbar;
    this.progressBar = resourceProgressbar;
    this.recyclerView = resourceRecyclerview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the ConstraintLayout root is returned; with attachToParent true it
    // is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.ad_container_resource;
      FrameLayout adContainerResource = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerResource == null) {
        break missingId;
      }

      id = R.id.resource_page_toolbar;
      View resourcePageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resourcePageToolbar == null) {
        break missingId;
      }
      // Runs before the progress bar and RecyclerView lookups, so a throw from ToolbarBinding.bind
      // would surface before a later missing id is named.
      ToolbarBinding binding_resourcePageToolbar = ToolbarBinding.bind(resourcePageToolbar);

      id = R.id.resource_progressbar;
      ProgressBar resourceProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (resourceProgressbar == null) {
        break missingId;
      }

      id = R.id.resource_recyclerview;
      RecyclerView resourceRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resourceRecyclerview == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; otherwise this cast throws ClassCastException.
      return new ResourceBinding((ConstraintLayout) rootView, adContainerResource,
          binding_resourcePageToolbar, resourceProgressbar, resourceRecyclerview);
    }
    // Reached only by break, with id naming the failed lookup, e.g. resource_recyclerview when
    // only the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
