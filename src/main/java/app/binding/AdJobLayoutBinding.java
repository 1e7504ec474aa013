/*
 * Wraps layout_ad_job for a list row. inflate builds the view tree, and bind checks that the
 * ad_container FrameLayout exists, then returns an object that exposes it and the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Binds layout_ad_job, the list row that holds a native ad in its container.
 */
public final class AdJobLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  private AdJobLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdJobLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so one path serves both cases; attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.layout_ad_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdJobLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.ad_container;
    FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
    if (adContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root view must itself be a FrameLayout; any other type fails this cast with
    // ClassCastException.
    return new AdJobLayoutBinding((FrameLayout) rootView, adContainer);
  }
}
