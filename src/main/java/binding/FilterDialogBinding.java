/*
 * Binds the filter dialog's layout to typed fields. inflate builds the view tree, and bind looks
 * up the seven required children by id, so callers reach the spinner, date fields, picker icons
 * and buttons without calling findViewById themselves. bind either returns a complete binding or
 * throws, so every field of a built instance is non-null. The root is cast to LinearLayout, so the
 * layout's root element must be one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Holds the views of dialog_filter: the category spinner, the from/to dates with their picker icons, and the buttons.
 */
public final class FilterDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner categorySpinner;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final ImageView fromIcon;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final ImageView toIcon;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button applyButton;

  /**
   * Private, so the only way to get an instance is through bind, which has already found every
   * view.
   */
  private FilterDialogBinding(@NonNull LinearLayout rootView, @NonNull Spinner categorySpinner, @NonNull TextView fromDate, @NonNull ImageView fromIcon, @NonNull TextView toDate, @NonNull ImageView toIcon, @NonNull Button cancelButton, @NonNull Button applyButton) {
    this.rootView = rootView;
    this.categorySpinner = categorySpinner;
    this.fromDate = fromDate;
    this.fromIcon = fromIcon;
    this.toDate = toDate;
    this.toIcon = toIcon;
    this.cancelButton = cancelButton;
    this.applyButton = applyButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the root's layout params
    // still come from parent and bind sees the finished tree. When attachToParent is true, parent
    // has to be non-null.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static FilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the throw below while id still holds the id
    // that failed; reaching the return means all seven views were found. For example, if
    // filter_to_date is absent, the three lookups before it succeed, id becomes filter_to_date,
    // and the message names that resource.
    missingId: {
      id = R.id.filter_category_spinner;
      Spinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.filter_from_date;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.filter_from_icon;
      ImageView fromIcon = ViewBindings.findChildViewById(rootView, id);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.filter_to_date;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.filter_to_icon;
      ImageView toIcon = ViewBindings.findChildViewById(rootView, id);
      if (toIcon == null) {
        break missingId;
      }

      id = R.id.filter_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.filter_apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      return new FilterDialogBinding((LinearLayout) rootView, categorySpinner, fromDate, fromIcon, toDate, toIcon, cancelButton, applyButton);
    }
    // getResourceName gives the full package:type/name form, which reads better in the error
    // message than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
