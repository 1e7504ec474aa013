/*
 * Binds the textbook list screen, rooted in a RelativeLayout, to nine required children: an ad
 * container, an empty view with its text, a filter layout with two spinners, a progress bar, a
 * recycler view and a toolbar binding. bind looks each one up by id in field order, with the
 * toolbar last, and constructs the binding only when none is missing. Both inflate overloads end
 * in bind, and a missing view ends bind with a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityTextbookListBinding {
  /**
   * Typed RelativeLayout to match the cast in bind; getRoot is its only reader.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainerTextbook;

  @NonNull
  public final TextView bookListEmptyText;

  @NonNull
  public final LinearLayout bookListEmptyView;

  @NonNull
  public final LinearLayout bookListFilterLayout;

  /**
   * bookListMedium and bookListStandard are both required, so a layout that drops either spinner
   * fails bind.
   */
  @NonNull
  public final Spinner bookListMedium;

  @NonNull
  public final ProgressBar bookListProgressbar;

  @NonNull
  public final RecyclerView bookListRecyclerview;

  @NonNull
  public final Spinner bookListStandard;

  /**
   * Holds ToolbarBinding.bind applied to the view with id book_list_toolbar.
   */
  @NonNull
  public final ToolbarBinding bookListToolbar;

  private ActivityTextbookListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerTextbook, @NonNull TextView bookListEmptyText,
      @NonNull LinearLayout bookListEmptyView, @NonNull LinearLayout bookListFilterLayout,
      @NonNull Spinner bookListMedium, @NonNull ProgressBar bookListProgressbar,
      @NonNull RecyclerView bookListRecyclerview, @NonNull Spinner bookListStandard,
      @NonNull ToolbarBinding bookListToolbar) {
    this.rootView = rootView;
    this.adContainerTextbook = adContainerTextbook;
    this.bookListEmptyText = bookListEmptyText;
    this.bookListEmptyView = bookListEmptyView;
    this.bookListFilterLayout = bookListFilterLayout;
    this.bookListMedium = bookListMedium;
    this.bookListProgressbar = bookListProgressbar;
    this.bookListRecyclerview = bookListRecyclerview;
    this.bookListStandard = bookListStandard;
    this.bookListToolbar = bookListToolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextbookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached so parent only contributes layout parameters, then added
   * manually when attachToParent is true; parent must then be non-null.
   */
  @NonNull
  public static ActivityTextbookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_textbook_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextbookListBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still naming the view just tried.
    missingId: {
      id = R.id.ad_container_textbook;
      // findChildViewById searches only the descendants of rootView.
      FrameLayout adContainerTextbook = ViewBindings.findChildViewById(rootView, id);
      if (adContainerTextbook == null) {
        break missingId;
      }

      id = R.id.book_list_empty_text;
      TextView bookListEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (bookListEmptyText == null) {
        break missingId;
      }

      id = R.id.book_list_empty_view;
      LinearLayout bookListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (bookListEmptyView == null) {
        break missingId;
      }

      id = R.id.book_list_filter_layout;
      LinearLayout bookListFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookListFilterLayout == null) {
        break missingId;
      }

      id = R.id.book_list_medium;
      Spinner bookListMedium = ViewBindings.findChildViewById(rootView, id);
      if (bookListMedium == null) {
        break missingId;
      }

      id = R.id.book_list_progressbar;
      ProgressBar bookListProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bookListProgressbar == null) {
        break missingId;
      }

      id = R.id.book_list_recyclerview;
      RecyclerView bookListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (bookListRecyclerview == null) {
        break missingId;
      }

      id = R.id.book_list_standard;
      Spinner bookListStandard = ViewBindings.findChildViewById(rootView, id);
      if (bookListStandard == null) {
        break missingId;
      }

      id = R.id.book_list_toolbar;
      // Checked last, so a missing toolbar is reported only when all eight other views were found.
      View bookListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bookListToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_bookListToolbar = ToolbarBinding.bind(bookListToolbar);

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ActivityTextbookListBinding((RelativeLayout) rootView, adContainerTextbook,
          bookListEmptyText, bookListEmptyView, bookListFilterLayout, bookListMedium,
          bookListProgressbar, bookListRecyclerview, bookListStandard, binding_bookListToolbar);
    }
    // Example: with book_list_medium absent, the four lookups before it pass, id equals
    // R.id.book_list_medium, and the message ends in package:id/book_list_medium form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
