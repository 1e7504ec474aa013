/*
 * Binds the study material screen, rooted in a ConstraintLayout, to fifteen required children: an
 * ad container, four images with four matching titles, four cards, a progress bar and a nested
 * toolbar binding. bind finds each child by id in the order the fields are declared and calls the
 * private constructor only after all fifteen were found, so every field of a built instance is
 * non-null. Both inflate overloads end in bind. When a lookup returns null, bind stops and throws
 * a NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityStudyMaterialBinding {
  /**
   * Typed ConstraintLayout because bind casts the given root to that class; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerStudyMaterial;

  /**
   * The four img fields pair by suffix with the four title fields (challenge, daily_gk, sub_quiz,
   * true_false); each is looked up on its own, so either half of a pair can be the one reported
   * missing.
   */
  @NonNull
  public final ImageView imgChallenge;

  @NonNull
  public final ImageView imgDailyGk;

  @NonNull
  public final ImageView imgSubQuiz;

  @NonNull
  public final ImageView imgTrueFalse;

  @NonNull
  public final CardView studyMaterialDailyGk;

  @NonNull
  public final CardView studyMaterialGk;

  @NonNull
  public final CardView studyMaterialOneLiner;

  @NonNull
  public final ProgressBar studyMaterialProgressbar;

  /**
   * Holds ToolbarBinding.bind applied to the view with id study_material_toolbar, not the view
   * itself.
   */
  @NonNull
  public final ToolbarBinding studyMaterialToolbar;

  @NonNull
  public final CardView studyMaterialWeeklyCa;

  @NonNull
  public final TextView titleChallenge;

  @NonNull
  public final TextView titleDailyGk;

  @NonNull
  public final TextView titleSubQuiz;

  @NonNull
  public final TextView titleTrueFalse;

  /**
   * Private, so only bind creates instances; argument order must match the call in bind, where
   * several neighbours share a type and a swap would still compile.
   */
  private ActivityStudyMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerStudyMaterial, @NonNull ImageView imgChallenge,
      @NonNull ImageView imgDailyGk, @NonNull ImageView imgSubQuiz, @NonNull ImageView imgTrueFalse,
      @NonNull CardView studyMaterialDailyGk, @NonNull CardView studyMaterialGk,
      @NonNull CardView studyMaterialOneLiner, @NonNull ProgressBar studyMaterialProgressbar,
      @NonNull ToolbarBinding studyMaterialToolbar, @NonNull CardView studyMaterialWeeklyCa,
      @NonNull TextView titleChallenge, @NonNull TextView titleDailyGk,
      @NonNull TextView titleSubQuiz, @NonNull TextView titleTrueFalse) {
    this.rootView = rootView;
    this.adContainerStudyMaterial = adContainerStudyMaterial;
    this.imgChallenge = imgChallenge;
    this.imgDailyGk = imgDailyGk;
    this.imgSubQuiz = imgSubQuiz;
    this.imgTrueFalse = imgTrueFalse;
    this.studyMaterialDailyGk = studyMaterialDailyGk;
    this.studyMaterialGk = studyMaterialGk;
    this.studyMaterialOneLiner = studyMaterialOneLiner;
    this.studyMaterialProgressbar = studyMaterialProgressbar;
    this.studyMaterialToolbar = studyMaterialToolbar;
    this.studyMaterialWeeklyCa = studyMaterialWeeklyCa;
    this.titleChallenge = titleChallenge;
    this.titleDailyGk = titleDailyGk;
    this.titleSubQuiz = titleSubQuiz;
    this.titleTrueFalse = titleTrueFalse;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached, letting parent only supply layout parameters, then adds the view when
   * attachToParent is true; a null parent in that case makes addView throw.
   */
  @NonNull
  public static ActivityStudyMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_study_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyMaterialBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id left at the id just tried, which the code
    // after the block turns into the error message.
    missingId: {
      id = R.id.ad_container_study_material;
      FrameLayout adContainerStudyMaterial = ViewBindings.findChildViewById(rootView, id);
      if (adContainerStudyMaterial == null) {
        break missingId;
      }

      id = R.id.img_challenge;
      ImageView imgChallenge = ViewBindings.findChildViewById(rootView, id);
      if (imgChallenge == null) {
        break missingId;
      }

      id = R.id.img_daily_gk;
      ImageView imgDailyGk = ViewBindings.findChildViewById(rootView, id);
      if (imgDailyGk == null) {
        break missingId;
      }

      id = R.id.img_sub_quiz;
      ImageView imgSubQuiz = ViewBindings.findChildViewById(rootView, id);
      if (imgSubQuiz == null) {
        break missingId;
      }

      id = R.id.img_true_false;
      ImageView imgTrueFalse = ViewBindings.findChildViewById(rootView, id);
      if (imgTrueFalse == null) {
        break missingId;
      }

      id = R.id.study_material_daily_gk;
      CardView studyMaterialDailyGk = ViewBindings.findChildViewById(rootView, id);
      if (studyMaterialDailyGk == null) {
        break missingId;
      }

      id = R.id.study_material_gk;
      CardView studyMaterialGk = ViewBindings.findChildViewById(rootView, id);
      if (studyMaterialGk == null) {
        break missingId;
      }

      id = R.id.study_material_one_liner;
      CardView studyMaterialOneLiner = ViewBindings.findChildViewById(rootView, id);
      if (studyMaterialOneLiner == null) {
        break missingId;
      }

      id = R.id.study_material_progressbar;
      ProgressBar studyMaterialProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (studyMaterialProgressbar == null) {
        break missingId;
      }

      id = R.id.study_material_toolbar;
      // Found as a plain View for ToolbarBinding.bind; this happens before the weekly card and the
      // four titles are checked.
      View studyMaterialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (studyMaterialToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_studyMaterialToolbar = ToolbarBinding.bind(studyMaterialToolbar);

      id = R.id.study_material_weekly_ca;
      CardView studyMaterialWeeklyCa = ViewBindings.findChildViewById(rootView, id);
      if (studyMaterialWeeklyCa == null) {
        break missingId;
      }

      id = R.id.title_challenge;
      TextView titleChallenge = ViewBindings.findChildViewById(rootView, id);
      if (titleChallenge == null) {
        break missingId;
      }

      id = R.id.title_daily_gk;
      TextView titleDailyGk = ViewBindings.findChildViewById(rootView, id);
      if (titleDailyGk == null) {
        break missingId;
      }

      id = R.id.title_sub_quiz;
      TextView titleSubQuiz = ViewBindings.findChildViewById(rootView, id);
      if (titleSubQuiz == null) {
        break missingId;
      }

      id = R.id.title_true_false;
      TextView titleTrueFalse = ViewBindings.findChildViewById(rootView, id);
      if (titleTrueFalse == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ActivityStudyMaterialBinding((ConstraintLayout) rootView,
          adContainerStudyMaterial, imgChallenge, imgDailyGk, imgSubQuiz, imgTrueFalse,
          studyMaterialDailyGk, studyMaterialGk, studyMaterialOneLiner, studyMaterialProgressbar,
          binding_studyMaterialToolbar, studyMaterialWeeklyCa, titleChallenge, titleDailyGk,
          titleSubQuiz, titleTrueFalse);
    }
    // Example: if only title_true_false is missing, the fourteen lookups before it pass, id equals
    // R.id.title_true_false, and the message ends with that name in package:id/title_true_false
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
