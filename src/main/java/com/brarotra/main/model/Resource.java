/*
 * Bean that Firestore builds from a Resources document through the no-arg constructor and setters;
 * id is filled in afterwards. premium and cost are a primitive boolean and int, so a document that
 * lacks them maps to false and 0 rather than failing.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

/**
 * A downloadable file of the "Resources" collection. id is not stored: ResourceActivity sets it
 * from the document id.
 */
@IgnoreExtraProperties
@Keep
public class Resource {
    private String id;
    private String title;
    private String category;
    private String description;
    /**
     * Taken as stored; nothing in this class checks that it is a well-formed URL.
     */
    private String url;
    private Date timestamp;
    /**
     * isPremium and setPremium follow the bean pattern for a boolean, so Firestore maps this
     * property to and from a field named premium.
     */
    private boolean premium;
    private int cost;

    /**
     * Firestore deserialization needs this constructor.
     */
    public Resource() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
