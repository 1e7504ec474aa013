/*
 * Inflates or wraps the activity_job_board layout and exposes its RelativeLayout root, an ad
 * FrameLayout, a RecyclerView and a nested toolbar binding. The inflate overloads delegate to
 * bind, which finds each view by id in order. A missing id throws NullPointerException with its
 * resource name; success stores the views in final fields through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class JobBoardBinding {
    private final RelativeLayout rootView;

    public final FrameLayout adContainerJobBoard;

    public final RecyclerView jobBoardRecyclerview;

    /**
     * Nested binding over the view with id job_board_toolbar. It is the last lookup in bind, so it
     * is built only after the ad container and the list were found.
     */
    public final ToolbarBinding jobBoardToolbar;

    private JobBoardBinding(RelativeLayout rootView,
            FrameLayout adContainerJobBoard, RecyclerView jobBoardRecyclerview,
            ToolbarBinding jobBoardToolbar) {
        this.rootView = rootView;
        this.adContainerJobBoard = adContainerJobBoard;
        this.jobBoardRecyclerview = jobBoardRecyclerview;
        this.jobBoardToolbar = jobBoardToolbar;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static JobBoardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JobBoardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached so attaching stays under attachToParent; a true flag with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.activity_job_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static JobBoardBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_container_job_board;
            FrameLayout adContainerJobBoard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainerJobBoard == null) {
                break missingId;
            }

            id = R.id.job_board_recyclerview;
            RecyclerView jobBoardRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (jobBoardRecyclerview == null) {
                break missingId;
            }

            id = R.id.job_board_toolbar;
            // Kept as a plain View because ToolbarBinding.bind receives it instead of a cast.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ToolbarBinding jobBoardToolbar = ToolbarBinding.bind(toolbarView);

            // The root is cast to RelativeLayout only after every child was found, so a root of
            // another type throws ClassCastException here rather than earlier.
            return new JobBoardBinding((RelativeLayout) rootView, adContainerJobBoard,
                    jobBoardRecyclerview, jobBoardToolbar);
        }
        // When the ad container and the toolbar are both absent, the block exits at the first
        // check, so id holds R.id.ad_container_job_board and only that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
