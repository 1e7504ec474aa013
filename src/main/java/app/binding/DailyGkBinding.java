/*
 * Wraps the tree inflated from R.layout.activity_daily_gk and exposes an ad container, a nested
 * toolbar binding, a progress bar and a RecyclerView. bind resolves the four ids in order and
 * constructs the binding only when all exist. Otherwise it throws a NullPointerException that
 * names the first absent id.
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

public final class DailyGkBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Built from the view at daily_gk_page_toolbar; the field name drops the daily_gk_page prefix.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private DailyGkBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerDailyGk, @NonNull ToolbarBinding dailyGkPageToolbar,
      @NonNull ProgressBar dailyGkProgressbar, @NonNull RecyclerView dailyGkRecyclerview) {
    this.rootView = rootView;
    this.adContainer = adContainerDailyGk;
    this.toolbar = dailyGkPageToolbar;
    this.progressBar = dailyGkProgressbar;
    this.recyclerView = dailyGkRecyclerview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyGkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyGkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params; attaching is done just after and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_daily_gk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyGkBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.ad_container_daily_gk;
      FrameLayout adContainerDailyGk = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerDailyGk == null) {
        break missingId;
      }

      id = R.id.daily_gk_page_toolbar;
      View dailyGkPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkPageToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the progress bar and RecyclerView are looked up, so if
      // ToolbarBinding.bind throws, that surfaces before any later missing id would be named.
      ToolbarBinding binding_dailyGkPageToolbar = ToolbarBinding.bind(dailyGkPageToolbar);

      id = R.id.daily_gk_progressbar;
      ProgressBar dailyGkProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dailyGkProgressbar == null) {
        break missingId;
      }

      id = R.id.daily_gk_recyclerview;
      RecyclerView dailyGkRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dailyGkRecyclerview == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new DailyGkBinding((ConstraintLayout) rootView, adContainerDailyGk,
          binding_dailyGkPageToolbar, dailyGkProgressbar, dailyGkRecyclerview);
    }
    // Reached only by break; id then holds the first failed lookup, e.g. daily_gk_recyclerview
    // when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
