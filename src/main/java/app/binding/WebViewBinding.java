/*
 * Inflates or wraps the activity_webview layout and exposes its ConstraintLayout root and nine
 * child views. These are an ad FrameLayout, back and share ImageViews, a divider, a ProgressBar,
 * title and subtitle TextViews, a toolbar ConstraintLayout and a WebView. The inflate overloads
 * delegate to bind, which looks each id up in order inside a labeled block. At the first missing
 * id it throws NullPointerException with that id's resource name; when all are present it stores
 * them in final fields through the private constructor. Unlike the other bindings here, the
 * toolbar is a plain layout with no nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class WebViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout adContainerWebview;

    public final ImageView webviewBack;

    /**
     * Typed as plain View, so any view class at webview_divider is accepted.
     */
    public final View webviewDivider;

    public final ProgressBar webviewProgressbar;

    public final ImageView webviewShare;

    public final TextView webviewSubtitle;

    public final TextView webviewTitle;

    /**
     * Bound directly as a ConstraintLayout with id webview_toolbar, not through ToolbarBinding.
     */
    public final ConstraintLayout webviewToolbar;

    /**
     * Its layout id is webview_webView, with a capital V.
     */
    public final WebView webviewWebView;

    /**
     * Arguments are matched by position. Several parameters share a type, such as the two
     * ImageViews and the two TextViews, so swapping them in bind would compile and misassign
     * fields.
     */
    private WebViewBinding(ConstraintLayout rootView,
            FrameLayout adContainerWebview, ImageView webviewBack,
            View webviewDivider, ProgressBar webviewProgressbar,
            ImageView webviewShare, TextView webviewSubtitle,
            TextView webviewTitle, ConstraintLayout webviewToolbar,
            WebView webviewWebView) {
        this.rootView = rootView;
        this.adContainerWebview = adContainerWebview;
        this.webviewBack = webviewBack;
        this.webviewDivider = webviewDivider;
        this.webviewProgressbar = webviewProgressbar;
        this.webviewShare = webviewShare;
        this.webviewSubtitle = webviewSubtitle;
        this.webviewTitle = webviewTitle;
        this.webviewToolbar = webviewToolbar;
        this.webviewWebView = webviewWebView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; whether to add the view is left to the check
        // below.
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for a missing child, and ClassCastException when the root is not
     * a ConstraintLayout or a child has an unexpected class.
     */
    public static WebViewBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_container_webview;
            FrameLayout adContainerWebview = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainerWebview == null) {
                break missingId;
            }

            id = R.id.webview_back;
            ImageView webviewBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (webviewBack == null) {
                break missingId;
            }

            id = R.id.webview_divider;
            // No cast, so this check fails only on an absent id.
            View webviewDivider = ViewBindings.findChildViewById(rootView, id);
            if (webviewDivider == null) {
                break missingId;
            }

            id = R.id.webview_progressbar;
            ProgressBar webviewProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (webviewProgressbar == null) {
                break missingId;
            }

            id = R.id.webview_share;
            ImageView webviewShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (webviewShare == null) {
                break missingId;
            }

            id = R.id.webview_subtitle;
            TextView webviewSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (webviewSubtitle == null) {
                break missingId;
            }

            id = R.id.webview_title;
            TextView webviewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (webviewTitle == null) {
                break missingId;
            }

            id = R.id.webview_toolbar;
            // Looked up like any other child; nothing here depends on its children.
            ConstraintLayout webviewToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (webviewToolbar == null) {
                break missingId;
            }

            id = R.id.webview_webView;
            // Last lookup, so a missing WebView is reported only when every earlier id was
            // present.
            WebView webviewWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webviewWebView == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens only after all nine children were found.
            return new WebViewBinding((ConstraintLayout) rootView, adContainerWebview, webviewBack,
                    webviewDivider, webviewProgressbar, webviewShare, webviewSubtitle, webviewTitle,
                    webviewToolbar, webviewWebView);
        }
        // If webview_share and webview_title are both absent, the exit happens at webview_share.
        // id then holds R.id.webview_share, whose resource name is the only one reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
