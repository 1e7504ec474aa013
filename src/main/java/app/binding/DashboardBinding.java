/*
 * Binds the activity_dashboard layout: eighteen required views under a ConstraintLayout root, each
 * found by id in bind and stored as a final field by the private constructor. Every credit and
 * debit entry comes as a TextView plus a LinearLayout whose id adds _layout. Both halves are
 * looked up and required separately, so a layout that drops either half cannot be bound. The
 * toolbar is an included layout, so it is held as its own ToolbarBinding rather than as a view.
 * The two inflate overloads only produce the tree and then delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class DashboardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The text half of the attendance entry; its LinearLayout partner is a separate field, and
   * neither is derived from the other.
   */
  @NonNull
  public final TextView dashboardCreditAttendance;

  @NonNull
  public final LinearLayout dashboardCreditAttendanceLayout;

  /**
   * A LinearLayout with its own id; bind checks it like any other view, whatever views it
   * contains.
   */
  @NonNull
  public final LinearLayout dashboardCreditDebitLayout;

  @NonNull
  public final TextView dashboardCreditInviteEarn;

  @NonNull
  public final LinearLayout dashboardCreditInviteEarnLayout;

  @NonNull
  public final TextView dashboardCreditRewardAd;

  @NonNull
  public final LinearLayout dashboardCreditRewardAdLayout;

  @NonNull
  public final TextView dashboardCreditWelcomeBonus;

  @NonNull
  public final LinearLayout dashboardCreditWelcomeBonusLayout;

  /**
   * The only debit entry among the pairs; like the credit entries, it has a matching _layout field
   * that is bound on its own.
   */
  @NonNull
  public final TextView dashboardDebitPremiumContent;

  @NonNull
  public final LinearLayout dashboardDebitPremiumContentLayout;

  /**
   * Typed as LinearLayout. If this view's type changes in the XML, the field must change too, or
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout dashboardEmptyView;

  /**
   * Exposed as a Button; any click handling is attached by whoever holds the binding.
   */
  @NonNull
  public final Button dashboardPlay;

  @NonNull
  public final RecyclerView dashboardRecyclerview;

  /**
   * Declared as plain View, so the divider may be any view type in the XML without a cast failing
   * in bind.
   */
  @NonNull
  public final View dashboardRecyclerviewDivider;

  /**
   * Nested binding of the included toolbar layout; the toolbar's own views are reached through
   * this object, not through ids on this class.
   */
  @NonNull
  public final ToolbarBinding dashboardToolbar;

  @NonNull
  public final TextView dashboardTotalScore;

  @NonNull
  public final LinearLayout dashboardTotalScoreLayout;

  /**
   * Only bind calls this, so every argument has passed a null check; the nineteen parameters are
   * stored field for field, with nothing computed.
   */
  private DashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dashboardCreditAttendance,
      @NonNull LinearLayout dashboardCreditAttendanceLayout,
      @NonNull LinearLayout dashboardCreditDebitLayout,
      @NonNull TextView dashboardCreditInviteEarn,
      @NonNull LinearLayout dashboardCreditInviteEarnLayout,
      @NonNull TextView dashboardCreditRewardAd,
      @NonNull LinearLayout dashboardCreditRewardAdLayout,
      @NonNull TextView dashboardCreditWelcomeBonus,
      @NonNull LinearLayout dashboardCreditWelcomeBonusLayout,
      @NonNull TextView dashboardDebitPremiumContent,
      @NonNull LinearLayout dashboardDebitPremiumContentLayout,
      @NonNull LinearLayout dashboardEmptyView, @NonNull Button dashboardPlay,
      @NonNull RecyclerView dashboardRecyclerview, @NonNull View dashboardRecyclerviewDivider,
      @NonNull ToolbarBinding dashboardToolbar, @NonNull TextView dashboardTotalScore,
      @NonNull LinearLayout dashboardTotalScoreLayout) {
    this.rootView = rootView;
    this.dashboardCreditAttendance = dashboardCreditAttendance;
    this.dashboardCreditAttendanceLayout = dashboardCreditAttendanceLayout;
    this.dashboardCreditDebitLayout = dashboardCreditDebitLayout;
    this.dashboardCreditInviteEarn = dashboardCreditInviteEarn;
    this.dashboardCreditInviteEarnLayout = dashboardCreditInviteEarnLayout;
    this.dashboardCreditRewardAd = dashboardCreditRewardAd;
    this.dashboardCreditRewardAdLayout = dashboardCreditRewardAdLayout;
    this.dashboardCreditWelcomeBonus = dashboardCreditWelcomeBonus;
    this.dashboardCreditWelcomeBonusLayout = dashboardCreditWelcomeBonusLayout;
    this.dashboardDebitPremiumContent = dashboardDebitPremiumContent;
    this.dashboardDebitPremiumContentLayout = dashboardDebitPremiumContentLayout;
    this.dashboardEmptyView = dashboardEmptyView;
    this.dashboardPlay = dashboardPlay;
    this.dashboardRecyclerview = dashboardRecyclerview;
    this.dashboardRecyclerviewDivider = dashboardRecyclerviewDivider;
    this.dashboardToolbar = dashboardToolbar;
    this.dashboardTotalScore = dashboardTotalScore;
    this.dashboardTotalScoreLayout = dashboardTotalScoreLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes are not applied until something adds
   * the root to a container.
   */
  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies LayoutParams; addView
   * runs only when attachToParent is true, and in that case a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated activity_dashboard tree. findChildViewById's generic result is
   * cast when assigned to each typed local, so a view whose XML type no longer matches throws
   * ClassCastException here instead of the NullPointerException used for absent views.
   */
  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves the block with id still set to the lookup that failed; the return at the
    // end is the only normal exit.
    missingId: {
      // Lookups run in a fixed order, and only the first absent id is reported: if both the
      // attendance text and its layout were missing, the message names
      // dashboard_credit_attendance.
      id = R.id.dashboard_credit_attendance;
      TextView dashboardCreditAttendance = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditAttendance == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_attendance_layout;
      LinearLayout dashboardCreditAttendanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditAttendanceLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_debit_layout;
      LinearLayout dashboardCreditDebitLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditDebitLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_invite_earn;
      TextView dashboardCreditInviteEarn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditInviteEarn == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_invite_earn_layout;
      LinearLayout dashboardCreditInviteEarnLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditInviteEarnLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_reward_ad;
      TextView dashboardCreditRewardAd = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditRewardAd == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_reward_ad_layout;
      LinearLayout dashboardCreditRewardAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditRewardAdLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_welcome_bonus;
      TextView dashboardCreditWelcomeBonus = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditWelcomeBonus == null) {
        break missingId;
      }

      id = R.id.dashboard_credit_welcome_bonus_layout;
      LinearLayout dashboardCreditWelcomeBonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCreditWelcomeBonusLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_debit_premium_content;
      TextView dashboardDebitPremiumContent = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDebitPremiumContent == null) {
        break missingId;
      }

      id = R.id.dashboard_debit_premium_content_layout;
      LinearLayout dashboardDebitPremiumContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDebitPremiumContentLayout == null) {
        break missingId;
      }

      // The id is written dashboard_emptyView, unlike its snake-case neighbours; R.id names must
      // match the XML exactly.
      id = R.id.dashboard_emptyView;
      LinearLayout dashboardEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardEmptyView == null) {
        break missingId;
      }

      id = R.id.dashboard_play;
      Button dashboardPlay = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPlay == null) {
        break missingId;
      }

      id = R.id.dashboard_recyclerview;
      RecyclerView dashboardRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (dashboardRecyclerview == null) {
        break missingId;
      }

      id = R.id.dashboard_recyclerview_divider;
      View dashboardRecyclerviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (dashboardRecyclerviewDivider == null) {
        break missingId;
      }

      id = R.id.dashboard_toolbar;
      // Fetched as a plain View because only the included layout's root is needed here; the null
      // check must come before ToolbarBinding.bind receives it.
      View dashboardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dashboardToolbar == null) {
        break missingId;
      }
      // Binding the toolbar happens mid-sequence, so anything ToolbarBinding.bind raises is thrown
      // before the total score views are checked.
      ToolbarBinding binding_dashboardToolbar = ToolbarBinding.bind(dashboardToolbar);

      id = R.id.dashboard_total_score;
      TextView dashboardTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTotalScore == null) {
        break missingId;
      }

      id = R.id.dashboard_total_score_layout;
      LinearLayout dashboardTotalScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTotalScoreLayout == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout.
      return new DashboardBinding((ConstraintLayout) rootView, dashboardCreditAttendance,
          dashboardCreditAttendanceLayout, dashboardCreditDebitLayout, dashboardCreditInviteEarn,
          dashboardCreditInviteEarnLayout, dashboardCreditRewardAd, dashboardCreditRewardAdLayout,
          dashboardCreditWelcomeBonus, dashboardCreditWelcomeBonusLayout,
          dashboardDebitPremiumContent, dashboardDebitPremiumContentLayout, dashboardEmptyView,
          dashboardPlay, dashboardRecyclerview, dashboardRecyclerviewDivider,
          binding_dashboardToolbar, dashboardTotalScore, dashboardTotalScoreLayout);
    }
    // Runs only on the failure path; it turns the numeric id into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
