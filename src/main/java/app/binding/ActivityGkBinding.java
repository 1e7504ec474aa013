/*
 * Binds the GK screen's ConstraintLayout root and its four required children, three plain views
 * and one toolbar binding, into public fields whose short names differ from their layout ids. Both
 * inflate overloads end in bind, which checks each id in order and throws a NullPointerException
 * naming the first one missing.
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

public final class ActivityGkBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id ad_container_gk.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Bound from id gk_gujarati_recyclerview; the constructor parameters keep id-based names while
   * the fields use short ones.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityGkBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerGk, @NonNull ToolbarBinding gkGujaratiToolbar,
      @NonNull RecyclerView gkGujaratiRecyclerview, @NonNull ProgressBar gkProgressbar) {
    this.rootView = rootView;
    this.adContainer = adContainerGk;
    this.toolbarLayout = gkGujaratiToolbar;
    this.recyclerView = gkGujaratiRecyclerview;
    this.progressBar = gkProgressbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true needs a non-null parent, because the unattached view is added with
   * parent.addView.
   */
  @NonNull
  public static ActivityGkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_container_gk;
      FrameLayout adContainerGk = ViewBindings.findChildViewById(rootView, id);
      if (adContainerGk == null) {
        break missingId;
      }

      // Field name and id differ here, toolbarLayout versus gk_gujarati_page_toolbar.
      id = R.id.gk_gujarati_page_toolbar;
      View gkGujaratiToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gkGujaratiToolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar lookup succeeded and before the recycler and progress bar are
      // checked.
      ToolbarBinding binding_gkGujaratiToolbar = ToolbarBinding.bind(gkGujaratiToolbar);

      id = R.id.gk_gujarati_recyclerview;
      RecyclerView gkGujaratiRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gkGujaratiRecyclerview == null) {
        break missingId;
      }

      id = R.id.gk_progressbar;
      ProgressBar gkProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (gkProgressbar == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a ConstraintLayout.
      return new ActivityGkBinding((ConstraintLayout) rootView, adContainerGk,
          binding_gkGujaratiToolbar, gkGujaratiRecyclerview, gkProgressbar);
    }
    // id still holds the lookup that failed, e.g. R.id.gk_progressbar when only the progress bar
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
