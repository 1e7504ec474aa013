/*
 * Maps activity_casearch to typed fields for a search screen: a toolbar wrapped in ToolbarBinding,
 * an ad container, a progress bar, the results RecyclerView, and an empty-state LinearLayout with
 * its TextView. bind looks up the six by id in that order. It returns the object only if all six
 * exist; otherwise it throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Holds the views of activity_casearch: the search results list, its spinner and the empty view.
 */
public final class CaSearchBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Bound from ca_search_progressbar, though the field is called spinKit; callers use the field
   * name.
   */
  @NonNull
  public final ProgressBar spinKit;

  @NonNull
  public final RecyclerView postList;

  /**
   * The empty view and its text are both required, so the layout must contain them even when
   * results are shown.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView noDataText;

  private CaSearchBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull FrameLayout adContainer, @NonNull ProgressBar spinKit, @NonNull RecyclerView postList, @NonNull LinearLayout emptyView, @NonNull TextView noDataText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.adContainer = adContainer;
    this.spinKit = spinKit;
    this.postList = postList;
    this.emptyView = emptyView;
    this.noDataText = noDataText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the layout's own RelativeLayout;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_casearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static CaSearchBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block with id set to the view that was missing.
    missingId: {
      id = R.id.ca_search_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.ad_container_ca_search;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ca_search_progressbar;
      ProgressBar spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.ca_search_recyclerview;
      RecyclerView postList = ViewBindings.findChildViewById(rootView, id);
      if (postList == null) {
        break missingId;
      }

      id = R.id.ca_search_empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Looked up from rootView like the rest, not from emptyView, so it is found wherever it sits
      // under the root.
      id = R.id.ca_search_no_data_text;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root cast requires a RelativeLayout.
      return new CaSearchBinding((RelativeLayout) rootView, binding_toolbar, adContainer, spinKit, postList, emptyView, noDataText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
