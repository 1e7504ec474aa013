/*
 * Wraps activity_blog and finds its ad container, loading indicator, list and included toolbar
 * once, so the blog screen works through typed fields. Both inflate overloads inflate the layout
 * and hand the root to bind. bind either returns a binding with every view present or throws for
 * the first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.binding.ToolbarBinding;

import com.brarotra.main.R;

/**
 * Binds activity_blog: toolbar, banner ad container, post list and loading indicator.
 */
public final class ActivityBlogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  /**
   * Only bind constructs this, so every field holds a view that was found.
   */
  private ActivityBlogBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ProgressBar loadingIndicator, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.loadingIndicator = loadingIndicator;
    this.recyclerView = recyclerView;
    this.toolbarInclude = toolbarInclude;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation. A non-null parent is still passed so the
    // root gets layout params from it, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlogBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The ad container is checked first and the toolbar last, so a layout missing both reports
      // ad_container_blog.
      id = R.id.ad_container_blog;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.blog_loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.blog_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.blog_page_toolbar;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // ToolbarBinding.bind casts this view, so a blog_page_toolbar that is not a Toolbar throws
      // ClassCastException rather than the missing-id message.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The blog layout's root must be a ConstraintLayout for this cast.
      return new ActivityBlogBinding((ConstraintLayout) rootView, adContainer, loadingIndicator,
          recyclerView, binding_toolbarInclude);
    }
    // getResourceName turns the stored id into a full name such as package:id/blog_recyclerview
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
