/*
 * Wraps the tree inflated from R.layout.activity_challenge_tutorial, whose root is a ScrollView,
 * and exposes one Button and nine TextViews as final fields. The inflate overloads pass the new
 * root to bind, which resolves all ten ids in a fixed order. bind constructs the binding only when
 * every id is found. There is no nested toolbar binding, so every field is a direct view
 * reference. A missing id stops the lookup and raises a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ChallengeTutorialBinding {
  /**
   * Typed ScrollView because bind casts the passed root to it; getRoot hands this back to callers.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button challengeTutorialButton;

  @NonNull
  public final TextView challengeTutorialDesc;

  @NonNull
  public final TextView challengeTutorialDescWait;

  @NonNull
  public final TextView challengeTutorialHead;

  /**
   * Typed TextView, so the layout must declare a TextView or a subclass such as Button under
   * challenge_tutorial_iv_share, or the cast in bind fails; the same holds for the iv_start and
   * iv_wait fields below.
   */
  @NonNull
  public final TextView challengeTutorialIvShare;

  @NonNull
  public final TextView challengeTutorialIvStart;

  @NonNull
  public final TextView challengeTutorialIvWait;

  @NonNull
  public final TextView challengeTutorialRandom;

  @NonNull
  public final TextView challengeTutorialStart;

  /**
   * The only field whose id lacks the challenge_tutorial prefix; it comes from
   * invite_desc_student.
   */
  @NonNull
  public final TextView inviteDescStudent;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ChallengeTutorialBinding(@NonNull ScrollView rootView,
      @NonNull Button challengeTutorialButton, @NonNull TextView challengeTutorialDesc,
      @NonNull TextView challengeTutorialDescWait, @NonNull TextView challengeTutorialHead,
      @NonNull TextView challengeTutorialIvShare, @NonNull TextView challengeTutorialIvStart,
      @NonNull TextView challengeTutorialIvWait, @NonNull TextView challengeTutorialRandom,
      @NonNull TextView challengeTutorialStart, @NonNull TextView inviteDescStudent) {
    this.rootView = rootView;
    this.challengeTutorialButton = challengeTutorialButton;
    this.challengeTutorialDesc = challengeTutorialDesc;
    this.challengeTutorialDescWait = challengeTutorialDescWait;
    this.challengeTutorialHead = challengeTutorialHead;
    this.challengeTutorialIvShare = challengeTutorialIvShare;
    this.challengeTutorialIvStart = challengeTutorialIvStart;
    this.challengeTutorialIvWait = challengeTutorialIvWait;
    this.challengeTutorialRandom = challengeTutorialRandom;
    this.challengeTutorialStart = challengeTutorialStart;
    this.inviteDescStudent = inviteDescStudent;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the ScrollView itself; with attachToParent
    // true the next line adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_challenge_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeTutorialBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error names the first missing view.
    int id;
    // Lookups run in constructor-parameter order, e.g. with both challenge_tutorial_desc and
    // challenge_tutorial_start absent, the error names challenge_tutorial_desc because it is
    // checked second.
    missingId: {
      id = R.id.challenge_tutorial_button;
      Button challengeTutorialButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialButton == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_desc;
      TextView challengeTutorialDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialDesc == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_desc_wait;
      TextView challengeTutorialDescWait = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialDescWait == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_head;
      TextView challengeTutorialHead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialHead == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_iv_share;
      TextView challengeTutorialIvShare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialIvShare == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_iv_start;
      TextView challengeTutorialIvStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialIvStart == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_iv_wait;
      TextView challengeTutorialIvWait = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialIvWait == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_random;
      TextView challengeTutorialRandom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialRandom == null) {
        break missingId;
      }

      id = R.id.challenge_tutorial_start;
      TextView challengeTutorialStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTutorialStart == null) {
        break missingId;
      }

      id = R.id.invite_desc_student;
      TextView inviteDescStudent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inviteDescStudent == null) {
        break missingId;
      }

      // Casting the root to ScrollView means bind rejects a root of any other type with
      // ClassCastException, even after all ten children were found.
      return new ChallengeTutorialBinding((ScrollView) rootView, challengeTutorialButton,
          challengeTutorialDesc, challengeTutorialDescWait, challengeTutorialHead,
          challengeTutorialIvShare, challengeTutorialIvStart, challengeTutorialIvWait,
          challengeTutorialRandom, challengeTutorialStart, inviteDescStudent);
    }
    // getResourceName yields a package:id/entry string, so the message ends in the missing entry,
    // e.g. id/invite_desc_student.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
