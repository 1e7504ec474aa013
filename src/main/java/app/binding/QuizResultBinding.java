/*
 * Wraps activity_quiz_result, the screen with the score figures, a summary button, a progress bar
 * and a list, all under a toolbar and above an ad container. inflate always ends in bind. bind
 * walks nine lookups in a fixed order and either returns a binding with all ten references set or
 * throws naming the first absent id. Callers fill the text views and wire the button through the
 * public fields; the root is reached through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds activity_quiz_result: the result texts, the summary button and the top scores list.
 */
public final class QuizResultBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView timeSpent;

  @NonNull
  public final TextView accuracy;

  @NonNull
  public final Button viewSummary;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private: every instance comes from bind, so none of these fields is ever null.
   */
  private QuizResultBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull TextView title, @NonNull TextView score, @NonNull TextView timeSpent, @NonNull TextView accuracy, @NonNull Button viewSummary, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.title = title;
    this.score = score;
    this.timeSpent = timeSpent;
    this.accuracy = accuracy;
    this.viewSummary = viewSummary;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.adContainer = adContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by hand after inflation, not by the inflater. A true value with a
    // null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_quiz_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is toolbar, title, score, time spent, accuracy, summary button, progress bar,
    // list, ad container. With score and accuracy both missing, the message names
    // quiz_result_score.
    missingId: {
      id = R.id.quiz_result_toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The toolbar view is checked for null here; its type is checked by the cast inside
      // ToolbarBinding.bind.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      id = R.id.quiz_result_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.quiz_result_score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.quiz_result_time_spent;
      TextView timeSpent = ViewBindings.findChildViewById(rootView, id);
      if (timeSpent == null) {
        break missingId;
      }

      id = R.id.quiz_result_accuracy;
      TextView accuracy = ViewBindings.findChildViewById(rootView, id);
      if (accuracy == null) {
        break missingId;
      }

      // findChildViewById returns whatever view has this id. If that view is not a Button, the
      // assignment throws ClassCastException rather than taking the break path.
      id = R.id.quiz_result_view_summary;
      Button viewSummary = ViewBindings.findChildViewById(rootView, id);
      if (viewSummary == null) {
        break missingId;
      }

      id = R.id.quiz_result_progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quiz_result_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ad_container_quiz_result;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new QuizResultBinding((LinearLayout) rootView, toolbar, title, score, timeSpent, accuracy, viewSummary, progressBar, recyclerView, adContainer);
    }
    // id holds the value set just before the failed lookup, so the name points at exactly one
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
