/*
 * Wraps a layout whose root is itself the Toolbar, so bind needs no child lookup. Other bindings
 * call bind with the view they find under their toolbar id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Holds the view of layout toolbar, which the screens' layouts include: the Toolbar is its root.
 */
public final class ToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // An explicit null check, so a null view fails with this message instead of a bare cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    Toolbar toolbar = (Toolbar) rootView;
    // Root and toolbar are the same object.
    return new ToolbarBinding(toolbar, toolbar);
  }
}
