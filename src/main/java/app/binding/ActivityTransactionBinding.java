/*
 * Binds the transaction screen's ConstraintLayout root to five required children: an ad container,
 * an empty view, a toolbar binding, a progress bar and a recycler view. Both inflate overloads end
 * in bind, which looks the children up by id in that order and builds an instance only if all
 * exist, so its fields are never null. The first missing id is reported by resource name in a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityTransactionBinding {
  /**
   * Typed ConstraintLayout because bind casts the given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerTransaction;

  @NonNull
  public final LinearLayout transactionEmptyView;

  /**
   * Holds ToolbarBinding.bind applied to the view with id transaction_page_toolbar, whose name
   * differs from this field's.
   */
  @NonNull
  public final ToolbarBinding transactionToolbar;

  @NonNull
  public final ProgressBar transactionProgressbar;

  @NonNull
  public final RecyclerView transactionRecyclerview;

  private ActivityTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerTransaction,
      @NonNull LinearLayout transactionEmptyView, @NonNull ToolbarBinding transactionToolbar,
      @NonNull ProgressBar transactionProgressbar, @NonNull RecyclerView transactionRecyclerview) {
    this.rootView = rootView;
    this.adContainerTransaction = adContainerTransaction;
    this.transactionEmptyView = transactionEmptyView;
    this.transactionToolbar = transactionToolbar;
    this.transactionProgressbar = transactionProgressbar;
    this.transactionRecyclerview = transactionRecyclerview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true needs a non-null parent, since the unattached view is added with
   * parent.addView after inflating.
   */
  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the view just tried.
    missingId: {
      id = R.id.ad_container_transaction;
      FrameLayout adContainerTransaction = ViewBindings.findChildViewById(rootView, id);
      if (adContainerTransaction == null) {
        break missingId;
      }

      id = R.id.transaction_empty_view;
      LinearLayout transactionEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (transactionEmptyView == null) {
        break missingId;
      }

      id = R.id.transaction_page_toolbar;
      // Found as a plain View and wrapped by ToolbarBinding.bind before the progress bar and
      // recycler view are checked.
      View transactionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (transactionToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_transactionToolbar = ToolbarBinding.bind(transactionToolbar);

      id = R.id.transaction_progressbar;
      ProgressBar transactionProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (transactionProgressbar == null) {
        break missingId;
      }

      id = R.id.transaction_recyclerview;
      RecyclerView transactionRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecyclerview == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityTransactionBinding((ConstraintLayout) rootView, adContainerTransaction,
          transactionEmptyView, binding_transactionToolbar, transactionProgressbar,
          transactionRecyclerview);
    }
    // Example: if only transaction_recyclerview is missing, the four earlier lookups pass and id
    // equals R.id.transaction_recyclerview when this message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
