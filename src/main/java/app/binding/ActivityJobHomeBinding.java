/*
 * Binds the activity_job_home layout to typed fields: a search field with its image, an ad
 * container, a nested toolbar binding, and a set of CardView and LinearLayout entries. inflate
 * inflates the layout and delegates to bind, which resolves every child by id under the root in a
 * fixed order and calls the private constructor only after all of them are found. The first id
 * that fails ends the lookup with a NullPointerException naming it, so a partly bound object never
 * exists. getRoot returns the RelativeLayout that bind was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

public final class ActivityJobHomeBinding {

    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final CardView allUpdates;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final CardView answerKeys;
    @NonNull
    public final CardView boards;
    @NonNull
    public final CardView callLetters;
    @NonNull
    public final CardView currentJobs;
    @NonNull
    public final CardView examDate;
    @NonNull
    public final CardView examSyllabus;
    /**
     * Four entries (home10Pass, home12Pass, graduate and otherQualification) are LinearLayouts
     * while the others are CardViews; bind assigns each lookup to these exact types, so a view of
     * another type under that id fails at the assignment with ClassCastException.
     */
    @NonNull
    public final LinearLayout home10Pass;
    @NonNull
    public final LinearLayout home12Pass;
    @NonNull
    public final CardView jobsGujarat;
    @NonNull
    public final CardView jobsIndia;
    @NonNull
    public final LinearLayout graduate;
    @NonNull
    public final LinearLayout otherQualification;
    /**
     * A nested binding built from the included toolbar view, not the raw View itself.
     */
    @NonNull
    public final ToolbarBinding pageToolbar;
    @NonNull
    public final CardView result;
    @NonNull
    public final ImageView searchImage;
    @NonNull
    public final EditText searchTextView;

    /**
     * Private so only bind constructs it. Parameters follow the order in which bind looks views
     * up, which differs from the field declaration order, so arguments must be matched by name
     * when a view is added or removed.
     */
    private ActivityJobHomeBinding(@NonNull RelativeLayout rootView,
                                         @NonNull FrameLayout adContainer, @NonNull LinearLayout home10Pass,
                                         @NonNull LinearLayout home12Pass, @NonNull CardView allUpdates,
                                         @NonNull CardView answerKeys, @NonNull CardView boards,
                                         @NonNull CardView callLetters, @NonNull CardView currentJobs,
                                         @NonNull CardView examDate, @NonNull CardView examSyllabus,
                                         @NonNull LinearLayout graduate, @NonNull CardView jobsGujarat,
                                         @NonNull CardView jobsIndia, @NonNull LinearLayout otherQualification,
                                         @NonNull ToolbarBinding pageToolbar, @NonNull CardView result,
                                         @NonNull ImageView searchImage, @NonNull EditText searchTextView) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.home10Pass = home10Pass;
        this.home12Pass = home12Pass;
        this.allUpdates = allUpdates;
        this.answerKeys = answerKeys;
        this.boards = boards;
        this.callLetters = callLetters;
        this.currentJobs = currentJobs;
        this.examDate = examDate;
        this.examSyllabus = examSyllabus;
        this.graduate = graduate;
        this.jobsGujarat = jobsGujarat;
        this.jobsIndia = jobsIndia;
        this.otherQualification = otherQualification;
        this.pageToolbar = pageToolbar;
        this.result = result;
        this.searchImage = searchImage;
        this.searchTextView = searchTextView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJobHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJobHomeBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so inflate returns the layout root rather than the
        // parent; bind needs that root, and attaching is done afterwards by addView when
        // requested.
        View root = inflater.inflate(R.layout.activity_job_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJobHomeBinding bind(@NonNull View rootView) {
        // Look up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            // Lookups run in the order below and id always holds the one being tried, so only the
            // first missing view is reported. For example, if both job_home_boards and
            // job_home_result are missing, the break happens at boards, since it is looked up
            // earlier, and result is never checked.
            id = R.id.ad_container_job_home;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.job_home_10_pass;
            LinearLayout home10Pass = ViewBindings.findChildViewById(rootView, id);
            if (home10Pass == null) {
                break missingId;
            }

            id = R.id.job_home_12_pass;
            LinearLayout home12Pass = ViewBindings.findChildViewById(rootView, id);
            if (home12Pass == null) {
                break missingId;
            }

            id = R.id.job_home_all_updates;
            CardView allUpdates = ViewBindings.findChildViewById(rootView, id);
            if (allUpdates == null) {
                break missingId;
            }

            id = R.id.job_home_answer_keys;
            CardView answerKeys = ViewBindings.findChildViewById(rootView, id);
            if (answerKeys == null) {
                break missingId;
            }

            id = R.id.job_home_boards;
            CardView boards = ViewBindings.findChildViewById(rootView, id);
            if (boards == null) {
                break missingId;
            }

            id = R.id.job_home_call_letters;
            CardView callLetters = ViewBindings.findChildViewById(rootView, id);
            if (callLetters == null) {
                break missingId;
            }

            id = R.id.job_home_current_jobs;
            CardView currentJobs = ViewBindings.findChildViewById(rootView, id);
            if (currentJobs == null) {
                break missingId;
            }

            id = R.id.job_home_exam_date;
            CardView examDate = ViewBindings.findChildViewById(rootView, id);
            if (examDate == null) {
                break missingId;
            }

            id = R.id.job_home_exam_syllabus;
            CardView examSyllabus = ViewBindings.findChildViewById(rootView, id);
            if (examSyllabus == null) {
                break missingId;
            }

            id = R.id.job_home_graduate;
            LinearLayout graduate = ViewBindings.findChildViewById(rootView, id);
            if (graduate == null) {
                break missingId;
            }

            id = R.id.job_home_jobs_gujarat;
            CardView jobsGujarat = ViewBindings.findChildViewById(rootView, id);
            if (jobsGujarat == null) {
                break missingId;
            }

            id = R.id.job_home_jobs_india;
            CardView jobsIndia = ViewBindings.findChildViewById(rootView, id);
            if (jobsIndia == null) {
                break missingId;
            }

            id = R.id.job_home_other_qualification;
            LinearLayout otherQualification = ViewBindings.findChildViewById(rootView, id);
            if (otherQualification == null) {
                break missingId;
            }

            // The toolbar is first looked up as a plain View so that a missing one goes through
            // the same break path before any nested binding is attempted.
            id = R.id.job_home_page_page_toolbar;
            View pageToolbar = ViewBindings.findChildViewById(rootView, id);
            if (pageToolbar == null) {
                break missingId;
            }
            // ToolbarBinding.bind runs only once the toolbar view is known to be non-null; any
            // exception it throws propagates from this method instead of going through the
            // missingId path.
            ToolbarBinding binding_pageToolbar = ToolbarBinding.bind(pageToolbar);

            id = R.id.job_home_result;
            CardView result = ViewBindings.findChildViewById(rootView, id);
            if (result == null) {
                break missingId;
            }

            id = R.id.job_home_search_image;
            ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
            if (searchImage == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all eighteen children were found.
            id = R.id.job_home_search_text_view;
            EditText searchTextView = ViewBindings.findChildViewById(rootView, id);
            if (searchTextView == null) {
                break missingId;
            }

            // Casting the root to RelativeLayout throws ClassCastException if bind was handed a
            // root of another type.
            return new ActivityJobHomeBinding((RelativeLayout) rootView, adContainer, home10Pass,
                    home12Pass, allUpdates, answerKeys, boards, callLetters, currentJobs, examDate,
                    examSyllabus, graduate, jobsGujarat, jobsIndia, otherQualification,
                    binding_pageToolbar, result, searchImage, searchTextView);
        }
        // Reached only through a break from the block above; getResourceName converts the failing
        // numeric id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
