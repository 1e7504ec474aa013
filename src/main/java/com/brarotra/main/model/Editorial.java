/*
 * Firestore-mapped editorial entry: id, date, language, newspaper name, title and URL, read
 * through the no-arg constructor and setters. It is a plain value holder with no logic.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class Editorial {
    private String editorialId;
    private Date timestamp;
    private String language;
    private String newspaper;
    private String title;
    private String url;

    public Editorial(String editorialId, Date timestamp, String language, String newspaper,
                     String title, String url) {
        this.editorialId = editorialId;
        this.timestamp = timestamp;
        this.language = language;
        this.newspaper = newspaper;
        this.title = title;
        this.url = url;
    }

    /**
     * Required for Firestore deserialization, which instantiates with no arguments and then calls
     * the setters.
     */
    public Editorial() {}

    public String getEditorialId() {
        return editorialId;
    }

    public String getLanguage() {
        return language;
    }

    public String getNewspaper() {
        return newspaper;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setEditorialId(String editorialId) {
        this.editorialId = editorialId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNewspaper(String newspaper) {
        this.newspaper = newspaper;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
