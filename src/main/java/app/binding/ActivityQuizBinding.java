/*
 * Gives the quiz screen typed access to the views of the activity_quiz layout under its
 * ConstraintLayout root. These include the A to D answer and answer-text views, four option cards
 * with four ConstraintLayouts, the question, score, timer and countdown views, promo and ad areas,
 * the next and ask-friend buttons, and an embedded toolbar. inflate creates the tree and delegates
 * to bind. bind resolves 33 ids in a fixed order, stops at the first absent one, and builds the
 * holder only when every lookup succeeds. The toolbar is kept as its own ToolbarBinding rather
 * than as a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityQuizBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to ConstraintLayout, so a tree with
   * another root type fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout adContainerQuiz;

  /**
   * quizAnswerA to D and quizAnswerTextA to D are separate views, looked up from quiz_AnswerA to D
   * and quiz_AnswerTextA to D, whose ids keep their mixed case.
   */
  public final TextView quizAnswerA;

  public final TextView quizAnswerB;

  public final TextView quizAnswerC;

  public final TextView quizAnswerD;

  public final TextView quizAnswerTextA;

  public final TextView quizAnswerTextB;

  public final TextView quizAnswerTextC;

  public final TextView quizAnswerTextD;

  public final Button quizAskFriendBtn;

  /**
   * Options 1 to 4 are bound as CardView and quizCl1 to 4 as ConstraintLayout; each is searched by
   * its own id among the root's descendants, not from inside a card, so no pairing between them is
   * enforced here.
   */
  public final CardView quizCardviewOption1;

  public final CardView quizCardviewOption2;

  public final CardView quizCardviewOption3;

  public final CardView quizCardviewOption4;

  public final ConstraintLayout quizCl1;

  public final ConstraintLayout quizCl2;

  public final ConstraintLayout quizCl3;

  public final ConstraintLayout quizCl4;

  /**
   * Typed as LottieAnimationView, so the cast in bind throws ClassCastException if the layout
   * declares quiz_countdown on another view class.
   */
  public final LottieAnimationView quizCountdown;

  public final ImageView quizIconCoin;

  public final Button quizNextBtn;

  public final LinearLayout quizOptionsLayout;

  /**
   * Held as a nested ToolbarBinding rather than a View, so toolbar children are reached through
   * that object.
   */
  public final ToolbarBinding quizPageToolbar;

  public final ProgressBar quizProgressbar;

  public final LinearLayout quizPromoLayout;

  public final TextView quizPromoText;

  public final TextView quizQuestionNumber;

  public final TextView quizQuestionText;

  public final TextView quizScore;

  public final ScrollView quizScrollLayout;

  /**
   * Kept as a plain View because bind does no cast for it, so any view class under
   * quiz_stat_divider is accepted.
   */
  public final View quizStatDivider;

  public final TextView quizTimer;

  public final ImageView quizWatermark;

  /**
   * Only bind calls this private constructor, and by then every argument has been checked
   * non-null, so every field is non-null for the object's lifetime.
   */
  private ActivityQuizBinding(ConstraintLayout rootView,
      FrameLayout adContainerQuiz, TextView quizAnswerA,
      TextView quizAnswerB, TextView quizAnswerC, TextView quizAnswerD,
      TextView quizAnswerTextA, TextView quizAnswerTextB,
      TextView quizAnswerTextC, TextView quizAnswerTextD,
      Button quizAskFriendBtn, CardView quizCardviewOption1,
      CardView quizCardviewOption2, CardView quizCardviewOption3,
      CardView quizCardviewOption4, ConstraintLayout quizCl1,
      ConstraintLayout quizCl2, ConstraintLayout quizCl3,
      ConstraintLayout quizCl4, LottieAnimationView quizCountdown,
      ImageView quizIconCoin, Button quizNextBtn,
      LinearLayout quizOptionsLayout, ToolbarBinding quizPageToolbar,
      ProgressBar quizProgressbar, LinearLayout quizPromoLayout,
      TextView quizPromoText, TextView quizQuestionNumber,
      TextView quizQuestionText, TextView quizScore,
      ScrollView quizScrollLayout, View quizStatDivider,
      TextView quizTimer, ImageView quizWatermark) {
    this.rootView = rootView;
    this.adContainerQuiz = adContainerQuiz;
    this.quizAnswerA = quizAnswerA;
    this.quizAnswerB = quizAnswerB;
    this.quizAnswerC = quizAnswerC;
    this.quizAnswerD = quizAnswerD;
    this.quizAnswerTextA = quizAnswerTextA;
    this.quizAnswerTextB = quizAnswerTextB;
    this.quizAnswerTextC = quizAnswerTextC;
    this.quizAnswerTextD = quizAnswerTextD;
    this.quizAskFriendBtn = quizAskFriendBtn;
    this.quizCardviewOption1 = quizCardviewOption1;
    this.quizCardviewOption2 = quizCardviewOption2;
    this.quizCardviewOption3 = quizCardviewOption3;
    this.quizCardviewOption4 = quizCardviewOption4;
    this.quizCl1 = quizCl1;
    this.quizCl2 = quizCl2;
    this.quizCl3 = quizCl3;
    this.quizCl4 = quizCl4;
    this.quizCountdown = quizCountdown;
    this.quizIconCoin = quizIconCoin;
    this.quizNextBtn = quizNextBtn;
    this.quizOptionsLayout = quizOptionsLayout;
    this.quizPageToolbar = quizPageToolbar;
    this.quizProgressbar = quizProgressbar;
    this.quizPromoLayout = quizPromoLayout;
    this.quizPromoText = quizPromoText;
    this.quizQuestionNumber = quizQuestionNumber;
    this.quizQuestionText = quizQuestionText;
    this.quizScore = quizScore;
    this.quizScrollLayout = quizScrollLayout;
    this.quizStatDivider = quizStatDivider;
    this.quizTimer = quizTimer;
    this.quizWatermark = quizWatermark;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a tree with no parent: no container supplies layout params and nothing is
   * attached.
   */
  public static ActivityQuizBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityQuizBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when attachment is requested, parent.addView
    // below does it instead, so parent must be non-null in that case or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom and each reassigns id before searching, so when a search returns
   * null the break leaves id holding the first missing view's id. Example: if quiz_cl_3 is absent,
   * the checks from the ad container through quiz_cl_2 pass, id is set to quiz_cl_3, the break
   * fires, and the later ids are never tried.
   */
  public static ActivityQuizBinding bind(View rootView) {
    int id;
    // The labelled block is a single exit: any null breaks straight to the exception code after
    // it, and the return inside is reached only when all lookups succeed.
    missingId: {
      id = R.id.ad_container_quiz;
      // findChildViewById searches the descendants of rootView; the cast assumes the layout
      // declares this id on a FrameLayout.
      FrameLayout adContainerQuiz = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerQuiz == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerA;
      TextView quizAnswerA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerA == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerB;
      TextView quizAnswerB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerB == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerC;
      TextView quizAnswerC = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerC == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerD;
      TextView quizAnswerD = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerD == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerTextA;
      TextView quizAnswerTextA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerTextA == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerTextB;
      TextView quizAnswerTextB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerTextB == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerTextC;
      TextView quizAnswerTextC = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerTextC == null) {
        break missingId;
      }

      id = R.id.quiz_AnswerTextD;
      TextView quizAnswerTextD = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerTextD == null) {
        break missingId;
      }

      id = R.id.quiz_ask_friend_btn;
      Button quizAskFriendBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (quizAskFriendBtn == null) {
        break missingId;
      }

      id = R.id.quiz_cardview_option1;
      CardView quizCardviewOption1 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizCardviewOption1 == null) {
        break missingId;
      }

      id = R.id.quiz_cardview_option2;
      CardView quizCardviewOption2 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizCardviewOption2 == null) {
        break missingId;
      }

      id = R.id.quiz_cardview_option3;
      CardView quizCardviewOption3 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizCardviewOption3 == null) {
        break missingId;
      }

      id = R.id.quiz_cardview_option4;
      CardView quizCardviewOption4 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizCardviewOption4 == null) {
        break missingId;
      }

      id = R.id.quiz_cl_1;
      ConstraintLayout quizCl1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizCl1 == null) {
        break missingId;
      }

      id = R.id.quiz_cl_2;
      ConstraintLayout quizCl2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizCl2 == null) {
        break missingId;
      }

      id = R.id.quiz_cl_3;
      ConstraintLayout quizCl3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizCl3 == null) {
        break missingId;
      }

      id = R.id.quiz_cl_4;
      ConstraintLayout quizCl4 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizCl4 == null) {
        break missingId;
      }

      id = R.id.quiz_countdown;
      LottieAnimationView quizCountdown = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (quizCountdown == null) {
        break missingId;
      }

      id = R.id.quiz_icon_coin;
      ImageView quizIconCoin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizIconCoin == null) {
        break missingId;
      }

      id = R.id.quiz_next_btn;
      Button quizNextBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (quizNextBtn == null) {
        break missingId;
      }

      id = R.id.quiz_options_layout;
      LinearLayout quizOptionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizOptionsLayout == null) {
        break missingId;
      }

      id = R.id.quiz_page_toolbar;
      // The toolbar is first found as an untyped View and then passed to ToolbarBinding.bind,
      // which runs before any of the remaining ids are checked.
      View quizPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (quizPageToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_quizPageToolbar = ToolbarBinding.bind(quizPageToolbar);

      id = R.id.quiz_progressbar;
      ProgressBar quizProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (quizProgressbar == null) {
        break missingId;
      }

      id = R.id.quiz_promo_layout;
      LinearLayout quizPromoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizPromoLayout == null) {
        break missingId;
      }

      id = R.id.quiz_promo_text;
      TextView quizPromoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizPromoText == null) {
        break missingId;
      }

      id = R.id.quiz_question_number;
      TextView quizQuestionNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionNumber == null) {
        break missingId;
      }

      id = R.id.quiz_QuestionText;
      TextView quizQuestionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionText == null) {
        break missingId;
      }

      id = R.id.quiz_score;
      TextView quizScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizScore == null) {
        break missingId;
      }

      id = R.id.quiz_scroll_layout;
      ScrollView quizScrollLayout = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (quizScrollLayout == null) {
        break missingId;
      }

      id = R.id.quiz_stat_divider;
      // No cast here, matching the plain View field.
      View quizStatDivider = ViewBindings.findChildViewById(rootView, id);
      if (quizStatDivider == null) {
        break missingId;
      }

      id = R.id.quiz_Timer;
      TextView quizTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizTimer == null) {
        break missingId;
      }

      id = R.id.quiz_watermark;
      ImageView quizWatermark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizWatermark == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters one for one; swapping two views of
      // the same type, such as two TextViews, would compile and give the fields the wrong views.
      return new ActivityQuizBinding((ConstraintLayout) rootView, adContainerQuiz, quizAnswerA,
          quizAnswerB, quizAnswerC, quizAnswerD, quizAnswerTextA, quizAnswerTextB, quizAnswerTextC,
          quizAnswerTextD, quizAskFriendBtn, quizCardviewOption1, quizCardviewOption2,
          quizCardviewOption3, quizCardviewOption4, quizCl1, quizCl2, quizCl3, quizCl4,
          quizCountdown, quizIconCoin, quizNextBtn, quizOptionsLayout, binding_quizPageToolbar,
          quizProgressbar, quizPromoLayout, quizPromoText, quizQuestionNumber, quizQuestionText,
          quizScore, quizScrollLayout, quizStatDivider, quizTimer, quizWatermark);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, ending in id/quiz_Timer if that view was the first missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers get either a complete binding or an exception,
    // never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
