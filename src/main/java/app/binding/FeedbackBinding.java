/*
 * Binds the activity_feedback layout: two Buttons, three EditTexts and an included toolbar under a
 * ConstraintLayout root. bind looks up each view by id in a fixed order and throws
 * NullPointerException naming the first one that is absent. If every view is found, the private
 * constructor stores them as final fields, and both inflate overloads end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class FeedbackBinding {
  /**
   * Private root, reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button feedbackCancel;

  /**
   * This field and the other EditText fields are only exposed here; the binding never reads or
   * checks their text.
   */
  @NonNull
  public final EditText feedbackEmail;

  @NonNull
  public final EditText feedbackName;

  @NonNull
  public final Button feedbackSave;

  @NonNull
  public final EditText feedbackText;

  /**
   * Nested binding of the included toolbar, reached as an object rather than as a view.
   */
  @NonNull
  public final ToolbarBinding feedbackToolbar;

  /**
   * Only bind calls this, so every argument is non-null; the fields are assigned once and never
   * change.
   */
  private FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull Button feedbackCancel,
      @NonNull EditText feedbackEmail, @NonNull EditText feedbackName, @NonNull Button feedbackSave,
      @NonNull EditText feedbackText, @NonNull ToolbarBinding feedbackToolbar) {
    this.rootView = rootView;
    this.feedbackCancel = feedbackCancel;
    this.feedbackEmail = feedbackEmail;
    this.feedbackName = feedbackName;
    this.feedbackSave = feedbackSave;
    this.feedbackText = feedbackText;
    this.feedbackToolbar = feedbackToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflate call; the root is added to parent only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated activity_feedback tree. If both the email and name fields were absent,
   * the message names feedback_email, because it is checked first.
   */
  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    // A break jumps straight to the exception below, with id holding the lookup that failed.
    missingId: {
      id = R.id.feedback_cancel;
      Button feedbackCancel = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCancel == null) {
        break missingId;
      }

      id = R.id.feedback_email;
      EditText feedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEmail == null) {
        break missingId;
      }

      id = R.id.feedback_name;
      EditText feedbackName = ViewBindings.findChildViewById(rootView, id);
      if (feedbackName == null) {
        break missingId;
      }

      id = R.id.feedback_save;
      Button feedbackSave = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSave == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      EditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.feedback_toolbar;
      // The toolbar's root is fetched as a plain View and must be non-null before
      // ToolbarBinding.bind wraps it.
      View feedbackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_feedbackToolbar = ToolbarBinding.bind(feedbackToolbar);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FeedbackBinding((ConstraintLayout) rootView, feedbackCancel, feedbackEmail,
          feedbackName, feedbackSave, feedbackText, binding_feedbackToolbar);
    }
    // Reached only after a break; getResourceName gives the id's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
