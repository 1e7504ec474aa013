/*
 * Inflates or wraps the activity_video layout and exposes its RelativeLayout root, an ad
 * FrameLayout, a ProgressBar, a RecyclerView and a nested toolbar binding. Both inflate overloads
 * call bind. bind finds each id in order, throws NullPointerException naming the first missing
 * one, and otherwise hands the views to the private constructor. Several public field names do not
 * follow their layout ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class VideoBinding {
    private final RelativeLayout rootView;

    /**
     * The field name adContainer differs from both the layout id ad_container_video and the
     * constructor parameter adContainerVideo. Likewise progressBar maps to video_progressbar and
     * videoList to video_recyclerview.
     */
    public final FrameLayout adContainer;

    public final ProgressBar progressBar;

    public final RecyclerView videoList;

    public final ToolbarBinding videoToolbar;

    /**
     * Parameter names follow the layout ids while the fields use shorter names, so the mapping
     * holds only through the assignments below.
     */
    private VideoBinding(RelativeLayout rootView,
            FrameLayout adContainerVideo, ProgressBar videoProgressbar,
            RecyclerView videoRecyclerview, ToolbarBinding videoToolbar) {
        this.rootView = rootView;
        this.adContainer = adContainerVideo;
        this.progressBar = videoProgressbar;
        this.videoList = videoRecyclerview;
        this.videoToolbar = videoToolbar;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static VideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; bind receives the layout root whether or not it is then added to
        // parent.
        View root = inflater.inflate(R.layout.activity_video, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_container_video;
            FrameLayout adContainerVideo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainerVideo == null) {
                break missingId;
            }

            id = R.id.video_progressbar;
            ProgressBar videoProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (videoProgressbar == null) {
                break missingId;
            }

            id = R.id.video_recyclerview;
            RecyclerView videoRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (videoRecyclerview == null) {
                break missingId;
            }

            id = R.id.video_toolbar;
            // Plain View, because it goes to ToolbarBinding.bind instead of being cast.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Built last, after the ad container, progress bar and list were found. An exception
            // thrown inside it propagates out of bind.
            ToolbarBinding videoToolbar = ToolbarBinding.bind(toolbarView);

            return new VideoBinding((RelativeLayout) rootView, adContainerVideo, videoProgressbar,
                    videoRecyclerview, videoToolbar);
        }
        // With only video_progressbar missing, id holds R.id.video_progressbar here and the
        // message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
