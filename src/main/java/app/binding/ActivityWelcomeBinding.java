/*
 * Binds the activity_welcome layout to typed fields: a button, a close image, a title, a
 * description and an image. inflate delegates to bind, which looks each of the five children up by
 * id under the root and calls the private constructor only when all are present; the first missing
 * one stops the lookup and raises a NullPointerException naming its id. getRoot returns the
 * RelativeLayout given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityWelcomeBinding {

    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Button welcomeButton;
    @NonNull
    public final ImageView welcomeClose;
    @NonNull
    public final TextView welcomeDesc;
    @NonNull
    public final ImageView welcomeImage;
    @NonNull
    public final TextView welcomeTitle;

    private ActivityWelcomeBinding(@NonNull RelativeLayout rootView,
                                             @NonNull Button welcomeButton, @NonNull ImageView welcomeClose,
                                             @NonNull TextView welcomeDesc, @NonNull ImageView welcomeImage,
                                             @NonNull TextView welcomeTitle) {
        this.rootView = rootView;
        this.welcomeButton = welcomeButton;
        this.welcomeClose = welcomeClose;
        this.welcomeDesc = welcomeDesc;
        this.welcomeImage = welcomeImage;
        this.welcomeTitle = welcomeTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the layout root, not the parent, is returned and passed to
        // bind; addView attaches it afterwards when requested.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View rootView) {
        // Look up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            // id is updated before every lookup so a break leaves the failing one in it; for
            // instance, if welcome_button and welcome_close exist but welcome_desc does not, the
            // message names welcome_desc and the image and title are never looked up.
            id = R.id.welcome_button;
            Button welcomeButton = ViewBindings.findChildViewById(rootView, id);
            if (welcomeButton == null) {
                break missingId;
            }

            id = R.id.welcome_close;
            ImageView welcomeClose = ViewBindings.findChildViewById(rootView, id);
            if (welcomeClose == null) {
                break missingId;
            }

            id = R.id.welcome_desc;
            TextView welcomeDesc = ViewBindings.findChildViewById(rootView, id);
            if (welcomeDesc == null) {
                break missingId;
            }

            id = R.id.welcome_image;
            ImageView welcomeImage = ViewBindings.findChildViewById(rootView, id);
            if (welcomeImage == null) {
                break missingId;
            }

            id = R.id.welcome_title;
            TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
            if (welcomeTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a RelativeLayout.
            return new ActivityWelcomeBinding((RelativeLayout) rootView, welcomeButton, welcomeClose,
                    welcomeDesc, welcomeImage, welcomeTitle);
        }
        // getResourceName maps the numeric id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
