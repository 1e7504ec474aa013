/*
 * Binds the GK home screen, rooted in a RelativeLayout, and exposes fifteen required children: an
 * ad container, twelve category CardViews, a toolbar binding and a ScrollView. bind checks them in
 * the fixed order ad container, categories, toolbar, scroll view, and builds an instance only when
 * none is missing, so every public field is non-null afterwards. Both inflate overloads end in
 * bind, and a caller with an already inflated view can call bind directly. A missing view stops
 * the lookups with a NullPointerException that names the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityGkHomeBinding {
  /**
   * Typed RelativeLayout to match the cast in bind; only getRoot reads it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainerGkHome;

  /**
   * Each of the twelve CardView fields is bound from gk_category_gujarati_ plus the field's suffix
   * in snake case, e.g. this one from gk_category_gujarati_art_culture.
   */
  @NonNull
  public final CardView gkCategoryGujaratiArtCulture;

  @NonNull
  public final CardView gkCategoryGujaratiAwardsPrizes;

  @NonNull
  public final CardView gkCategoryGujaratiDailyGk;

  @NonNull
  public final CardView gkCategoryGujaratiEconomy;

  @NonNull
  public final CardView gkCategoryGujaratiGeography;

  @NonNull
  public final CardView gkCategoryGujaratiHistory;

  @NonNull
  public final CardView gkCategoryGujaratiOtherGk;

  @NonNull
  public final CardView gkCategoryGujaratiPolity;

  @NonNull
  public final CardView gkCategoryGujaratiSahitya;

  @NonNull
  public final CardView gkCategoryGujaratiScienceTech;

  @NonNull
  public final CardView gkCategoryGujaratiSports;

  @NonNull
  public final CardView gkCategoryGujaratiWorldGk;

  /**
   * Bound through ToolbarBinding.bind from id gk_home_page_page_toolbar, whose name does not
   * follow the field name.
   */
  @NonNull
  public final ToolbarBinding gkHomeToolbar;

  @NonNull
  public final ScrollView gkScrollviewGujarati;

  /**
   * Takes sixteen arguments in field order, root first, so adding a view means changing the field
   * list, this signature and the call in bind together.
   */
  private ActivityGkHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerGkHome, @NonNull CardView gkCategoryGujaratiArtCulture,
      @NonNull CardView gkCategoryGujaratiAwardsPrizes,
      @NonNull CardView gkCategoryGujaratiDailyGk, @NonNull CardView gkCategoryGujaratiEconomy,
      @NonNull CardView gkCategoryGujaratiGeography, @NonNull CardView gkCategoryGujaratiHistory,
      @NonNull CardView gkCategoryGujaratiOtherGk, @NonNull CardView gkCategoryGujaratiPolity,
      @NonNull CardView gkCategoryGujaratiSahitya, @NonNull CardView gkCategoryGujaratiScienceTech,
      @NonNull CardView gkCategoryGujaratiSports, @NonNull CardView gkCategoryGujaratiWorldGk,
      @NonNull ToolbarBinding gkHomeToolbar, @NonNull ScrollView gkScrollviewGujarati) {
    this.rootView = rootView;
    this.adContainerGkHome = adContainerGkHome;
    this.gkCategoryGujaratiArtCulture = gkCategoryGujaratiArtCulture;
    this.gkCategoryGujaratiAwardsPrizes = gkCategoryGujaratiAwardsPrizes;
    this.gkCategoryGujaratiDailyGk = gkCategoryGujaratiDailyGk;
    this.gkCategoryGujaratiEconomy = gkCategoryGujaratiEconomy;
    this.gkCategoryGujaratiGeography = gkCategoryGujaratiGeography;
    this.gkCategoryGujaratiHistory = gkCategoryGujaratiHistory;
    this.gkCategoryGujaratiOtherGk = gkCategoryGujaratiOtherGk;
    this.gkCategoryGujaratiPolity = gkCategoryGujaratiPolity;
    this.gkCategoryGujaratiSahitya = gkCategoryGujaratiSahitya;
    this.gkCategoryGujaratiScienceTech = gkCategoryGujaratiScienceTech;
    this.gkCategoryGujaratiSports = gkCategoryGujaratiSports;
    this.gkCategoryGujaratiWorldGk = gkCategoryGujaratiWorldGk;
    this.gkHomeToolbar = gkHomeToolbar;
    this.gkScrollviewGujarati = gkScrollviewGujarati;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGkHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so parent only provides layout parameters; when attachToParent is true the
   * view is then added to parent, which must not be null.
   */
  @NonNull
  public static ActivityGkHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gk_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGkHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a null result breaks out of this block, id names the view
    // that was missing.
    missingId: {
      id = R.id.ad_container_gk_home;
      FrameLayout adContainerGkHome = ViewBindings.findChildViewById(rootView, id);
      if (adContainerGkHome == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_art_culture;
      // findChildViewById looks only among rootView's descendants and returns null when none has
      // the id.
      CardView gkCategoryGujaratiArtCulture = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiArtCulture == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_awards_prizes;
      CardView gkCategoryGujaratiAwardsPrizes = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiAwardsPrizes == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_daily_gk;
      CardView gkCategoryGujaratiDailyGk = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiDailyGk == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_economy;
      CardView gkCategoryGujaratiEconomy = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiEconomy == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_geography;
      CardView gkCategoryGujaratiGeography = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiGeography == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_history;
      CardView gkCategoryGujaratiHistory = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiHistory == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_other_gk;
      CardView gkCategoryGujaratiOtherGk = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiOtherGk == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_polity;
      CardView gkCategoryGujaratiPolity = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiPolity == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_sahitya;
      CardView gkCategoryGujaratiSahitya = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiSahitya == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_science_tech;
      CardView gkCategoryGujaratiScienceTech = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiScienceTech == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_sports;
      CardView gkCategoryGujaratiSports = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiSports == null) {
        break missingId;
      }

      id = R.id.gk_category_gujarati_world_gk;
      CardView gkCategoryGujaratiWorldGk = ViewBindings.findChildViewById(rootView, id);
      if (gkCategoryGujaratiWorldGk == null) {
        break missingId;
      }

      id = R.id.gk_home_page_page_toolbar;
      // Kept as a plain View and passed to ToolbarBinding.bind; the scroll view is checked only if
      // this lookup succeeds.
      View gkHomeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gkHomeToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_gkHomeToolbar = ToolbarBinding.bind(gkHomeToolbar);

      id = R.id.gk_scrollview_gujarati;
      ScrollView gkScrollviewGujarati = ViewBindings.findChildViewById(rootView, id);
      if (gkScrollviewGujarati == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ActivityGkHomeBinding((RelativeLayout) rootView, adContainerGkHome,
          gkCategoryGujaratiArtCulture, gkCategoryGujaratiAwardsPrizes, gkCategoryGujaratiDailyGk,
          gkCategoryGujaratiEconomy, gkCategoryGujaratiGeography, gkCategoryGujaratiHistory,
          gkCategoryGujaratiOtherGk, gkCategoryGujaratiPolity, gkCategoryGujaratiSahitya,
          gkCategoryGujaratiScienceTech, gkCategoryGujaratiSports, gkCategoryGujaratiWorldGk,
          binding_gkHomeToolbar, gkScrollviewGujarati);
    }
    // Example: if the layout lacks gk_category_gujarati_polity but has everything before it, the
    // first eight lookups pass, id is R.id.gk_category_gujarati_polity, and the later cards,
    // toolbar and scroll view are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
