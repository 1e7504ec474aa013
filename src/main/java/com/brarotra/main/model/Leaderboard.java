/*
 * Firestore-mapped leaderboard row holding an id, a position, a name and a total score. It is a
 * plain value holder.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class Leaderboard {
    private String leaderboardId;
    /**
     * The position is a stored property like the others, and nothing here derives it from list
     * order.
     */
    private int itemPosition;
    private String name;
    /**
     * The total is long to match Firestore's 64-bit integers.
     */
    private long totalScore;

    public Leaderboard(String leaderboardId, int itemPosition, String name, long totalScore) {
        this.leaderboardId = leaderboardId;
        this.itemPosition = itemPosition;
        this.name = name;
        this.totalScore = totalScore;
    }

    /**
     * Used by Firestore, which creates the row empty and then fills it through the setters.
     */
    public Leaderboard() {}

    public int getItemPosition() {
        return itemPosition;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getName() {
        return name;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setLeaderboardId(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }
}
