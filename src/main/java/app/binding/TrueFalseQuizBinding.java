/*
 * Inflates or wraps the activity_true_false_quiz layout and exposes its RelativeLayout root plus
 * 22 child references. These are buttons, text views, progress bars, Lottie animation views,
 * nested layouts, a divider and a nested toolbar binding. Both inflate overloads funnel into bind,
 * which runs 22 lookups in a fixed order inside one labeled block. At the first absent id it
 * leaves the block and throws NullPointerException with that id's resource name. The private
 * constructor copies every reference into a final field, so the binding does not change after bind
 * returns.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private and bind is its only caller, so each instance has passed every lookup
 * and none of its fields is null.
 */
public final class TrueFalseQuizBinding {
    private final RelativeLayout rootView;

    public final FrameLayout adContainerTrueFalse;

    public final LottieAnimationView animateFalse;

    public final LottieAnimationView animateTrue;

    /**
     * score is the LinearLayout with id score, a different view from trueFalseScore, the TextView
     * with id true_false_score.
     */
    public final LinearLayout score;

    public final Button trueFalseAskFriend;

    public final Button trueFalseBtnFalse;

    public final Button trueFalseBtnTrue;

    public final LinearLayout trueFalseButtonLayout;

    /**
     * Typed as plain View, so the layout may use any view class for true_false_divider without a
     * cast failure in bind.
     */
    public final View trueFalseDivider;

    public final ImageView trueFalseIconCoin;

    /**
     * trueFalseLoading and trueFalseProgress are separate ProgressBar views with the camelCase ids
     * trueFalseLoading and trueFalseProgress. The layout must keep both ids or bind throws.
     */
    public final ProgressBar trueFalseLoading;

    public final RelativeLayout trueFalseMainLayout;

    public final ProgressBar trueFalseProgress;

    public final LinearLayout trueFalsePromoLayout;

    public final TextView trueFalsePromoText;

    public final TextView trueFalseQuestion;

    public final RelativeLayout trueFalseQuestionLayout;

    public final TextView trueFalseQuestionNumber;

    /**
     * A third Lottie view besides animateTrue and animateFalse, bound to id
     * true_false_quiz_countdown.
     */
    public final LottieAnimationView trueFalseQuizCountdown;

    /**
     * Nested binding built from the view with id true_false_quiz_page_toolbar.
     */
    public final ToolbarBinding trueFalseQuizPageToolbar;

    public final TextView trueFalseScore;

    /**
     * Its id is trueFalseTimer in camelCase, unlike most ids in this binding.
     */
    public final TextView trueFalseTimer;

    /**
     * bind passes views positionally. Several parameters share a type, so swapping two Buttons,
     * TextViews or Lottie views here or in bind would still compile but assign views to the wrong
     * fields.
     */
    private TrueFalseQuizBinding(RelativeLayout rootView,
            FrameLayout adContainerTrueFalse, LottieAnimationView animateFalse,
            LottieAnimationView animateTrue, LinearLayout score,
            Button trueFalseAskFriend,
            Button trueFalseBtnFalse, Button trueFalseBtnTrue,
            LinearLayout trueFalseButtonLayout, View trueFalseDivider,
            ImageView trueFalseIconCoin, ProgressBar trueFalseLoading,
            RelativeLayout trueFalseMainLayout, ProgressBar trueFalseProgress,
            LinearLayout trueFalsePromoLayout, TextView trueFalsePromoText,
            TextView trueFalseQuestion, RelativeLayout trueFalseQuestionLayout,
            TextView trueFalseQuestionNumber,
            LottieAnimationView trueFalseQuizCountdown,
            ToolbarBinding trueFalseQuizPageToolbar, TextView trueFalseScore,
            TextView trueFalseTimer) {
        this.rootView = rootView;
        this.adContainerTrueFalse = adContainerTrueFalse;
        this.animateFalse = animateFalse;
        this.animateTrue = animateTrue;
        this.score = score;
        this.trueFalseAskFriend = trueFalseAskFriend;
        this.trueFalseBtnFalse = trueFalseBtnFalse;
        this.trueFalseBtnTrue = trueFalseBtnTrue;
        this.trueFalseButtonLayout = trueFalseButtonLayout;
        this.trueFalseDivider = trueFalseDivider;
        this.trueFalseIconCoin = trueFalseIconCoin;
        this.trueFalseLoading = trueFalseLoading;
        this.trueFalseMainLayout = trueFalseMainLayout;
        this.trueFalseProgress = trueFalseProgress;
        this.trueFalsePromoLayout = trueFalsePromoLayout;
        this.trueFalsePromoText = trueFalsePromoText;
        this.trueFalseQuestion = trueFalseQuestion;
        this.trueFalseQuestionLayout = trueFalseQuestionLayout;
        this.trueFalseQuestionNumber = trueFalseQuestionNumber;
        this.trueFalseQuizCountdown = trueFalseQuizCountdown;
        this.trueFalseQuizPageToolbar = trueFalseQuizPageToolbar;
        this.trueFalseScore = trueFalseScore;
        this.trueFalseTimer = trueFalseTimer;
    }

    /**
     * Returns the object bind received, cast to RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout params generated from a
     * parent.
     */
    public static TrueFalseQuizBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TrueFalseQuizBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; adding the view is left to the attachToParent
        // check below, so bind receives the layout root either way.
        View root = inflater.inflate(R.layout.activity_true_false_quiz, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for a missing child. Throws ClassCastException if rootView is
     * not a RelativeLayout or an id resolves to a view of a different class.
     */
    public static TrueFalseQuizBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_container_true_false;
            // First check in the order that decides which id is reported when several are missing.
            FrameLayout adContainerTrueFalse = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainerTrueFalse == null) {
                break missingId;
            }

            id = R.id.animate_false;
            LottieAnimationView animateFalse = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (animateFalse == null) {
                break missingId;
            }

            id = R.id.animate_true;
            LottieAnimationView animateTrue = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (animateTrue == null) {
                break missingId;
            }

            id = R.id.score;
            LinearLayout score = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }

            id = R.id.true_false_ask_friend;
            Button trueFalseAskFriend = (Button) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseAskFriend == null) {
                break missingId;
            }

            id = R.id.true_false_btn_false;
            Button trueFalseBtnFalse = (Button) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseBtnFalse == null) {
                break missingId;
            }

            id = R.id.true_false_btn_true;
            Button trueFalseBtnTrue = (Button) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseBtnTrue == null) {
                break missingId;
            }

            id = R.id.true_false_button_layout;
            LinearLayout trueFalseButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseButtonLayout == null) {
                break missingId;
            }

            id = R.id.true_false_divider;
            // No cast, so this lookup fails only when the id is absent.
            View trueFalseDivider = ViewBindings.findChildViewById(rootView, id);
            if (trueFalseDivider == null) {
                break missingId;
            }

            id = R.id.true_false_icon_coin;
            ImageView trueFalseIconCoin = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseIconCoin == null) {
                break missingId;
            }

            id = R.id.trueFalseLoading;
            ProgressBar trueFalseLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseLoading == null) {
                break missingId;
            }

            id = R.id.true_false_main_layout;
            RelativeLayout trueFalseMainLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseMainLayout == null) {
                break missingId;
            }

            id = R.id.trueFalseProgress;
            ProgressBar trueFalseProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseProgress == null) {
                break missingId;
            }

            id = R.id.true_false_promo_layout;
            LinearLayout trueFalsePromoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (trueFalsePromoLayout == null) {
                break missingId;
            }

            id = R.id.true_false_promo_text;
            TextView trueFalsePromoText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (trueFalsePromoText == null) {
                break missingId;
            }

            id = R.id.true_false_question;
            TextView trueFalseQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseQuestion == null) {
                break missingId;
            }

            id = R.id.true_false_question_layout;
            RelativeLayout trueFalseQuestionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseQuestionLayout == null) {
                break missingId;
            }

            id = R.id.true_false_question_number;
            TextView trueFalseQuestionNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseQuestionNumber == null) {
                break missingId;
            }

            id = R.id.true_false_quiz_countdown;
            LottieAnimationView trueFalseQuizCountdown = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseQuizCountdown == null) {
                break missingId;
            }

            id = R.id.true_false_quiz_page_toolbar;
            // Fetched untyped because the nested ToolbarBinding.bind takes it next.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Runs before the true_false_score and trueFalseTimer lookups, so an exception from
            // the nested bind propagates first and those checks are skipped.
            ToolbarBinding trueFalseQuizPageToolbar = ToolbarBinding.bind(toolbarView);

            id = R.id.true_false_score;
            TextView trueFalseScore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseScore == null) {
                break missingId;
            }

            id = R.id.trueFalseTimer;
            TextView trueFalseTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (trueFalseTimer == null) {
                break missingId;
            }

            // Reached only when all 22 lookups returned non-null. Arguments follow the
            // constructor's parameter order.
            return new TrueFalseQuizBinding((RelativeLayout) rootView, adContainerTrueFalse,
                    animateFalse, animateTrue, score, trueFalseAskFriend,
                    trueFalseBtnFalse, trueFalseBtnTrue, trueFalseButtonLayout, trueFalseDivider,
                    trueFalseIconCoin, trueFalseLoading, trueFalseMainLayout, trueFalseProgress,
                    trueFalsePromoLayout, trueFalsePromoText, trueFalseQuestion,
                    trueFalseQuestionLayout, trueFalseQuestionNumber, trueFalseQuizCountdown,
                    trueFalseQuizPageToolbar, trueFalseScore, trueFalseTimer);
        }
        // If both true_false_btn_true and trueFalseTimer are absent, the block exits at the
        // btn_true check. id then holds R.id.true_false_btn_true, and only that name appears in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces here, when bind runs, so no binding is created with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
