/*
 * Data holder for one banner entry, filled by Firestore through the no-argument constructor and
 * the setters. All five fields are strings, and reads ignore extra document fields.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class TopBanner {
    /**
     * bannerId and documentId are separate fields, and nothing here derives one from the other.
     */
    private String bannerId;
    private String image;
    private String action;
    private String destination;
    private String documentId;

    public TopBanner() {
    }

    /**
     * Takes five strings in the order bannerId, image, action, destination, documentId, so a
     * swapped pair still compiles.
     */
    public TopBanner(String bannerId, String image, String action, String destination, String documentId) {
        this.bannerId = bannerId;
        this.image = image;
        this.action = action;
        this.destination = destination;
        this.documentId = documentId;
    }

    public String getAction() {
        return action;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getDestination() {
        return destination;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getImage() {
        return image;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
