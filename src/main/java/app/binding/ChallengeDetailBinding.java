/*
 * Maps activity_challenge_detail to typed fields: an ad container, an image, name and score for
 * each of two players, a RecyclerView, a result text and image, and a toolbar wrapped in
 * ToolbarBinding. inflate builds the tree and passes the root to bind. bind tries the eleven ids
 * in a fixed order and constructs the object only if every one is found. The root must be a
 * ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Holds the views of activity_challenge_detail: both players, the result and the list of the viewer's answers.
 */
public final class ChallengeDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * The player1 and player2 fields come in matching image, name and score triples, bound from ids
   * that differ only in the player number.
   */
  @NonNull
  public final ImageView player1Image;

  @NonNull
  public final TextView player1Name;

  @NonNull
  public final TextView player1Score;

  @NonNull
  public final ImageView player2Image;

  @NonNull
  public final TextView player2Name;

  @NonNull
  public final TextView player2Score;

  /**
   * Required like the rest; only the view is bound here, and no list content is set.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView result;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final ToolbarBinding toolbar;

  private ChallengeDetailBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer, @NonNull ImageView player1Image, @NonNull TextView player1Name, @NonNull TextView player1Score, @NonNull ImageView player2Image, @NonNull TextView player2Name, @NonNull TextView player2Score, @NonNull RecyclerView recyclerView, @NonNull TextView result, @NonNull ImageView resultImage, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.player1Image = player1Image;
    this.player1Name = player1Name;
    this.player1Score = player1Score;
    this.player2Image = player2Image;
    this.player2Name = player2Name;
    this.player2Score = player2Score;
    this.recyclerView = recyclerView;
    this.result = result;
    this.resultImage = resultImage;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the root when asked; with attachToParent true the parent must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_challenge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    missingId: {
      // Order matters for the message: the ad container is tried first and the toolbar last, so a
      // layout missing both reports the ad container.
      id = R.id.ad_container_challenge_detail;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Each player's views are checked as image, name, then score, with player 1 before player 2.
      id = R.id.challenge_detail_player1_image;
      ImageView player1Image = ViewBindings.findChildViewById(rootView, id);
      if (player1Image == null) {
        break missingId;
      }

      id = R.id.challenge_detail_player1_name;
      TextView player1Name = ViewBindings.findChildViewById(rootView, id);
      if (player1Name == null) {
        break missingId;
      }

      id = R.id.challenge_detail_player1_score;
      TextView player1Score = ViewBindings.findChildViewById(rootView, id);
      if (player1Score == null) {
        break missingId;
      }

      id = R.id.challenge_detail_player2_image;
      ImageView player2Image = ViewBindings.findChildViewById(rootView, id);
      if (player2Image == null) {
        break missingId;
      }

      id = R.id.challenge_detail_player2_name;
      TextView player2Name = ViewBindings.findChildViewById(rootView, id);
      if (player2Name == null) {
        break missingId;
      }

      id = R.id.challenge_detail_player2_score;
      TextView player2Score = ViewBindings.findChildViewById(rootView, id);
      if (player2Score == null) {
        break missingId;
      }

      id = R.id.challenge_detail_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.challenge_detail_result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // result and resultImage are separate lookups, so a layout with only one of them still
      // fails.
      id = R.id.challenge_detail_result_image;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.challenge_detail_toolbar;
      // The toolbar view is found by id and only then wrapped; a missing toolbar breaks out before
      // ToolbarBinding.bind runs.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all eleven lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for a different root.
      return new ChallengeDetailBinding((ConstraintLayout) rootView, adContainer, player1Image, player1Name, player1Score, player2Image, player2Name, player2Score, recyclerView, result, resultImage, binding_toolbar);
    }
    // getResourceName turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
