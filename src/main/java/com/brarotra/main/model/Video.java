/*
 * Data holder for one video entry, mapped to and from Firestore through the empty constructor and
 * the getter/setter pairs. Reads ignore unknown document fields.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class Video {
    /**
     * videoDocId and videoId are separate strings, and the class never derives one from the other.
     */
    private String videoDocId;
    private Date timestamp;
    private String title;
    private String category;
    private String videoId;

    /**
     * Takes the fields in declared order, with timestamp second. The Date is stored as a
     * reference, not copied.
     */
    public Video(String videoDocId, Date timestamp, String title, String category, String videoId) {
        this.videoDocId = videoDocId;
        this.timestamp = timestamp;
        this.title = title;
        this.category = category;
        this.videoId = videoId;
    }

    public Video() {
    }

    public String getCategory() {
        return category;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoDocId() {
        return videoDocId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDocId(String videoDocId) {
        this.videoDocId = videoDocId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
