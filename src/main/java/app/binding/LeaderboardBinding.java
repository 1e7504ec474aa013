/*
 * Collects the views of an inflated activity_leaderboard tree into final fields: a nested toolbar
 * binding, name and score text for three places, a progress bar, a RecyclerView and a FrameLayout
 * ad container. inflate creates the tree and passes it to bind. bind walks the ids in a fixed
 * order, stops at the first one not found and reports it by resource name. The toolbar is bound
 * through ToolbarBinding.bind on the sub-view that was found, so that class resolves its own
 * children before any other lookup here runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Binds activity_leaderboard: the first three places in the header, the next places as rows.
 */
public final class LeaderboardBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View. It is built by ToolbarBinding.bind from the view found under
   * leaderboard_toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView firstPlaceName;

  @NonNull
  public final TextView firstPlaceScore;

  @NonNull
  public final TextView secondPlaceName;

  @NonNull
  public final TextView secondPlaceScore;

  @NonNull
  public final TextView thirdPlaceName;

  @NonNull
  public final TextView thirdPlaceScore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout adViewContainer;

  private LeaderboardBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull TextView firstPlaceName, @NonNull TextView firstPlaceScore, @NonNull TextView secondPlaceName, @NonNull TextView secondPlaceScore, @NonNull TextView thirdPlaceName, @NonNull TextView thirdPlaceScore, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull FrameLayout adViewContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.firstPlaceName = firstPlaceName;
    this.firstPlaceScore = firstPlaceScore;
    this.secondPlaceName = secondPlaceName;
    this.secondPlaceScore = secondPlaceScore;
    this.thirdPlaceName = thirdPlaceName;
    this.thirdPlaceScore = thirdPlaceScore;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.adViewContainer = adViewContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, shapes only the root's layout params. With attachToParent true, a null
    // parent throws NullPointerException at the next addView.
    View root = inflater.inflate(R.layout.activity_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is checked first. If it is missing, the message names leaderboard_toolbar even
      // when later ids are missing as well.
      id = R.id.leaderboard_toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // This runs before the other lookups, and nothing here catches exceptions. Anything
      // ToolbarBinding.bind throws therefore leaves this method directly, without passing through
      // the labeled block's error path.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      // Places are read first, second, then third, each as name and then score. So a missing
      // first-place score is reported before a missing second-place name.
      id = R.id.leaderboard_first_place_name;
      TextView firstPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (firstPlaceName == null) {
        break missingId;
      }

      id = R.id.leaderboard_first_place_score;
      TextView firstPlaceScore = ViewBindings.findChildViewById(rootView, id);
      if (firstPlaceScore == null) {
        break missingId;
      }

      id = R.id.leaderboard_second_place_name;
      TextView secondPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (secondPlaceName == null) {
        break missingId;
      }

      id = R.id.leaderboard_second_place_score;
      TextView secondPlaceScore = ViewBindings.findChildViewById(rootView, id);
      if (secondPlaceScore == null) {
        break missingId;
      }

      id = R.id.leaderboard_third_place_name;
      TextView thirdPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (thirdPlaceName == null) {
        break missingId;
      }

      id = R.id.leaderboard_third_place_score;
      TextView thirdPlaceScore = ViewBindings.findChildViewById(rootView, id);
      if (thirdPlaceScore == null) {
        break missingId;
      }

      id = R.id.leaderboard_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.leaderboard_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ad_container_leaderboard;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. A different root class throws ClassCastException
      // even though every child was found.
      return new LeaderboardBinding((LinearLayout) rootView, toolbar, firstPlaceName, firstPlaceScore, secondPlaceName, secondPlaceScore, thirdPlaceName, thirdPlaceScore, progressBar, recyclerView, adViewContainer);
    }
    // This is reached only by a break, with id still set to the failed lookup. For example, if
    // only the progress bar is missing, the message names leaderboard_progressbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
