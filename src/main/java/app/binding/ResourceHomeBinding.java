/*
 * Wraps the tree inflated from R.layout.activity_resource_home, rooted at a RelativeLayout. It
 * exposes an ad container, ten CardViews, an image, a title, a progress bar, an inner ScrollView
 * and a nested toolbar binding. The inflate overloads hand the new root to bind, which resolves
 * all sixteen ids in a fixed order, casts each to its widget type, and builds the toolbar binding
 * as soon as its view is found. The private constructor runs only after every lookup succeeds, so
 * an instance always has all fields set; otherwise bind throws a NullPointerException naming the
 * first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ResourceHomeBinding {
  /**
   * Typed RelativeLayout because bind casts the passed root to it; the ScrollView in
   * resourceHomeScrollView is a child, not the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * The nine cardId fields take their names unchanged from camelCase ids such as
   * R.id.cardIdCirculars, while the other fields come from snake_case ids.
   */
  @NonNull
  public final CardView cardIdCirculars;

  @NonNull
  public final CardView cardIdGCERT;

  @NonNull
  public final CardView cardIdGujaratMagazine;

  @NonNull
  public final CardView cardIdNCERTEnglish;

  @NonNull
  public final CardView cardIdNCERTHindi;

  @NonNull
  public final CardView cardIdPapers;

  @NonNull
  public final CardView cardIdRozgaarSamachar;

  @NonNull
  public final CardView cardIdRozgarQuiz;

  @NonNull
  public final CardView cardIdSolvedPapers;

  /**
   * Bound from img_true_false; titleTrueFalse below likewise comes from title_true_false.
   */
  @NonNull
  public final ImageView imgTrueFalse;

  /**
   * Nested binding built from the view at resource_home_page_toolbar; the field name drops the
   * id's prefix.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Bound from resource_home_progressBar, an id with a capital B, unlike the lower-case
   * progressbar ids of sibling layouts.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView resourceHomeScrollView;

  @NonNull
  public final CardView resourceHomeStudyMaterial;

  @NonNull
  public final TextView titleTrueFalse;

  /**
   * Parameters follow lookup order, matching how bind passes them; swapping two CardView arguments
   * would still compile but wire the wrong cards to the fields.
   */
  private ResourceHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerResourceHome, @NonNull CardView cardIdCirculars,
      @NonNull CardView cardIdGCERT, @NonNull CardView cardIdGujaratMagazine,
      @NonNull CardView cardIdNCERTEnglish, @NonNull CardView cardIdNCERTHindi,
      @NonNull CardView cardIdPapers, @NonNull CardView cardIdRozgaarSamachar,
      @NonNull CardView cardIdRozgarQuiz, @NonNull CardView cardIdSolvedPapers,
      @NonNull ImageView imgTrueFalse, @NonNull ToolbarBinding resourceHomePageToolbar,
      @NonNull ProgressBar resourceHomeProgressBar, @NonNull ScrollView resourceHomeScrollView,
      @NonNull CardView resourceHomeStudyMaterial, @NonNull TextView titleTrueFalse) {
    this.rootView = rootView;
    this.adContainer = adContainerResourceHome;
    this.cardIdCirculars = cardIdCirculars;
    this.cardIdGCERT = cardIdGCERT;
    this.cardIdGujaratMagazine = cardIdGujaratMagazine;
    this.cardIdNCERTEnglish = cardIdNCERTEnglish;
    this.cardIdNCERTHindi = cardIdNCERTHindi;
    this.cardIdPapers = cardIdPapers;
    this.cardIdRozgaarSamachar = cardIdRozgaarSamachar;
    this.cardIdRozgarQuiz = cardIdRozgarQuiz;
    this.cardIdSolvedPapers = cardIdSolvedPapers;
    this.imgTrueFalse = imgTrueFalse;
    this.toolbar = resourceHomePageToolbar;
    this.progressBar = resourceHomeProgressBar;
    this.resourceHomeScrollView = resourceHomeScrollView;
    this.resourceHomeStudyMaterial = resourceHomeStudyMaterial;
    this.titleTrueFalse = titleTrueFalse;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the RelativeLayout itself; with attachToParent
    // true it is added on the next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_resource_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceHomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error names the first missing view.
    int id;
    // Sixteen lookups run in order, e.g. with both cardIdPapers and title_true_false absent,
    // cardIdPapers is reported because it is checked seventh.
    missingId: {
      id = R.id.ad_container_resource_home;
      FrameLayout adContainerResourceHome = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerResourceHome == null) {
        break missingId;
      }

      id = R.id.cardIdCirculars;
      // Each CardView cast throws ClassCastException if the layout declares an unrelated widget
      // type under that id.
      CardView cardIdCirculars = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdCirculars == null) {
        break missingId;
      }

      id = R.id.cardIdGCERT;
      CardView cardIdGCERT = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdGCERT == null) {
        break missingId;
      }

      id = R.id.cardIdGujaratMagazine;
      CardView cardIdGujaratMagazine = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdGujaratMagazine == null) {
        break missingId;
      }

      id = R.id.cardIdNCERTEnglish;
      CardView cardIdNCERTEnglish = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdNCERTEnglish == null) {
        break missingId;
      }

      id = R.id.cardIdNCERTHindi;
      CardView cardIdNCERTHindi = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdNCERTHindi == null) {
        break missingId;
      }

      id = R.id.cardIdPapers;
      CardView cardIdPapers = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdPapers == null) {
        break missingId;
      }

      id = R.id.cardIdRozgaarSamachar;
      CardView cardIdRozgaarSamachar = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdRozgaarSamachar == null) {
        break missingId;
      }

      id = R.id.cardIdRozgarQuiz;
      CardView cardIdRozgarQuiz = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdRozgarQuiz == null) {
        break missingId;
      }

      id = R.id.cardIdSolvedPapers;
      CardView cardIdSolvedPapers = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardIdSolvedPapers == null) {
        break missingId;
      }

      id = R.id.img_true_false;
      ImageView imgTrueFalse = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgTrueFalse == null) {
        break missingId;
      }

      id = R.id.resource_home_page_toolbar;
      View resourceHomePageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resourceHomePageToolbar == null) {
        break missingId;
      }
      // Built mid-sequence, so a throw from ToolbarBinding.bind would surface before any of the
      // four later lookups could report a missing id.
      ToolbarBinding binding_resourceHomePageToolbar = ToolbarBinding.bind(resourceHomePageToolbar);

      id = R.id.resource_home_progressBar;
      ProgressBar resourceHomeProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (resourceHomeProgressBar == null) {
        break missingId;
      }

      id = R.id.resource_home_scroll_view;
      ScrollView resourceHomeScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (resourceHomeScrollView == null) {
        break missingId;
      }

      id = R.id.resource_home_study_material;
      CardView resourceHomeStudyMaterial = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (resourceHomeStudyMaterial == null) {
        break missingId;
      }

      id = R.id.title_true_false;
      TextView titleTrueFalse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTrueFalse == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type fails this cast with ClassCastException
      // after all sixteen children were found.
      return new ResourceHomeBinding((RelativeLayout) rootView, adContainerResourceHome,
          cardIdCirculars, cardIdGCERT, cardIdGujaratMagazine, cardIdNCERTEnglish,
          cardIdNCERTHindi, cardIdPapers, cardIdRozgaarSamachar, cardIdRozgarQuiz,
          cardIdSolvedPapers, imgTrueFalse, binding_resourceHomePageToolbar, resourceHomeProgressBar,
          resourceHomeScrollView, resourceHomeStudyMaterial, titleTrueFalse);
    }
    // id still holds the failed lookup, so the message ends in its entry name, e.g.
    // id/resource_home_scroll_view when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
