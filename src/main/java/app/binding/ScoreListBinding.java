/*
 * Binds the activity_score_list layout under a RelativeLayout root: an ad FrameLayout, a
 * ProgressBar, a RecyclerView and an included toolbar held as a ToolbarBinding. bind finds each
 * view by id, throws on the first one that is absent, and passes the rest to the private
 * constructor. Three fields carry names that differ from their ids, and the constructor is where
 * the mapping happens.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class ScoreListBinding {
  /**
   * Root type is RelativeLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the view with id ad_container_score_list; the constructor copies the
   * adContainerScoreList parameter into it.
   */
  @NonNull
  public final FrameLayout adViewContainer;

  /**
   * Holds the view with id scoreList_progressbar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the view with id scoreList_recyclerview.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding scoreListToolbar;

  /**
   * Parameter names follow the ids while three fields use other names, so these assignments are
   * the only link between an id and its field; keep the argument order in bind aligned with them.
   */
  private ScoreListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerScoreList, @NonNull ProgressBar scoreListProgressbar,
      @NonNull RecyclerView scoreListRecyclerview, @NonNull ToolbarBinding scoreListToolbar) {
    this.rootView = rootView;
    this.adViewContainer = adContainerScoreList;
    this.progressBar = scoreListProgressbar;
    this.recyclerView = scoreListRecyclerview;
    this.scoreListToolbar = scoreListToolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false in the inflate call; addView runs only when attachToParent is true, and
   * then parent must be non-null.
   */
  @NonNull
  public static ScoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_score_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated activity_score_list tree. Checking runs in order, so if both the
   * progress bar and the list are missing, scoreList_progressbar is the id reported.
   */
  @NonNull
  public static ScoreListBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ad_container_score_list;
      FrameLayout adContainerScoreList = ViewBindings.findChildViewById(rootView, id);
      if (adContainerScoreList == null) {
        break missingId;
      }

      id = R.id.scoreList_progressbar;
      ProgressBar scoreListProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (scoreListProgressbar == null) {
        break missingId;
      }

      id = R.id.scoreList_recyclerview;
      RecyclerView scoreListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (scoreListRecyclerview == null) {
        break missingId;
      }

      id = R.id.scoreList_toolbar;
      // Fetched as a plain View and null-checked before ToolbarBinding.bind wraps it.
      View scoreListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (scoreListToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_scoreListToolbar = ToolbarBinding.bind(scoreListToolbar);

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new ScoreListBinding((RelativeLayout) rootView, adContainerScoreList,
          scoreListProgressbar, scoreListRecyclerview, binding_scoreListToolbar);
    }
    // Reached only through a break, so id is the failed lookup; its package:type/name form goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
