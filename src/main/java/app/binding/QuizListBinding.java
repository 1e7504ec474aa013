/*
 * Wraps activity_quiz_list and finds its toolbar, progress bar, list and ad container in one pass.
 * Both inflate overloads delegate to bind. bind returns a binding only when all four views exist,
 * so callers can use the fields without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Binds activity_quiz_list: the quiz rows of one subject under the toolbar, with the banner below.
 */
public final class QuizListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Only bind calls this, after each view has been found.
   */
  private QuizListBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.adContainer = adContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so a true attachToParent needs a
    // non-null parent or addView fails.
    View root = inflater.inflate(R.layout.activity_quiz_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, progress bar, list, ad container. If several views are missing, only
    // the first in that order is reported, for example quiz_list_progressbar when both it and the
    // list are absent.
    missingId: {
      id = R.id.quiz_list_toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // ToolbarBinding.bind casts the found view, so a quiz_list_toolbar that is not a Toolbar
      // throws ClassCastException instead of the missing-view message.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      id = R.id.quiz_list_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quiz_list_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ad_container_quiz_list;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // This cast fails if the root of activity_quiz_list is not a LinearLayout.
      return new QuizListBinding((LinearLayout) rootView, toolbar, progressBar, recyclerView, adContainer);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
