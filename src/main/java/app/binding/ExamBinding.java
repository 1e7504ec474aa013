/*
 * Binds the activity_exams layout to typed fields: an ad FrameLayout, an included toolbar held as
 * a ToolbarBinding, a ProgressBar and a RecyclerView, all under a ConstraintLayout root. inflate
 * produces the tree, bind resolves each view by id and throws on the first one that is missing,
 * and the private constructor fixes the results in final fields.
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

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class ExamBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerExam;

  /**
   * Nested binding of the included toolbar; its views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding examPageToolbar;

  @NonNull
  public final ProgressBar examProgressbar;

  @NonNull
  public final RecyclerView examRecyclerview;

  /**
   * Private, so only bind creates instances, and each argument has already been null-checked
   * there.
   */
  private ExamBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainerExam,
      @NonNull ToolbarBinding examPageToolbar, @NonNull ProgressBar examProgressbar,
      @NonNull RecyclerView examRecyclerview) {
    this.rootView = rootView;
    this.adContainerExam = adContainerExam;
    this.examPageToolbar = examPageToolbar;
    this.examProgressbar = examProgressbar;
    this.examRecyclerview = examRecyclerview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.activity_exams with attachToRoot false and adds the root to parent only when
   * asked. Asking to attach with a null parent throws NullPointerException.
   */
  @NonNull
  public static ExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break skips the return and reaches the exception, with id still naming the view that
    // was not found.
    missingId: {
      id = R.id.ad_container_exam;
      FrameLayout adContainerExam = ViewBindings.findChildViewById(rootView, id);
      if (adContainerExam == null) {
        break missingId;
      }

      id = R.id.exam_page_toolbar;
      // Taken as a plain View and null-checked before ToolbarBinding.bind receives it; the toolbar
      // is bound before the progress bar and list are looked up.
      View examPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (examPageToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_examPageToolbar = ToolbarBinding.bind(examPageToolbar);

      id = R.id.exam_progressbar;
      ProgressBar examProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (examProgressbar == null) {
        break missingId;
      }

      id = R.id.exam_recyclerview;
      RecyclerView examRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (examRecyclerview == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and throws ClassCastException otherwise.
      return new ExamBinding((ConstraintLayout) rootView, adContainerExam,
          binding_examPageToolbar, examProgressbar, examRecyclerview);
    }
    // Converts the failed id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
