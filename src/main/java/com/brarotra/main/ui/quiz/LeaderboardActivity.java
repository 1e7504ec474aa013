/*
 * Ranks the top ten userData documents across all users by totalScore, using a collection-group
 * query. The first three fill fixed header views and the rest appear as numbered rows, with an
 * adaptive anchored banner ad in its own container. onCreate binds views, posts ad loading until
 * the container has a width, caches the header views and runs the query once. The success callback
 * builds a LeaderboardAdapter, and the ad is paused, resumed and destroyed with the activity
 * lifecycle.
 */
package com.brarotra.main.ui.quiz;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.brarotra.main.R;
import com.brarotra.main.model.Leaderboard;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import app.binding.LeaderboardBinding;

public class LeaderboardActivity extends AppCompatActivity {

  private LeaderboardAdapter adapter;

  private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

  private AdView adView;

  private LeaderboardBinding binding;
  private TextView firstPlaceName, secondPlaceName, thirdPlaceName;
  private TextView firstPlaceScore, secondPlaceScore, thirdPlaceScore;

  /**
   * Converts the container width from pixels to dp for the adaptive banner. Before layout the
   * width is 0, so the screen width is used instead. For example, 1080 px at density 2.75 gives
   * (int) 392.7 = 392 dp.
   */
  private AdSize getAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;

    float adWidthPixels = binding.adViewContainer.getWidth();
    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }

    int adWidth = (int) (adWidthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LeaderboardActivity.this, adWidth);
  }

  /**
   * Each setter calls findViewById every time it runs, since no view references are cached.
   */
  private static class LeaderboardViewHolder extends RecyclerView.ViewHolder {

    private final View rowView;

    LeaderboardViewHolder(View rowView) {
      super(rowView);
      this.rowView = rowView;
    }

    void setName(String name) {
      TextView nameView = rowView.findViewById(R.id.item_leaderboard_name);
      nameView.setText(name);
    }

    void setScore(String score) {
      TextView scoreView = rowView.findViewById(R.id.item_leaderboard_score);
      scoreView.setText(score);
    }

    void setRank(String rank) {
      TextView rankView = rowView.findViewById(R.id.item_leaderboard_rank);
      rankView.setText(rank);
    }
  }

  private class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardViewHolder> {

    private final List<Leaderboard> leaderboards;

    LeaderboardAdapter(List<Leaderboard> leaderboards) {
      this.leaderboards = leaderboards;
    }

    /**
     * Giving every position its own view type stops holders from being shared between positions. A
     * top-three holder shrunk to 0×0 is therefore never reused for a normal row.
     */
    @Override
    public int getItemViewType(int position) {
      return position;
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new LeaderboardViewHolder(
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_leaderboard, parent, false)
      );
    }

    @Override
    public void onBindViewHolder(LeaderboardViewHolder holder, int position) {
      // Ranks count from one, so position 3, the first visible row, shows "4".
      String rank = String.valueOf(position + 1);
      String name = leaderboards.get(position).getName().toUpperCase();
      String score = String.valueOf(leaderboards.get(position).getTotalScore());

      // Binding any of the first three positions fills every header slot the list can supply. The
      // size checks stop a list of one or two entries from indexing past its end. The row itself
      // is hidden and shrunk to 0×0 so it takes no space.
      if (position == 0 || position == 1 || position == 2) {
        // the top three are shown in the header instead of as rows
        holder.itemView.setVisibility(View.GONE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

        firstPlaceName.setText(leaderboards.get(0).getName().toUpperCase());
        firstPlaceScore.setText(String.valueOf(leaderboards.get(0).getTotalScore()));

        if (leaderboards.size() > 1) {
          secondPlaceName.setText(leaderboards.get(1).getName().toUpperCase());
          secondPlaceScore.setText(String.valueOf(leaderboards.get(1).getTotalScore()));
        }

        if (leaderboards.size() > 2) {
          thirdPlaceName.setText(leaderboards.get(2).getName().toUpperCase());
          thirdPlaceScore.setText(String.valueOf(leaderboards.get(2).getTotalScore()));
        }
      } else {
        // Visibility and full-width size are set explicitly, so a normal row always shows
        // regardless of earlier state.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setLayoutParams(
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
        holder.setName(name);
        holder.setScore(score);
        holder.setRank(rank);
      }
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemCount() {
      return leaderboards.size();
    }

  }

  private void onLeaderboardLoaded(QuerySnapshot snapshots) {
    // On a null or empty result nothing changes, so the progress bar stays visible and no adapter
    // is attached.
    if (snapshots != null && !snapshots.isEmpty()) {
      List<Leaderboard> leaderboards = new ArrayList<>();
      for (DocumentSnapshot document : snapshots) {
        // Documents arrive in the query's descending totalScore order, which the adapter relies on
        // when it turns positions into ranks.
        leaderboards.add(document.toObject(Leaderboard.class));
      }

      adapter = new LeaderboardAdapter(leaderboards);
      binding.recyclerView.setAdapter(adapter);

      binding.progressBar.setVisibility(View.GONE);
    }
  }

  private void onLoadError(Exception e) {
    Toast.makeText(
        LeaderboardActivity.this, "Error while loading leaderboard. Please retry", Toast.LENGTH_SHORT
    ).show();
    binding.progressBar.setVisibility(View.GONE);
  }

  /**
   * Runs from a post in onCreate, after the container is laid out, so getAdSize can read its real
   * width. removeAllViews leaves only one ad view in the container.
   */
  private void loadAd() {
    adView = new AdView(this);
    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    binding.adViewContainer.removeAllViews();
    binding.adViewContainer.addView(adView);
    AdSize adSize = getAdSize();
    adView.setAdSize(adSize);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  private void loadLeaderboard() {
    binding.progressBar.setVisibility(View.VISIBLE);
    // Only documents with totalScore above 0 qualify. Firestore needs the first orderBy to be on
    // the field with the inequality, which is the case here, and at most ten results come back.
    firestore.collectionGroup("userData")
        .whereGreaterThan("totalScore", 0)
        .orderBy("totalScore", Query.Direction.DESCENDING)
        .limit(10)
        .get()
        .addOnSuccessListener(this::onLeaderboardLoaded)
        .addOnFailureListener(this::onLoadError);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = LeaderboardBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    Toolbar toolbar = binding.toolbar.toolbar;
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Leaderboard");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // post delays ad loading until after the first layout pass, when the container has a measured
    // width.
    binding.adViewContainer.post(this::loadAd);

    firstPlaceName = binding.firstPlaceName;
    firstPlaceScore = binding.firstPlaceScore;

    secondPlaceName = binding.secondPlaceName;
    secondPlaceScore = binding.secondPlaceScore;

    thirdPlaceName = binding.thirdPlaceName;
    thirdPlaceScore = binding.thirdPlaceScore;

    // Lets RecyclerView skip re-measuring itself when item contents change.
    binding.recyclerView.setHasFixedSize(true);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(binding.recyclerView.getContext(), RecyclerView.VERTICAL);
    binding.recyclerView.addItemDecoration(dividerItemDecoration);

    loadLeaderboard();
  }

  @Override
  public void onDestroy() {
    // adView stays null until the posted loadAd runs, so each lifecycle call checks it first.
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

}
