/*
 * Mutable holder for the values of one notification: eleven strings plus a Date, each with a
 * getter and setter, and a public empty constructor. Unlike the model classes it has no
 * @IgnoreExtraProperties, only @Keep. Shrinking therefore leaves its members and names in place
 * for any code that reads them by reflection.
 */
package com.brarotra.main.notification;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class NotificationVO {
    private String message;
    private String title;
    private String action;
    private String iconUrl;
    private String largeIcon;
    /**
     * publishDate is a String while timestamp is a Date, so the two are not interchangeable, and
     * no conversion happens here.
     */
    private String publishDate;
    private String postUrl;
    private String challengeId;
    private String opponentId;
    private String documentId;
    /**
     * Bean-style mapping derives the property name action_destination from this field's getter, so
     * renaming its accessors changes that key.
     */
    private String action_destination;
    private Date timestamp;

    /**
     * This is the only constructor, so every field starts null until a setter runs.
     */
    public NotificationVO() {
    }

    public String getAction() {
        return action;
    }

    public String getAction_destination() {
        return action_destination;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getMessage() {
        return message;
    }

    public String getOpponentId() {
        return opponentId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_destination(String action_destination) {
        this.action_destination = action_destination;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpponentId(String opponentId) {
        this.opponentId = opponentId;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
