/*
 * Binds the subject selection quiz screen, which has one ad container, a toolbar and fourteen
 * category cards. Calls flow from either inflate overload into bind, which resolves the children
 * in declaration order, nests the toolbar in a ToolbarBinding and builds the object. Nothing is
 * looked up lazily afterwards, so a single missing card fails the whole bind instead of surfacing
 * later as a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class QuizSubjectsBinding {
  /**
   * bind casts its argument to RelativeLayout, so the view handed to bind must itself be that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the constructor parameter named adContainer, which bind supplies from the view
   * under ad_container_quiz_subjects; the field and parameter names differ but refer to the same
   * view.
   */
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final CardView cardArtCulture;

  @NonNull
  public final CardView cardCcc;

  @NonNull
  public final CardView cardCurrentAffairs;

  @NonNull
  public final CardView cardEconomy;

  @NonNull
  public final CardView cardEngGrammar;

  @NonNull
  public final CardView cardGeography;

  @NonNull
  public final CardView cardGujaratiGrammar;

  @NonNull
  public final CardView cardGujaratiSahitya;

  @NonNull
  public final CardView cardHistory;

  @NonNull
  public final CardView cardLaw;

  @NonNull
  public final CardView cardPolity;

  @NonNull
  public final CardView cardRandom;

  @NonNull
  public final CardView cardScienceTech;

  @NonNull
  public final CardView cardSports;

  /**
   * Nested binding built from the view under quiz_category_page_page_toolbar; the raw view itself
   * is not stored.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Argument order must match the positional call in bind; since all fourteen cards share the
   * CardView type, swapping two of them would still compile but wire the wrong view to a field.
   */
  private QuizSubjectsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull CardView cardArtCulture, @NonNull CardView cardCcc,
      @NonNull CardView cardCurrentAffairs, @NonNull CardView cardEconomy,
      @NonNull CardView cardEngGrammar, @NonNull CardView cardGeography,
      @NonNull CardView cardGujaratiGrammar, @NonNull CardView cardGujaratiSahitya,
      @NonNull CardView cardHistory, @NonNull CardView cardLaw, @NonNull CardView cardPolity,
      @NonNull CardView cardRandom, @NonNull CardView cardScienceTech,
      @NonNull CardView cardSports, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.adViewContainer = adContainer;
    this.cardArtCulture = cardArtCulture;
    this.cardCcc = cardCcc;
    this.cardCurrentAffairs = cardCurrentAffairs;
    this.cardEconomy = cardEconomy;
    this.cardEngGrammar = cardEngGrammar;
    this.cardGeography = cardGeography;
    this.cardGujaratiGrammar = cardGujaratiGrammar;
    this.cardGujaratiSahitya = cardGujaratiSahitya;
    this.cardHistory = cardHistory;
    this.cardLaw = cardLaw;
    this.cardPolity = cardPolity;
    this.cardRandom = cardRandom;
    this.cardScienceTech = cardScienceTech;
    this.cardSports = cardSports;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizSubjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params during inflation; attaching is done by hand,
    // so attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_quiz_subjects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizSubjectsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Assigning id before each lookup means a break leaves it naming the first absent view; with
    // both the economy and sports cards missing, the reported id is
    // quiz_category_gujarati_economy.
    missingId: {
      id = R.id.ad_container_quiz_subjects;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Card ids carry a quiz_category_gujarati_ prefix that the field names drop; for example,
      // the view under quiz_category_gujarati_history ends up in cardHistory.
      id = R.id.quiz_category_gujarati_art_culture;
      CardView cardArtCulture = ViewBindings.findChildViewById(rootView, id);
      if (cardArtCulture == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_ccc;
      CardView cardCcc = ViewBindings.findChildViewById(rootView, id);
      if (cardCcc == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_current_affairs;
      CardView cardCurrentAffairs = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentAffairs == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_economy;
      CardView cardEconomy = ViewBindings.findChildViewById(rootView, id);
      if (cardEconomy == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_eng_grammar;
      CardView cardEngGrammar = ViewBindings.findChildViewById(rootView, id);
      if (cardEngGrammar == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_geography;
      CardView cardGeography = ViewBindings.findChildViewById(rootView, id);
      if (cardGeography == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_gujarati_grammar;
      CardView cardGujaratiGrammar = ViewBindings.findChildViewById(rootView, id);
      if (cardGujaratiGrammar == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_gujarati_sahitya;
      CardView cardGujaratiSahitya = ViewBindings.findChildViewById(rootView, id);
      if (cardGujaratiSahitya == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_history;
      CardView cardHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardHistory == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_law;
      CardView cardLaw = ViewBindings.findChildViewById(rootView, id);
      if (cardLaw == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_polity;
      CardView cardPolity = ViewBindings.findChildViewById(rootView, id);
      if (cardPolity == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_random;
      CardView cardRandom = ViewBindings.findChildViewById(rootView, id);
      if (cardRandom == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_science_tech;
      CardView cardScienceTech = ViewBindings.findChildViewById(rootView, id);
      if (cardScienceTech == null) {
        break missingId;
      }

      id = R.id.quiz_category_gujarati_sports;
      CardView cardSports = ViewBindings.findChildViewById(rootView, id);
      if (cardSports == null) {
        break missingId;
      }

      id = R.id.quiz_category_page_page_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs only once every card and the ad container have been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Any root that is not a RelativeLayout throws ClassCastException here, after all child
      // lookups have succeeded.
      return new QuizSubjectsBinding((RelativeLayout) rootView, adContainer, cardArtCulture,
          cardCcc, cardCurrentAffairs, cardEconomy, cardEngGrammar, cardGeography,
          cardGujaratiGrammar, cardGujaratiSahitya, cardHistory, cardLaw, cardPolity, cardRandom,
          cardScienceTech, cardSports, binding_toolbar);
    }
    // The message carries the full resource name that getResourceName builds for the id left by
    // the failing check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
