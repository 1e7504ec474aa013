/*
 * Looks up the close icon, heading text and three cards of an inflated fragment_earn_coin tree and
 * keeps them in final typed fields. Callers either use inflate, which builds the tree from the
 * layout and then binds it, or call bind on a tree that already exists, and both paths end in the
 * same checks. Instances come only from bind, which returns only after every lookup succeeds, so
 * each field holds a view found in the tree and getRoot returns the LinearLayout that bind
 * received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Holds the views of fragment_earn_coin, the dialog with the ways to earn more coins.
 */
public final class EarnCoinBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView headText;

  @NonNull
  public final CardView playQuizCard;

  @NonNull
  public final CardView rewardVideoCard;

  @NonNull
  public final CardView shareAppCard;

  private EarnCoinBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView headText, @NonNull CardView playQuizCard, @NonNull CardView rewardVideoCard, @NonNull CardView shareAppCard) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headText = headText;
    this.playQuizCard = playQuizCard;
    this.rewardVideoCard = rewardVideoCard;
    this.shareAppCard = shareAppCard;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere, so the caller has to place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params for the root, and
    // the attach, if requested, happens by hand on the next line. Passing attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_earn_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnCoinBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    missingId: {
      id = R.id.earn_coin_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        // Breaking here leaves id at earn_coin_close, so the message after the block names the
        // close button even if later views are missing too.
        break missingId;
      }

      id = R.id.earn_coin_head;
      TextView headText = ViewBindings.findChildViewById(rootView, id);
      if (headText == null) {
        break missingId;
      }

      id = R.id.earn_coin_play_quiz;
      CardView playQuizCard = ViewBindings.findChildViewById(rootView, id);
      if (playQuizCard == null) {
        break missingId;
      }

      id = R.id.earn_coin_reward_video;
      CardView rewardVideoCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardVideoCard == null) {
        break missingId;
      }

      id = R.id.earn_coin_share_app;
      CardView shareAppCard = ViewBindings.findChildViewById(rootView, id);
      if (shareAppCard == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root class throws
      // ClassCastException instead of the missing-view error.
      return new EarnCoinBinding((LinearLayout) rootView, closeButton, headText, playQuizCard, rewardVideoCard, shareAppCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
