/*
 * Binds the activity_search layout under a ConstraintLayout root: an ad FrameLayout, an
 * empty-state LinearLayout, a TextView, an included toolbar held as a ToolbarBinding, a
 * RecyclerView and a ProgressBar. bind resolves the views in a fixed order and throws
 * NullPointerException naming the first absent id. If all are found, the private constructor
 * stores them in final fields. The inflate overloads only create the tree and then call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class SearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id ad_container_job_search.
   */
  @NonNull
  public final FrameLayout adContainerJobSearch;

  /**
   * Bound from id searchEmptyView, which is camel case unlike most ids here; R.id names must match
   * the XML exactly.
   */
  @NonNull
  public final LinearLayout searchEmptyView;

  /**
   * A TextView with its own id, looked up separately from searchEmptyView; the binding does not
   * tie the two together.
   */
  @NonNull
  public final TextView searchNoData;

  @NonNull
  public final ToolbarBinding searchPageToolbar;

  /**
   * Bound from id searchPostList, also camel case.
   */
  @NonNull
  public final RecyclerView searchPostList;

  /**
   * Declared as ProgressBar, so the view with id search_spin_kit must be a ProgressBar or a
   * subclass, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar searchSpinKit;

  /**
   * Only bind calls this, so all arguments are non-null; fields are assigned once.
   */
  private SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerJobSearch, @NonNull LinearLayout searchEmptyView,
      @NonNull TextView searchNoData, @NonNull ToolbarBinding searchPageToolbar,
      @NonNull RecyclerView searchPostList, @NonNull ProgressBar searchSpinKit) {
    this.rootView = rootView;
    this.adContainerJobSearch = adContainerJobSearch;
    this.searchEmptyView = searchEmptyView;
    this.searchNoData = searchNoData;
    this.searchPageToolbar = searchPageToolbar;
    this.searchPostList = searchPostList;
    this.searchSpinKit = searchSpinKit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only when attachToParent is true, which
   * then needs a non-null parent.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated activity_search tree. If both the empty view and the no-data text are
   * absent, searchEmptyView is named, because it is checked first.
   */
  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    // A break exits with id still set to the failed lookup, skipping the return.
    missingId: {
      id = R.id.ad_container_job_search;
      FrameLayout adContainerJobSearch = ViewBindings.findChildViewById(rootView, id);
      if (adContainerJobSearch == null) {
        break missingId;
      }

      id = R.id.searchEmptyView;
      LinearLayout searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      id = R.id.search_no_data;
      TextView searchNoData = ViewBindings.findChildViewById(rootView, id);
      if (searchNoData == null) {
        break missingId;
      }

      id = R.id.search_page_toolbar;
      // Taken as a plain View and null-checked; ToolbarBinding.bind then runs before the list and
      // progress bar are looked up.
      View searchPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchPageToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_searchPageToolbar = ToolbarBinding.bind(searchPageToolbar);

      id = R.id.searchPostList;
      RecyclerView searchPostList = ViewBindings.findChildViewById(rootView, id);
      if (searchPostList == null) {
        break missingId;
      }

      id = R.id.search_spin_kit;
      ProgressBar searchSpinKit = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinKit == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new SearchBinding((ConstraintLayout) rootView, adContainerJobSearch, searchEmptyView,
          searchNoData, binding_searchPageToolbar, searchPostList, searchSpinKit);
    }
    // Only the failure path gets here; the id becomes package:type/name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
