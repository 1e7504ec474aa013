/*
 * Wraps dialog_report, a text box with Send and Cancel buttons. inflate always passes through
 * bind. bind returns a binding only when all three views are present, and otherwise throws naming
 * the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Binds dialog_report: the report text box with its Send and Cancel buttons.
 */
public final class ReportBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final EditText textInput;

  /**
   * Reachable only from bind, so the three views are always non-null.
   */
  private ReportBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button sendButton, @NonNull EditText textInput) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.sendButton = sendButton;
    this.textInput = textInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added when asked. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order cancel, send, text input. The first one absent is the one reported,
    // even if later ones are also missing.
    missingId: {
      id = R.id.report_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.report_send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.report_text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // The dialog layout's root must be a LinearLayout for this cast to succeed.
      return new ReportBinding((LinearLayout) rootView, cancelButton, sendButton, textInput);
    }
    // id still holds the lookup that returned null, which turns into a readable resource name
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
