/*
 * Wraps the activity_daily_gkdetail layout so callers reach its nine required child views through
 * typed final fields instead of repeated id lookups. Both inflate overloads produce the view tree
 * and then call bind. bind finds each view by id under the root, stops at the first one that is
 * absent, and otherwise passes them all to the private constructor. The root must be a
 * ConstraintLayout, because bind casts it. Once built, an instance never changes; only the views
 * it points to hold mutable state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class DailyGkDetailBinding {
  /**
   * Kept private and reached only through getRoot; every public field below is a descendant of
   * this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerDailyGkDetail;

  @NonNull
  public final TextView dailyDailyGkDetailTimestamp;

  @NonNull
  public final TextView dailyDailyGkDetailTitle;

  @NonNull
  public final AppBarLayout dailyGkDetailAppbar;

  @NonNull
  public final CollapsingToolbarLayout dailyGkDetailCollapsingToolbar;

  @NonNull
  public final TextView dailyGkDetailDescription;

  @NonNull
  public final ImageView dailyGkDetailImage;

  @NonNull
  public final Toolbar dailyGkDetailPageToolbar;

  @NonNull
  public final ScrollView dailyGkDetailScrollview;

  /**
   * Private, so every instance comes from bind, and each argument has already passed its null
   * check there; each field is assigned exactly once.
   */
  private DailyGkDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerDailyGkDetail,
      @NonNull TextView dailyDailyGkDetailTimestamp, @NonNull TextView dailyDailyGkDetailTitle,
      @NonNull AppBarLayout dailyGkDetailAppbar,
      @NonNull CollapsingToolbarLayout dailyGkDetailCollapsingToolbar,
      @NonNull TextView dailyGkDetailDescription, @NonNull ImageView dailyGkDetailImage,
      @NonNull Toolbar dailyGkDetailPageToolbar, @NonNull ScrollView dailyGkDetailScrollview) {
    this.rootView = rootView;
    this.adContainerDailyGkDetail = adContainerDailyGkDetail;
    this.dailyDailyGkDetailTimestamp = dailyDailyGkDetailTimestamp;
    this.dailyDailyGkDetailTitle = dailyDailyGkDetailTitle;
    this.dailyGkDetailAppbar = dailyGkDetailAppbar;
    this.dailyGkDetailCollapsingToolbar = dailyGkDetailCollapsingToolbar;
    this.dailyGkDetailDescription = dailyGkDetailDescription;
    this.dailyGkDetailImage = dailyGkDetailImage;
    this.dailyGkDetailPageToolbar = dailyGkDetailPageToolbar;
    this.dailyGkDetailScrollview = dailyGkDetailScrollview;
  }

  /**
   * Returns the layout root itself, the view a caller places on screen or adds to a container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, and without a parent LayoutInflater does not apply the root's layout_
   * attributes, so the root gets layout parameters only once something adds it to a container.
   */
  @NonNull
  public static DailyGkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent's LayoutParams are generated for the
   * root without adding it; the root is attached explicitly, and only when attachToParent is true.
   * A true flag with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static DailyGkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_daily_gkdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated activity_daily_gkdetail tree, not only one built by inflate. If
   * only the image view is absent, the thrown message ends in id/daily_gk_detail_image.
   */
  @NonNull
  public static DailyGkDetailBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    // Every break jumps past the return to the exception below, and id still holds the value that
    // was just looked up, so one failure path serves all nine checks.
    missingId: {
      id = R.id.ad_container_daily_gk_detail;
      FrameLayout adContainerDailyGkDetail = ViewBindings.findChildViewById(rootView, id);
      if (adContainerDailyGkDetail == null) {
        break missingId;
      }

      // Order matters only for reporting: if both the timestamp and title views were absent, the
      // timestamp is checked first, so its id is the one named.
      id = R.id.daily_daily_gk_detail_timestamp;
      TextView dailyDailyGkDetailTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (dailyDailyGkDetailTimestamp == null) {
        break missingId;
      }

      id = R.id.daily_daily_gk_detail_title;
      TextView dailyDailyGkDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyDailyGkDetailTitle == null) {
        break missingId;
      }

      id = R.id.daily_gk_detail_appbar;
      AppBarLayout dailyGkDetailAppbar = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkDetailAppbar == null) {
        break missingId;
      }

      id = R.id.daily_gk_detail_collapsing_toolbar;
      CollapsingToolbarLayout dailyGkDetailCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkDetailCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.daily_gk_detail_description;
      TextView dailyGkDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkDetailDescription == null) {
        break missingId;
      }

      id = R.id.daily_gk_detail_image;
      ImageView dailyGkDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkDetailImage == null) {
        break missingId;
      }

      id = R.id.daily_gk_detail_page_toolbar;
      Toolbar dailyGkDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.daily_gk_detail_scrollview;
      ScrollView dailyGkDetailScrollview = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkDetailScrollview == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // tree passed to bind has a root that is not a ConstraintLayout.
      return new DailyGkDetailBinding((ConstraintLayout) rootView, adContainerDailyGkDetail,
          dailyDailyGkDetailTimestamp, dailyDailyGkDetailTitle, dailyGkDetailAppbar,
          dailyGkDetailCollapsingToolbar, dailyGkDetailDescription, dailyGkDetailImage,
          dailyGkDetailPageToolbar, dailyGkDetailScrollview);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
