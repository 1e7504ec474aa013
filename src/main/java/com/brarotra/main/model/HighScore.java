/*
 * Firestore-mapped high-score row holding a name, an id, a subject and a score. It is a plain
 * value holder.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class HighScore {
    private String name;
    private String highScoreId;
    private String subject;
    /**
     * The score is long to match Firestore's 64-bit integers.
     */
    private long score;

    public HighScore(String name, String highScoreId, String subject, long score) {
        this.name = name;
        this.highScoreId = highScoreId;
        this.subject = subject;
        this.score = score;
    }

    /**
     * Firestore needs this constructor to build the object before calling the setters.
     */
    public HighScore() {}

    public String getHighScoreId() {
        return highScoreId;
    }

    public String getName() {
        return name;
    }

    public long getScore() {
        return score;
    }

    public String getSubject() {
        return subject;
    }

    public void setHighScoreId(String highScoreId) {
        this.highScoreId = highScoreId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
