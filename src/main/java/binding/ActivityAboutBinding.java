/*
 * Wraps activity_about and finds its close button, two info texts and the included toolbar.
 * inflate ends in bind. bind returns only a fully filled binding, or throws naming the first id it
 * could not find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

import app.binding.ToolbarBinding;

/**
 * Binds activity_about: the included toolbar, the two info texts and the close button.
 */
public final class ActivityAboutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView lastUpdateText;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final TextView versionText;

  /**
   * Private: bind is the only caller, so all four views have passed their null checks.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull TextView lastUpdateText, @NonNull ToolbarBinding toolbarInclude,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.lastUpdateText = lastUpdateText;
    this.toolbarInclude = toolbarInclude;
    this.versionText = versionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true attachToParent makes this method call addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in field-name order: close button, last-update text, toolbar, version
    // text. If the close button and version text are both absent, only about_close_button is
    // reported.
    missingId: {
      id = R.id.about_close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.about_last_update_text;
      TextView lastUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateText == null) {
        break missingId;
      }

      id = R.id.about_toolbar;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The view under about_toolbar must be a Toolbar, since ToolbarBinding.bind casts it.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.about_version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Requires the about layout's root to be a LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, closeButton, lastUpdateText,
          binding_toolbarInclude, versionText);
    }
    // id keeps the last lookup attempted, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
