/*
 * Holds typed references to the ad container, progress bar and ViewPager2 of the activity_cadetail
 * layout, whose root is a RelativeLayout. Either inflate overload builds the view tree and hands
 * it to bind, and bind can also be called directly on a tree inflated elsewhere. bind looks up
 * each child by id and builds the immutable holder only when all three are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityCaDetailBinding {
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id ad_container_ca_detail; the field name drops that suffix, as
   * viewPager drops its ca_detail_ prefix.
   */
  public final FrameLayout adContainer;

  public final ProgressBar caDetailProgressbar;

  public final ViewPager2 viewPager;

  private ActivityCaDetailBinding(RelativeLayout rootView,
      FrameLayout adContainerCaDetail, ProgressBar caDetailProgressbar,
      ViewPager2 caDetailViewpager) {
    this.rootView = rootView;
    this.adContainer = adContainerCaDetail;
    this.caDetailProgressbar = caDetailProgressbar;
    this.viewPager = caDetailViewpager;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityCaDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCaDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params; the add is done by
    // hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cadetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCaDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ad_container_ca_detail;
      FrameLayout adContainerCaDetail = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerCaDetail == null) {
        break missingId;
      }

      id = R.id.ca_detail_progressbar;
      ProgressBar caDetailProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (caDetailProgressbar == null) {
        break missingId;
      }

      id = R.id.ca_detail_viewpager;
      ViewPager2 caDetailViewpager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (caDetailViewpager == null) {
        break missingId;
      }

      return new ActivityCaDetailBinding((RelativeLayout) rootView, adContainerCaDetail,
          caDetailProgressbar, caDetailViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
