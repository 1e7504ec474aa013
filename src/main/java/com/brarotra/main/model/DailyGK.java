/*
 * Bean that Firestore builds through the no-arg constructor and fills through the setters.
 * Document fields with no matching property are ignored, and @Keep holds member names stable for
 * this name-based mapping.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

/**
 * One document of the "dailyGK" collection. documentId is not stored: the list sets it from the
 * document id before binding.
 */
@IgnoreExtraProperties
@Keep
public class DailyGK {
    /**
     * Null on a freshly mapped object until the list copies the snapshot id into it, so anything
     * that reads it earlier gets null.
     */
    private String documentId;
    private String title;
    private String description;
    private String image;
    /**
     * A Date because Firestore converts stored timestamps to java.util.Date when it maps a
     * document.
     */
    private Date timestamp;

    /**
     * Firestore deserialization needs this constructor.
     */
    public DailyGK() {
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
