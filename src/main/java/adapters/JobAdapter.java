/*
 * Shows Job entries as title rows in a RecyclerView. When a row is tapped, it writes that entry
 * into fields of the App object and then starts WebviewActivity. onCreateViewHolder inflates
 * item_exam rows, onBindViewHolder fills in the title and attaches the tap handler, and openPage
 * does the hand-off.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Job;
import com.brarotra.main.ui.webview.WebviewActivity;

import java.util.List;

/**
 * Lists Blogger pages (the exams) by title. A tap opens the page in WebviewActivity, handed over
 * through App's fields as the other Blogger lists do.
 */
public class JobAdapter extends RecyclerView.Adapter<JobAdapter.PageViewHolder> {

    private final Context context;
    /**
     * The list is held by reference, not copied, so changes made to it elsewhere appear only after
     * the adapter is told to refresh.
     */
    private final List<Job> jobs;

    public JobAdapter(Context context, List<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    static class PageViewHolder extends RecyclerView.ViewHolder {
        TextView pageTitle;

        PageViewHolder(View v) {
            super(v);
            pageTitle = v.findViewById(R.id.item_exam_title);
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_exam, parent, false);
        return new PageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        Job page = jobs.get(position);
        holder.pageTitle.setText(page.getTitle());
        // The lambda captures the entry bound now; a recycled row gets a new listener on its next
        // bind, so a tap always opens that row's current entry.
        holder.itemView.setOnClickListener(v -> openPage(page));
    }

    /**
     * The App fields are the hand-off to WebviewActivity: mode "exam", the page id, section title,
     * page title and page URL.
     */
    private void openPage(Job page) {
        // The cast requires the application class to be App; otherwise it throws
        // ClassCastException.
        App app = (App) context.getApplicationContext();
        app.setFirstName("exam");
        app.setLastName(page.getId());
        app.setNickname("Exam");
        app.setAvatar(page.getTitle());
        app.setPhone(page.getUrl());
        // This runs after all five setters, so the App fields describe this entry when the new
        // screen starts; a later tap overwrites them.
        context.startActivity(new Intent(context, WebviewActivity.class));
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }
}
