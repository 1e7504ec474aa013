/*
 * Binds the activity_settings layout: a FrameLayout container and an included toolbar under a
 * ConstraintLayout root. bind finds both by id, wraps the toolbar view in a ToolbarBinding, and
 * throws NullPointerException naming the first absent id. inflate just produces the tree and then
 * calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as it is; the binding puts nothing into this container.
   */
  @NonNull
  public final FrameLayout settingsContainer;

  @NonNull
  public final ToolbarBinding settingsPageToolbar;

  private SettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout settingsContainer, @NonNull ToolbarBinding settingsPageToolbar) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
    this.settingsPageToolbar = settingsPageToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root to parent only when asked, which needs a
   * non-null parent.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both views were absent, settings_container is named, because it is looked up first.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.settings_container;
      FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settings_page_toolbar;
      // Null-checked as a plain View before ToolbarBinding.bind wraps it.
      View settingsPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsPageToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_settingsPageToolbar = ToolbarBinding.bind(settingsPageToolbar);

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new SettingsBinding((ConstraintLayout) rootView, settingsContainer,
          binding_settingsPageToolbar);
    }
    // id still holds the failed lookup and becomes package:type/name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
