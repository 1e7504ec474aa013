/*
 * Wraps the tree inflated from R.layout.activity_challenge_score and exposes an ad container, a
 * progress bar, a RecyclerView and a nested toolbar binding. Inflating hands the new root to bind,
 * which resolves the four ids in order. bind builds the binding only when all four are present;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package app.binding;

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

import com.brarotra.main.R;

public final class ChallengeScoreBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from ad_container_challenge_score; the other fields likewise drop the challenge_score
   * part of their ids.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  private ChallengeScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerChallengeScore, @NonNull ProgressBar challengeScoreProgressbar,
      @NonNull RecyclerView challengeScoreRecyclerview,
      @NonNull ToolbarBinding challengeScoreToolbar) {
    this.rootView = rootView;
    this.adContainer = adContainerChallengeScore;
    this.progressBar = challengeScoreProgressbar;
    this.recyclerView = challengeScoreRecyclerview;
    this.toolbar = challengeScoreToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; attaching happens on the next lines and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_challenge_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeScoreBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.ad_container_challenge_score;
      // Each cast throws ClassCastException if the layout declares a view of an unrelated type
      // under that id.
      FrameLayout adContainerChallengeScore = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerChallengeScore == null) {
        break missingId;
      }

      id = R.id.challenge_score_progressbar;
      ProgressBar challengeScoreProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (challengeScoreProgressbar == null) {
        break missingId;
      }

      id = R.id.challenge_score_recyclerview;
      RecyclerView challengeScoreRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (challengeScoreRecyclerview == null) {
        break missingId;
      }

      id = R.id.challenge_score_toolbar;
      View challengeScoreToolbar = ViewBindings.findChildViewById(rootView, id);
      if (challengeScoreToolbar == null) {
        break missingId;
      }
      // Built only once the toolbar view is known to be non-null, and before the constructor, so a
      // fully formed nested binding is stored.
      ToolbarBinding binding_challengeScoreToolbar = ToolbarBinding.bind(challengeScoreToolbar);

      // Requires the root to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ChallengeScoreBinding((ConstraintLayout) rootView, adContainerChallengeScore,
          challengeScoreProgressbar, challengeScoreRecyclerview, binding_challengeScoreToolbar);
    }
    // Reached only through a break, with id holding the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
