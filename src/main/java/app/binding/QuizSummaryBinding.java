/*
 * Wraps the tree inflated from R.layout.activity_quiz_summary, rooted at a RelativeLayout, and
 * exposes an ad container, a progress bar, a RecyclerView and a nested toolbar binding. bind
 * resolves the four ids in order and builds the binding only when all exist. The first absent id
 * is named in a NullPointerException.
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

public final class QuizSummaryBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named adViewContainer though bound from ad_container_quiz_summary; sibling bindings call the
   * same kind of field adContainer.
   */
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Built from quiz_summary_toolbar and, unlike the toolbar fields of sibling bindings, keeps the
   * id's full name.
   */
  @NonNull
  public final ToolbarBinding quizSummaryToolbar;

  private QuizSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerQuizSummary, @NonNull ProgressBar quizSummaryProgressbar,
      @NonNull RecyclerView quizSummaryRecyclerview, @NonNull ToolbarBinding quizSummaryToolbar) {
    this.rootView = rootView;
    this.adViewContainer = adContainerQuizSummary;
    this.progressBar = quizSummaryProgressbar;
    this.recyclerView = quizSummaryRecyclerview;
    this.quizSummaryToolbar = quizSummaryToolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the RelativeLayout itself, which bind then
    // casts; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_quiz_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizSummaryBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.ad_container_quiz_summary;
      FrameLayout adContainerQuizSummary = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerQuizSummary == null) {
        break missingId;
      }

      id = R.id.quiz_summary_progressbar;
      ProgressBar quizSummaryProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (quizSummaryProgressbar == null) {
        break missingId;
      }

      id = R.id.quiz_summary_recyclerview;
      RecyclerView quizSummaryRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quizSummaryRecyclerview == null) {
        break missingId;
      }

      id = R.id.quiz_summary_toolbar;
      View quizSummaryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (quizSummaryToolbar == null) {
        break missingId;
      }
      // Built last, after all three plain views are confirmed, so the constructor receives a
      // finished nested binding.
      ToolbarBinding binding_quizSummaryToolbar = ToolbarBinding.bind(quizSummaryToolbar);

      // Requires a RelativeLayout root; any other root type fails this cast with
      // ClassCastException.
      return new QuizSummaryBinding((RelativeLayout) rootView, adContainerQuizSummary,
          quizSummaryProgressbar, quizSummaryRecyclerview, binding_quizSummaryToolbar);
    }
    // id still holds the lookup that returned null, e.g. quiz_summary_progressbar if only the
    // progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
