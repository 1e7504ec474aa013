/*
 * Mutable bean that Firestore fills by reflection through the no-arg constructor and the setters.
 * @IgnoreExtraProperties makes document fields with no matching property be skipped rather than
 * logged as warnings. @Keep stops code shrinking from renaming or removing the members the mapping
 * finds by name.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * One document of the "currentAffairs" collection. Serializable because the old current affairs
 * list hands the selected item to its detail screen as the "selectedCA" extra. caId is not stored:
 * the list sets it from the document id on every bind.
 */
@IgnoreExtraProperties
@Keep
public class CurrentAffairs implements Serializable {
    /**
     * Null until setCaId is called, so code that reads it before the list binds the item gets
     * null.
     */
    private String caId;
    private String title;
    private String description;
    private String category;
    private String image;
    /**
     * Firestore converts a stored timestamp to java.util.Date on mapping; this stays null when the
     * document has no such field.
     */
    private Date timestamp;

    /**
     * Firestore deserialization needs this constructor.
     */
    public CurrentAffairs() {
    }

    public String getCaId() {
        return caId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
