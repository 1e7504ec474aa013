/*
 * Binds an inflated activity_job_webview tree, whose only required child is a WebView under a
 * FrameLayout root. With a single lookup there is no labeled block: a missing view throws at once,
 * and otherwise the binding is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Binds activity_job_webview, the plain web page screen used when no custom tab can be opened.
 */
public final class JobWebViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  private JobWebViewBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_job_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobWebViewBinding bind(@NonNull View rootView) {
    // If job_web_view is absent, the message gives its resource name. If it is present but is not
    // a WebView, the assignment throws ClassCastException instead.
    int id = R.id.job_web_view;
    WebView webView = ViewBindings.findChildViewById(rootView, id);
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast succeeds only when the inflated root is a FrameLayout.
    return new JobWebViewBinding((FrameLayout) rootView, webView);
  }
}
