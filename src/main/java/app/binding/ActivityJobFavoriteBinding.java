/*
 * Binds the activity_job_favorite layout to typed fields: an ad container, an empty-state layout,
 * a RecyclerView and a nested toolbar binding. Both inflate overloads end in bind, which looks
 * each child up by id under the given root and creates the nested ToolbarBinding before the
 * private constructor runs. An instance exists only when every lookup succeeded; otherwise bind
 * throws and nothing is built. getRoot returns the same root view that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityJobFavoriteBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final RecyclerView favoriteRecyclerView;
    @NonNull
    public final ToolbarBinding pageToolbar;

    /**
     * Private so bind is the only way to build an instance.
     */
    private ActivityJobFavoriteBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull FrameLayout adContainer,
                                             @NonNull LinearLayout emptyView,
                                             @NonNull ToolbarBinding pageToolbar,
                                             @NonNull RecyclerView favoriteRecyclerView) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.emptyView = emptyView;
        this.pageToolbar = pageToolbar;
        this.favoriteRecyclerView = favoriteRecyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJobFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJobFavoriteBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced to false so the returned view is the layout root that bind needs;
        // attaching, when asked for, is done by the explicit addView below.
        View root = inflater.inflate(R.layout.activity_job_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJobFavoriteBinding bind(@NonNull View rootView) {
        // Look up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            // id is set before each lookup so that a break leaves it naming the view that failed;
            // for example, if the ad container is found but the empty view is not, id holds
            // job_fav_empty_view when control leaves the block.
            id = R.id.ad_container_job_favorite;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.job_fav_empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.job_fav_page_toolbar;
            View pageToolbar = ViewBindings.findChildViewById(rootView, id);
            if (pageToolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_pageToolbar = ToolbarBinding.bind(pageToolbar);

            id = R.id.job_favorite_recyclerview;
            RecyclerView favoriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (favoriteRecyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a
            // ConstraintLayout, even when every child was found.
            return new ActivityJobFavoriteBinding((ConstraintLayout) rootView, adContainer, emptyView,
                    binding_pageToolbar, favoriteRecyclerView);
        }
        // Reached only by a break; getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
