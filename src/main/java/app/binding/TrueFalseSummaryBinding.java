/*
 * Inflates or wraps the activity_true_false_summary layout and exposes its ConstraintLayout root,
 * an ad FrameLayout, an OK button, a ProgressBar, a RecyclerView, a score TextView and a nested
 * toolbar binding. inflate creates the tree and hands it to bind. bind resolves each id in order
 * inside a labeled block, throws NullPointerException naming the first absent id, and otherwise
 * passes the views to the private constructor. The fields are final and set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

public final class TrueFalseSummaryBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout adContainerTrueFalseSummary;

    public final Button tfSummaryOk;

    public final ProgressBar tfSummaryProgressbar;

    public final RecyclerView tfSummaryRecyclerview;

    /**
     * A single TextView with id tf_summary_score, separate from the list in tfSummaryRecyclerview.
     */
    public final TextView tfSummaryScore;

    /**
     * Nested binding over the view with id tf_summary_toolbar. It is looked up last, after all
     * direct views were found.
     */
    public final ToolbarBinding tfSummaryToolbar;

    /**
     * Assignment is positional. tfSummaryOk and tfSummaryScore have different types, but
     * reordering arguments of the same type in bind would compile and misplace fields.
     */
    private TrueFalseSummaryBinding(ConstraintLayout rootView,
            FrameLayout adContainerTrueFalseSummary, Button tfSummaryOk,
            ProgressBar tfSummaryProgressbar, RecyclerView tfSummaryRecyclerview,
            TextView tfSummaryScore, ToolbarBinding tfSummaryToolbar) {
        this.rootView = rootView;
        this.adContainerTrueFalseSummary = adContainerTrueFalseSummary;
        this.tfSummaryOk = tfSummaryOk;
        this.tfSummaryProgressbar = tfSummaryProgressbar;
        this.tfSummaryRecyclerview = tfSummaryRecyclerview;
        this.tfSummaryScore = tfSummaryScore;
        this.tfSummaryToolbar = tfSummaryToolbar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TrueFalseSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TrueFalseSummaryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the attachToParent flag below decides whether parent.addView
        // runs.
        View root = inflater.inflate(R.layout.activity_true_false_summary, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, or it throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for the first missing id, and ClassCastException for a root that
     * is not a ConstraintLayout or a child of an unexpected class.
     */
    public static TrueFalseSummaryBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_container_true_false_summary;
            FrameLayout adContainerTrueFalseSummary = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainerTrueFalseSummary == null) {
                break missingId;
            }

            id = R.id.tf_summary_ok;
            Button tfSummaryOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tfSummaryOk == null) {
                break missingId;
            }

            id = R.id.tf_summary_progressbar;
            ProgressBar tfSummaryProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (tfSummaryProgressbar == null) {
                break missingId;
            }

            id = R.id.tf_summary_recyclerview;
            RecyclerView tfSummaryRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (tfSummaryRecyclerview == null) {
                break missingId;
            }

            id = R.id.tf_summary_score;
            TextView tfSummaryScore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tfSummaryScore == null) {
                break missingId;
            }

            id = R.id.tf_summary_toolbar;
            // Left as a View because ToolbarBinding.bind receives it rather than a cast here.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates out of this method unchanged and is
            // not turned into the missing-view message below.
            ToolbarBinding tfSummaryToolbar = ToolbarBinding.bind(toolbarView);

            // The root cast happens only here, after every child passed its check.
            return new TrueFalseSummaryBinding((ConstraintLayout) rootView,
                    adContainerTrueFalseSummary, tfSummaryOk, tfSummaryProgressbar,
                    tfSummaryRecyclerview, tfSummaryScore, tfSummaryToolbar);
        }
        // If tf_summary_recyclerview is absent, the break leaves id equal to
        // R.id.tf_summary_recyclerview. The thrown message then ends with that entry's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
