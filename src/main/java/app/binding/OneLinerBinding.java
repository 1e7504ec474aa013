/*
 * Wraps the activity_one_liner layout and looks up its toolbar, ad container, pager and progress
 * bar once, so a screen reads typed fields instead of searching the tree. Both inflate overloads
 * end in bind. bind either returns an instance with every view filled or throws, so a held
 * OneLinerBinding never has a null view.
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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brarotra.main.R;

/**
 * Holds the views of activity_one_liner: the vertical pager of one-liner cards.
 */
public final class OneLinerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to build an instance and every argument has passed its null
   * check there.
   */
  private OneLinerBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull FrameLayout adContainer, @NonNull ViewPager2 viewPager, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.adContainer = adContainer;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneLinerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneLinerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand below. A non-null
    // parent still supplies the root's layout params. When attachToParent is true, parent must not
    // be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_one_liner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static OneLinerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id still holds the view that was not
    // found.
    missingId: {
      id = R.id.one_liner_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The view found under one_liner_toolbar must be a Toolbar, because ToolbarBinding.bind
      // casts it.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.ad_container_one_liner;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.one_liner_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.one_liner_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new OneLinerBinding((RelativeLayout) rootView, binding_toolbar, adContainer, viewPager, progressBar);
    }
    // The full resource name, of the form package:id/one_liner_viewpager, goes into the message
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
