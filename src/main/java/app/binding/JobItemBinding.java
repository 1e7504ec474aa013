/*
 * Gives typed access to the views of one item whose root is a CardView: favourite and share icons,
 * a progress bar, date-time, id and title text views, and an image. It offers only bind, so
 * callers inflate the item view themselves, pass it in, and keep their own reference to it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class JobItemBinding {
  private final CardView rootView;

  public final ImageView imgFavJob;

  public final ImageView imgShare;

  public final ProgressBar jobItemProgress;

  public final TextView postDateTime;

  public final TextView postID;

  public final ImageView postImage;

  public final TextView postTitle;

  private JobItemBinding(CardView rootView, ImageView imgFavJob,
      ImageView imgShare, ProgressBar jobItemProgress,
      TextView postDateTime, TextView postID, ImageView postImage,
      TextView postTitle) {
    this.rootView = rootView;
    this.imgFavJob = imgFavJob;
    this.imgShare = imgShare;
    this.jobItemProgress = jobItemProgress;
    this.postDateTime = postDateTime;
    this.postID = postID;
    this.postImage = postImage;
    this.postTitle = postTitle;
  }

  /**
   * Checks the seven ids in a fixed order; a break at postDateTime, for example, means
   * img_fav_job, img_share and jobItemProgress were all found. The root cast to CardView runs only
   * after every lookup succeeds.
   */
  public static JobItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.img_fav_job;
      ImageView imgFavJob = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFavJob == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.jobItemProgress;
      ProgressBar jobItemProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (jobItemProgress == null) {
        break missingId;
      }

      id = R.id.postDateTime;
      TextView postDateTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postDateTime == null) {
        break missingId;
      }

      id = R.id.postID;
      TextView postID = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postID == null) {
        break missingId;
      }

      id = R.id.postImage;
      ImageView postImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.postTitle;
      TextView postTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      return new JobItemBinding((CardView) rootView, imgFavJob, imgShare, jobItemProgress,
          postDateTime, postID, postImage, postTitle);
    }
    // The id left from the failed step is turned into its resource name, so the message names the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
