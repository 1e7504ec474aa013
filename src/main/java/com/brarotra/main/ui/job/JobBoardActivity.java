/*
 * Shows a two-column grid of job boards read from the bundled boards.json asset, with an adaptive
 * banner ad underneath. loadBoards parses the asset into Board objects and hands them to the
 * nested BoardAdapter. BoardAdapter binds each board's name and loads its image with Glide.
 * Tapping a board calls openBoard, which maps the board name to a title and a label-filtered
 * Blogger posts URL, starts JobActivity with them and logs an analytics event. The ad follows the
 * same deferred build-and-lifecycle pattern as the other job screens.
 */
package com.brarotra.main.ui.job;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.JobBoardBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarotra.main.R;
import com.brarotra.main.model.Board;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobBoardActivity extends AppCompatActivity {

    /**
     * Created in loadAd after layout; it stays null until then, so the lifecycle methods check for
     * null.
     */
    private AdView adView;
    private JobBoardBinding binding;


    /**
     * Reports whether a Glide load may start for this context. Null gives false. An Activity must
     * be neither destroyed nor finishing. Any other kind of context is accepted. Glide raises an
     * error when a load is started for a destroyed activity, which is why onBindViewHolder checks
     * this first.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity was destroyed or is finishing
            return !activity.isDestroyed() && !activity.isFinishing();
        }

        return true;
    }


    /**
     * Replaces any previous banner with a new one sized to the container and requests an ad for
     * it.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        binding.adContainerJobBoard.removeAllViews();
        binding.adContainerJobBoard.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Expects an object whose "boards" array holds objects with string fields "name" and "image";
     * the name is later matched in openBoard.
     */
    private void loadBoards() {
        List<Board> boardsList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(readBoardsJson());
            JSONArray boards = obj.getJSONArray("boards");
            // If an entry lacks "name" or "image", getString throws, and the loop stops at that
            // entry. Because an adapter is set after each entry, the entries before it stay on
            // screen. With an empty array, no adapter is set at all.
            for (int i = 0; i < boards.length(); i++) {
                JSONObject singleBoard = boards.getJSONObject(i);
                String title = singleBoard.getString("name");
                String logoUrl = singleBoard.getString("image");

                Board board = new Board();
                board.setName(title);
                board.setImage(logoUrl);
                boardsList.add(board);

                // A new adapter wrapping the growing list is set after every entry, so after the
                // last pass the grid shows every parsed board.
                BoardAdapter adapter = new BoardAdapter(boardsList);
                binding.jobBoardRecyclerview.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a board name from boards.json to a screen title and a Blogger posts URL filtered by
     * label. Spaces in labels are percent-encoded as %20.
     */
    private void openBoard(String name) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, JobActivity.class);

        // Case labels must match the JSON "name" values exactly. An unknown name adds no extras,
        // so JobActivity gets a null title and falls back to its unfiltered default URL, and the
        // analytics bundle stays empty.
        switch (name) {
            case "SSC":
                // section_name identifies the board in the analytics event logged below.
                bundle.putString("section_name", "board_SSC");
                intent.putExtra("title", "SSC Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=SSC%20Recruitment&key=YOUR_API_KEY");
                break;
            case "UPSC":
                bundle.putString("section_name", "board_UPSC");
                intent.putExtra("title", "UPSC Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=UPSC&key=YOUR_API_KEY");
                break;
            case "Teacher Jobs":
                bundle.putString("section_name", "board_Teacher_Jobs");
                intent.putExtra("title", "Teachers Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Teacher%20Recruitment&key=YOUR_API_KEY");
                break;
            case "Defence":
                bundle.putString("section_name", "board_Defence");
                intent.putExtra("title", "Defence Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Defence%20Jobs&key=YOUR_API_KEY");
                break;

            case "Police Bharti":
                bundle.putString("section_name", "board_Police_Bharti");
                intent.putExtra("title", "Police Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Police%20Department%20Bharti&key=YOUR_API_KEY");
                break;

            case "GPSC":
                bundle.putString("section_name", "board_GPSC");
                intent.putExtra("title", "GPSC Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=GPSC&key=YOUR_API_KEY");
                break;
            case "SPIPA":
                bundle.putString("section_name", "board_SPIPA");
                intent.putExtra("title", "SPIPA Updates");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=SPIPA&key=YOUR_API_KEY");
                break;

            case "Railway Jobs":
                bundle.putString("section_name", "board_Railway");
                intent.putExtra("title", "Railway Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Railway%20Jobs&key=YOUR_API_KEY");
                break;

            case "GSSSB":
                bundle.putString("section_name", "board_GSSSB");
                intent.putExtra("title", "GSSSB Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=GSSSB&key=YOUR_API_KEY");
                break;

            case "GSRTC":
                bundle.putString("section_name", "board_GSRTC");
                intent.putExtra("title", "GSRTC Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=GSRTC&key=YOUR_API_KEY");
                break;

            case "IBPS":
                bundle.putString("section_name", "board_IBPS");
                intent.putExtra("title", "IBPS Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=IBPS&key=YOUR_API_KEY");
                break;

            case "Post Dept.":
                bundle.putString("section_name", "board_Post_Dept");
                intent.putExtra("title", "Post Department Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Indian%20Postal%20Department&key=YOUR_API_KEY");
                break;

            case "GPSSB":
                bundle.putString("section_name", "board_GPSSB");
                intent.putExtra("title", "Panchayat Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=GPSSB&key=YOUR_API_KEY");
                break;
            case "High Court":
                bundle.putString("section_name", "board_High_Court");
                intent.putExtra("title", "Gujarat High Court Jobs");
                intent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Gujarat%20High%20Court%20Recruitment&key=YOUR_API_KEY");
                break;
        }
        // The activity is started before the event is logged. The event carries the section_name
        // chosen above.
        startActivity(intent);
        AnalyticsLogger.logEvent(this, "job_section_viewed", bundle);
    }

    /**
     * Converts the container's width in pixels to dp and asks the SDK for an anchored adaptive
     * banner of that width.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // The width is 0 before layout, which is why loadAd is posted to the container rather than
        // called directly.
        float adWidthPixels = binding.adContainerJobBoard.getWidth();

        // Falls back to the full screen width when the container has not been measured yet.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads the whole boards.json asset into a UTF-8 string, or returns null if the asset cannot
     * be opened or read.
     */
    public String readBoardsJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("boards.json");

            // available() is taken as the size of the whole asset, and the buffer is sized to it.
            int size = is.available();

            byte[] buffer = new byte[size];

            // A single read() call is made to fill the buffer; its return value is not checked.
            is.read(buffer);

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = JobBoardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.jobBoardToolbar.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Board wise Jobs");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Posted so the ad is sized after the container has been laid out.
        binding.adContainerJobBoard.post(this::loadAd);

        // Set GridLayoutManager
        binding.jobBoardRecyclerview.setHasFixedSize(true);
        // Two columns. The item decoration below hardcodes the same column count, so the two must
        // change together.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        binding.jobBoardRecyclerview.setLayoutManager(gridLayoutManager);

        // Add ItemDecoration for margins
        int spacingInPixels = 16;
        binding.jobBoardRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // For views being removed this gives NO_POSITION (-1), which the else branch
                // handles by zeroing all offsets.
                int position = parent.getChildAdapterPosition(view);
                if (position >= 0) {


                    int spacing = spacingInPixels;
                    // Splits the spacing so that outer edges get the full amount and the gap
                    // between columns totals it once. With 16 px, column 0 gets left 16 and right
                    // 8, column 1 gets left 8 and right 16, so the middle gap is 8 + 8 = 16.
                    int column = position % 2;
                    outRect.left = spacing - column * spacing / 2;
                    outRect.right = (column + 1) * spacing / 2;

                    // Only the first row, positions 0 and 1, gets top spacing. Rows below are
                    // separated by the bottom spacing of the row above.
                    if (position < 2) {
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
        });

        loadBoards();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Binds Board objects to item_board views. Clicks are routed back to the activity's openBoard.
     */
    private class BoardAdapter extends RecyclerView.Adapter<BoardViewHolder> {

        /**
         * The list built in loadBoards, held by reference rather than copied.
         */
        private final List<Board> boards;

        BoardAdapter(List<Board> boards) {
            this.boards = boards;
        }

        @Override
        public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.item_board, parent, false);
            return new BoardViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(BoardViewHolder holder, int position) {
            // The name is captured in the click lambda below, so each row opens the board it was
            // bound with.
            String name = boards.get(position).getName();
            String imageUrl = boards.get(position).getImage();
            holder.bindTitle(name);

            // Skips the image load once the activity is finishing or destroyed, which can happen
            // while binds are still running. The placeholder and error drawables keep the app logo
            // in the slot while the image loads or if it fails.
            if (isActivityAlive(JobBoardActivity.this))
                Glide.with(JobBoardActivity.this)
                        .setDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.only_logo_512)
                                .error(R.drawable.only_logo_512))
                        .load(imageUrl)
                        .into(holder.boardImage);


            holder.itemView.setOnClickListener(v -> onBoardClicked(name, v));
        }

        /**
         * The view argument is not used; only the board name decides which screen opens.
         */
        private void onBoardClicked(String boardName, View v) {
            openBoard(boardName);
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position gets its own view type, so holders are never reused across positions. The
         * grid still works, but without recycling between rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Holds the image view found once at creation. The title view is looked up on each bind.
     */
    private static class BoardViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView boardImage;

        BoardViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.boardImage = rootView.findViewById(R.id.item_board_image);
        }

        /**
         * Looks up the title view on every call and sets the board name on it.
         */
        void bindTitle(String title) {
            TextView titleTextView = rootView.findViewById(R.id.item_board_title);
            titleTextView.setText(title);
        }
    }
}
