/*
 * Gives typed access to a row of five social network icons held in a LinearLayout. There is no
 * inflate method, so callers must pass bind a view tree that already contains the icons; bind
 * checks the five ids in order and builds the object only when all are present.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class SocialIconsBinding {
  /**
   * Cast from the view given to bind, so that view itself must be a LinearLayout, not merely
   * contain one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView facebookIcon;

  @NonNull
  public final ImageView instagramIcon;

  @NonNull
  public final ImageView telegramIcon;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final ImageView youtubeIcon;

  private SocialIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView facebookIcon,
      @NonNull ImageView instagramIcon, @NonNull ImageView telegramIcon,
      @NonNull ImageView twitterIcon, @NonNull ImageView youtubeIcon) {
    this.rootView = rootView;
    this.facebookIcon = facebookIcon;
    this.instagramIcon = instagramIcon;
    this.telegramIcon = telegramIcon;
    this.twitterIcon = twitterIcon;
    this.youtubeIcon = youtubeIcon;
  }

  @NonNull
  public static SocialIconsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Because each check assigns id first, a break reports the first absent icon; with Instagram
    // and YouTube both missing, the error names social_icon_instagram.
    missingId: {
      id = R.id.social_icon_facebook;
      ImageView facebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (facebookIcon == null) {
        break missingId;
      }

      id = R.id.social_icon_instagram;
      ImageView instagramIcon = ViewBindings.findChildViewById(rootView, id);
      if (instagramIcon == null) {
        break missingId;
      }

      id = R.id.social_icon_telegram;
      ImageView telegramIcon = ViewBindings.findChildViewById(rootView, id);
      if (telegramIcon == null) {
        break missingId;
      }

      id = R.id.social_icon_twitter;
      ImageView twitterIcon = ViewBindings.findChildViewById(rootView, id);
      if (twitterIcon == null) {
        break missingId;
      }

      id = R.id.social_icon_youtube;
      ImageView youtubeIcon = ViewBindings.findChildViewById(rootView, id);
      if (youtubeIcon == null) {
        break missingId;
      }

      return new SocialIconsBinding((LinearLayout) rootView, facebookIcon, instagramIcon,
          telegramIcon, twitterIcon, youtubeIcon);
    }
    // Reached only via a break, so id always refers to one of the five icon ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
