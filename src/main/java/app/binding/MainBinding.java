/*
 * Binds the inflated activity_main tree: nineteen views looked up directly, plus two included
 * layouts bound through their own binding classes. inflate creates the tree and calls bind. bind
 * checks each id in a fixed order, breaks out at the first missing one and throws with its
 * resource name, and only a complete set reaches the private constructor. The constructor also
 * derives three fields itself: drawer is the root, and searchField and searchButton are taken from
 * the nested MainHomeButtonsBinding rather than looked up again. A failure inside
 * MainHomeButtonsBinding.bind throws from that method and names the missing child of that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brarotra.main.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds activity_main: a DrawerLayout whose content is the home screen and whose drawer is
 * navigationContainer (NavigationView first, the promo block second). homeButtons and
 * socialMediaIcons are the bindings of the two included layouts; the search field and button live
 * in homeButtons and are also exposed here as searchField and searchButton.
 */
public final class MainBinding {
  /**
   * This is the same object as drawer, and getRoot returns it.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Not found by id. The constructor sets it to the root, so drawer == getRoot() always holds and
   * the layout root must be a DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TabLayout topTabIndicator;

  @NonNull
  public final ViewPager topViewPager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout navigationContainer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView topCardText;

  @NonNull
  public final CardView quoteCard;

  @NonNull
  public final ImageView quoteImage;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final TextView quoteAuthor;

  @NonNull
  public final LinearLayout jobLayout;

  @NonNull
  public final RecyclerView jobRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView moreJobsButton;

  @NonNull
  public final CardView rateCard;

  /**
   * Built by MainHomeButtonsBinding.bind from the view under main_home_buttons. That view must
   * itself be a LinearLayout, or that bind throws ClassCastException.
   */
  @NonNull
  public final MainHomeButtonsBinding homeButtons;

  /**
   * Bound by SocialIconsBinding.bind from the view under main_social_media_icons, and that class
   * resolves its contents.
   */
  @NonNull
  public final SocialIconsBinding socialMediaIcons;

  /**
   * An alias, not a separate lookup. It is the same EditText object as homeButtons.searchTextView,
   * so text or listeners set through either field act on one view.
   */
  @NonNull
  public final EditText searchField;

  /**
   * This is the same object as homeButtons.searchImage.
   */
  @NonNull
  public final ImageView searchButton;

  private MainBinding(@NonNull DrawerLayout rootView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TabLayout topTabIndicator,
      @NonNull ViewPager topViewPager,
      @NonNull Toolbar toolbar,
      @NonNull LinearLayout navigationContainer,
      @NonNull NavigationView navigationView,
      @NonNull ImageView profilePic,
      @NonNull ImageView moreButton,
      @NonNull ImageView shareButton,
      @NonNull TextView topCardText,
      @NonNull CardView quoteCard,
      @NonNull ImageView quoteImage,
      @NonNull TextView quoteText,
      @NonNull TextView quoteAuthor,
      @NonNull LinearLayout jobLayout,
      @NonNull RecyclerView jobRecyclerView,
      @NonNull ProgressBar progressBar,
      @NonNull TextView moreJobsButton,
      @NonNull CardView rateCard,
      @NonNull MainHomeButtonsBinding homeButtons, @NonNull SocialIconsBinding socialMediaIcons) {
    this.rootView = rootView;
    // Assigned from rootView rather than from a parameter, because the constructor takes no drawer
    // argument.
    this.drawer = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.topTabIndicator = topTabIndicator;
    this.topViewPager = topViewPager;
    this.toolbar = toolbar;
    this.navigationContainer = navigationContainer;
    this.navigationView = navigationView;
    this.profilePic = profilePic;
    this.moreButton = moreButton;
    this.shareButton = shareButton;
    this.topCardText = topCardText;
    this.quoteCard = quoteCard;
    this.quoteImage = quoteImage;
    this.quoteText = quoteText;
    this.quoteAuthor = quoteAuthor;
    this.jobLayout = jobLayout;
    this.jobRecyclerView = jobRecyclerView;
    this.progressBar = progressBar;
    this.moreJobsButton = moreJobsButton;
    this.rateCard = rateCard;
    this.homeButtons = homeButtons;
    this.socialMediaIcons = socialMediaIcons;
    // These two lines read homeButtons, so it must be fully bound before this constructor runs.
    // bind guarantees that, because MainHomeButtonsBinding.bind returns only complete bindings.
    this.searchField = homeButtons.searchTextView;
    this.searchButton = homeButtons.searchImage;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout params for the root. A null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The direct lookups come first, in the order written here, and the two included layouts
      // follow. The first absent id is the one reported.
      id = R.id.main_coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.main_top_tab_indicator;
      TabLayout topTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (topTabIndicator == null) {
        break missingId;
      }

      id = R.id.main_top_view_pager;
      ViewPager topViewPager = ViewBindings.findChildViewById(rootView, id);
      if (topViewPager == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.main_navigation_container;
      LinearLayout navigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationContainer == null) {
        break missingId;
      }

      // Each lookup starts at rootView, so a view nested inside navigationContainer or
      // coordinatorLayout is found without going through those fields.
      id = R.id.main_navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.main_profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.main_more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.main_share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.main_top_card_text;
      TextView topCardText = ViewBindings.findChildViewById(rootView, id);
      if (topCardText == null) {
        break missingId;
      }

      id = R.id.main_quote_card;
      CardView quoteCard = ViewBindings.findChildViewById(rootView, id);
      if (quoteCard == null) {
        break missingId;
      }

      id = R.id.main_quote_image;
      ImageView quoteImage = ViewBindings.findChildViewById(rootView, id);
      if (quoteImage == null) {
        break missingId;
      }

      id = R.id.main_quote_text;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.main_quote_author;
      TextView quoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (quoteAuthor == null) {
        break missingId;
      }

      id = R.id.main_job_layout;
      LinearLayout jobLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobLayout == null) {
        break missingId;
      }

      id = R.id.main_job_recycler_view;
      RecyclerView jobRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (jobRecyclerView == null) {
        break missingId;
      }

      id = R.id.main_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.main_more_jobs_button;
      TextView moreJobsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreJobsButton == null) {
        break missingId;
      }

      id = R.id.main_rate_card;
      CardView rateCard = ViewBindings.findChildViewById(rootView, id);
      if (rateCard == null) {
        break missingId;
      }

      // The included layout's root is fetched as a plain View. Its own children are checked next,
      // inside MainHomeButtonsBinding.bind.
      id = R.id.main_home_buttons;
      View homeButtons = ViewBindings.findChildViewById(rootView, id);
      if (homeButtons == null) {
        break missingId;
      }
      // If a child of the included layout is missing, that bind throws its own
      // NullPointerException naming the child, and this method's labeled block never sees it. The
      // social icons lookup below is then skipped.
      MainHomeButtonsBinding binding_homeButtons = MainHomeButtonsBinding.bind(homeButtons);

      id = R.id.main_social_media_icons;
      View socialMediaIcons = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaIcons == null) {
        break missingId;
      }
      // SocialIconsBinding.bind runs last. Any exception it throws passes out unchanged, since
      // nothing here catches it.
      SocialIconsBinding binding_socialMediaIcons = SocialIconsBinding.bind(socialMediaIcons);

      // The root cast to DrawerLayout is the final check. It runs only after every child and both
      // included bindings have been built.
      return new MainBinding((DrawerLayout) rootView, coordinatorLayout, topTabIndicator, topViewPager, toolbar, navigationContainer, navigationView, profilePic, moreButton, shareButton, topCardText, quoteCard, quoteImage, quoteText, quoteAuthor, jobLayout, jobRecyclerView, progressBar, moreJobsButton, rateCard,
          binding_homeButtons, binding_socialMediaIcons);
    }
    // This is reached only through a break, and it names whichever of the twenty-one ids above
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
