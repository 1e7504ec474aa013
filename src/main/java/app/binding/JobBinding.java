/*
 * Inflates or wraps the activity_job layout and keeps typed references to its ConstraintLayout
 * root, an ad FrameLayout, a nested toolbar binding, a RecyclerView and a ProgressBar. inflate
 * builds the tree and delegates to bind. bind checks each id in order, throws NullPointerException
 * naming the first absent one, and otherwise builds the immutable binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class JobBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout adContainerJob;

    /**
     * Nested binding for the view with id jobs_page_toolbar; the field name does not follow that
     * id.
     */
    public final ToolbarBinding toolbar;

    public final RecyclerView postList;

    public final ProgressBar spinKit;

    private JobBinding(ConstraintLayout rootView,
            FrameLayout adContainerJob, ToolbarBinding toolbar,
            RecyclerView postList, ProgressBar spinKit) {
        this.rootView = rootView;
        this.adContainerJob = adContainerJob;
        this.toolbar = toolbar;
        this.postList = postList;
        this.spinKit = spinKit;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static JobBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JobBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; attaching is a separate step, so bind receives the layout
        // root either way.
        View root = inflater.inflate(R.layout.activity_job, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static JobBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_container_job;
            FrameLayout adContainerJob = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainerJob == null) {
                break missingId;
            }

            id = R.id.jobs_page_toolbar;
            // Fetched as a plain View because it is handed to ToolbarBinding.bind rather than cast
            // here.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Runs before the postList and spin_kit lookups. An exception thrown inside
            // ToolbarBinding.bind propagates out of bind, and those later checks never run.
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

            id = R.id.postList;
            RecyclerView postList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (postList == null) {
                break missingId;
            }

            id = R.id.spin_kit;
            ProgressBar spinKit = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (spinKit == null) {
                break missingId;
            }

            return new JobBinding((ConstraintLayout) rootView, adContainerJob, toolbar, postList,
                    spinKit);
        }
        // If spin_kit is the only absent view, id still holds R.id.spin_kit here and the message
        // carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
