/*
 * Binds the activity_quiz_home layout under its ConstraintLayout root. It covers seven entries,
 * each with an image, a title and a card, named ca, challenge, invite, random quiz, reward, sub
 * quiz and true/false, plus dashboard and leaderboard buttons, a progress bar, an ad container and
 * an embedded toolbar. inflate builds the tree and calls bind, which resolves 26 ids in order and
 * throws on the first missing one. Several fields take shorter names than their layout ids, so
 * look up the id in bind before searching the XML by field name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityQuizHomeBinding {
  private final ConstraintLayout rootView;

  /**
   * Set from ad_container_quiz_home.
   */
  public final FrameLayout adContainer;

  /**
   * The img*, title* and card fields for one entry are looked up independently, so a layout that
   * nests them differently still binds as long as every id exists somewhere under the root.
   */
  public final ImageView imgCa;

  public final ImageView imgChallenge;

  public final ImageView imgInvite;

  public final ImageView imgRandomQuiz;

  public final ImageView imgReward;

  public final ImageView imgSubQuiz;

  public final ImageView imgTrueFalse;

  /**
   * dashboardButton and leaderboardButton come from quiz_home_btn_dashboard and
   * quiz_home_btn_leaderboard.
   */
  public final Button dashboardButton;

  public final Button leaderboardButton;

  /**
   * challengeCard, currentAffairsCard, subjectWiseCard and trueFalseCard drop the quiz_home_card_
   * prefix of their ids, while quizHomeCardInvite, quizHomeCardRandomQuiz and
   * quizHomeCardRewardVideoAd keep it.
   */
  public final CardView challengeCard;

  public final CardView currentAffairsCard;

  public final CardView quizHomeCardInvite;

  public final CardView quizHomeCardRandomQuiz;

  public final CardView quizHomeCardRewardVideoAd;

  public final CardView subjectWiseCard;

  public final CardView trueFalseCard;

  /**
   * Read from quiz_home_progressbar.
   */
  public final ProgressBar progressBar;

  /**
   * Wrapped as a ToolbarBinding from the view with id quiz_home_toolbar, so its children are
   * reached through that object.
   */
  public final ToolbarBinding quizHomeToolbar;

  public final TextView titleCa;

  public final TextView titleChallenge;

  public final TextView titleInvite;

  public final TextView titleRandomQuiz;

  public final TextView titleReward;

  public final TextView titleSubQuiz;

  public final TextView titleTrueFalse;

  /**
   * Parameter names follow the layout ids and are copied into the renamed fields. Only bind calls
   * this, after checking every argument, so no field is ever null.
   */
  private ActivityQuizHomeBinding(ConstraintLayout rootView,
      FrameLayout adContainerQuizHome, ImageView imgCa,
      ImageView imgChallenge, ImageView imgInvite,
      ImageView imgRandomQuiz, ImageView imgReward,
      ImageView imgSubQuiz, ImageView imgTrueFalse,
      Button quizHomeBtnDashboard, Button quizHomeBtnLeaderboard,
      CardView quizHomeCardChallenge, CardView quizHomeCardCurrentAffairs,
      CardView quizHomeCardInvite, CardView quizHomeCardRandomQuiz,
      CardView quizHomeCardRewardVideoAd, CardView quizHomeCardSubjectWise,
      CardView quizHomeCardTrueFalse, ProgressBar quizHomeProgressbar,
      ToolbarBinding quizHomeToolbar, TextView titleCa,
      TextView titleChallenge, TextView titleInvite,
      TextView titleRandomQuiz, TextView titleReward,
      TextView titleSubQuiz, TextView titleTrueFalse) {
    this.rootView = rootView;
    this.adContainer = adContainerQuizHome;
    this.imgCa = imgCa;
    this.imgChallenge = imgChallenge;
    this.imgInvite = imgInvite;
    this.imgRandomQuiz = imgRandomQuiz;
    this.imgReward = imgReward;
    this.imgSubQuiz = imgSubQuiz;
    this.imgTrueFalse = imgTrueFalse;
    this.dashboardButton = quizHomeBtnDashboard;
    this.leaderboardButton = quizHomeBtnLeaderboard;
    this.challengeCard = quizHomeCardChallenge;
    this.currentAffairsCard = quizHomeCardCurrentAffairs;
    this.quizHomeCardInvite = quizHomeCardInvite;
    this.quizHomeCardRandomQuiz = quizHomeCardRandomQuiz;
    this.quizHomeCardRewardVideoAd = quizHomeCardRewardVideoAd;
    this.subjectWiseCard = quizHomeCardSubjectWise;
    this.trueFalseCard = quizHomeCardTrueFalse;
    this.progressBar = quizHomeProgressbar;
    this.quizHomeToolbar = quizHomeToolbar;
    this.titleCa = titleCa;
    this.titleChallenge = titleChallenge;
    this.titleInvite = titleInvite;
    this.titleRandomQuiz = titleRandomQuiz;
    this.titleReward = titleReward;
    this.titleSubQuiz = titleSubQuiz;
    this.titleTrueFalse = titleTrueFalse;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityQuizHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityQuizHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true the root is added below, which throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.activity_quiz_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so on the first null the break leaves id naming that
   * view. Example: if img_reward is missing, the ad container and img_ca through img_random_quiz
   * pass, id becomes img_reward, the break fires, and the exception names img_reward without
   * trying the 20 later ids. A root that is not a ConstraintLayout fails only at the final cast,
   * after every lookup has passed.
   */
  public static ActivityQuizHomeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ad_container_quiz_home;
      // The cast throws ClassCastException if ad_container_quiz_home is declared on a view that is
      // not a FrameLayout.
      FrameLayout adContainerQuizHome = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerQuizHome == null) {
        break missingId;
      }

      id = R.id.img_ca;
      ImageView imgCa = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCa == null) {
        break missingId;
      }

      id = R.id.img_challenge;
      ImageView imgChallenge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgChallenge == null) {
        break missingId;
      }

      id = R.id.img_invite;
      ImageView imgInvite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgInvite == null) {
        break missingId;
      }

      id = R.id.img_random_quiz;
      ImageView imgRandomQuiz = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRandomQuiz == null) {
        break missingId;
      }

      id = R.id.img_reward;
      ImageView imgReward = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgReward == null) {
        break missingId;
      }

      id = R.id.img_sub_quiz;
      ImageView imgSubQuiz = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSubQuiz == null) {
        break missingId;
      }

      id = R.id.img_true_false;
      ImageView imgTrueFalse = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgTrueFalse == null) {
        break missingId;
      }

      id = R.id.quiz_home_btn_dashboard;
      Button quizHomeBtnDashboard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeBtnDashboard == null) {
        break missingId;
      }

      id = R.id.quiz_home_btn_leaderboard;
      Button quizHomeBtnLeaderboard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeBtnLeaderboard == null) {
        break missingId;
      }

      id = R.id.quiz_home_card_challenge;
      CardView quizHomeCardChallenge = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeCardChallenge == null) {
        break missingId;
      }

      id = R.id.quiz_home_card_current_affairs;
      CardView quizHomeCardCurrentAffairs = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeCardCurrentAffairs == null) {
        break missingId;
      }

      id = R.id.quiz_home_card_invite;
      CardView quizHomeCardInvite = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeCardInvite == null) {
        break missingId;
      }

      id = R.id.quiz_home_card_random_quiz;
      CardView quizHomeCardRandomQuiz = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeCardRandomQuiz == null) {
        break missingId;
      }

      id = R.id.quiz_home_card_reward_video_ad;
      CardView quizHomeCardRewardVideoAd = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeCardRewardVideoAd == null) {
        break missingId;
      }

      id = R.id.quiz_home_card_subject_wise;
      CardView quizHomeCardSubjectWise = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeCardSubjectWise == null) {
        break missingId;
      }

      id = R.id.quiz_home_card_true_false;
      CardView quizHomeCardTrueFalse = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeCardTrueFalse == null) {
        break missingId;
      }

      id = R.id.quiz_home_progressbar;
      ProgressBar quizHomeProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (quizHomeProgressbar == null) {
        break missingId;
      }

      id = R.id.quiz_home_toolbar;
      View quizHomeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (quizHomeToolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs as soon as the toolbar view is found, before the title lookups.
      ToolbarBinding binding_quizHomeToolbar = ToolbarBinding.bind(quizHomeToolbar);

      id = R.id.title_ca;
      TextView titleCa = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleCa == null) {
        break missingId;
      }

      id = R.id.title_challenge;
      TextView titleChallenge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleChallenge == null) {
        break missingId;
      }

      id = R.id.title_invite;
      TextView titleInvite = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleInvite == null) {
        break missingId;
      }

      id = R.id.title_random_quiz;
      TextView titleRandomQuiz = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleRandomQuiz == null) {
        break missingId;
      }

      id = R.id.title_reward;
      TextView titleReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleReward == null) {
        break missingId;
      }

      id = R.id.title_sub_quiz;
      TextView titleSubQuiz = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleSubQuiz == null) {
        break missingId;
      }

      id = R.id.title_true_false;
      TextView titleTrueFalse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTrueFalse == null) {
        break missingId;
      }

      // Argument order must follow the constructor exactly; the renamed fields make same-typed
      // swaps, such as two CardViews, easy to miss.
      return new ActivityQuizHomeBinding((ConstraintLayout) rootView, adContainerQuizHome, imgCa,
          imgChallenge, imgInvite, imgRandomQuiz, imgReward, imgSubQuiz, imgTrueFalse,
          quizHomeBtnDashboard, quizHomeBtnLeaderboard, quizHomeCardChallenge,
          quizHomeCardCurrentAffairs, quizHomeCardInvite, quizHomeCardRandomQuiz,
          quizHomeCardRewardVideoAd, quizHomeCardSubjectWise, quizHomeCardTrueFalse,
          quizHomeProgressbar, binding_quizHomeToolbar, titleCa, titleChallenge, titleInvite,
          titleRandomQuiz, titleReward, titleSubQuiz, titleTrueFalse);
    }
    // Reached only through a break; the resource name of the first missing id goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
