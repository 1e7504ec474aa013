/*
 * Firestore-mapped comment with author details, moderation flags (active, sticky, deleted), a
 * report count, a like count, a type, a topic id and a server-set timestamp. It has no explicit
 * constructor, so Java's implicit no-arg one is what Firestore uses. Adding any constructor would
 * remove that one unless a no-arg constructor is added as well.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class Comment {
    private String docId;
    private String message;
    /**
     * A null timestamp on write is replaced with the server's time, and a set value is written
     * unchanged.
     */
    @ServerTimestamp
    private Date timestamp;
    /**
     * The counts are long to match Firestore's 64-bit integers.
     */
    private long hasLike;
    private String createdBy;
    private String createdByName;
    private boolean commentActive;
    private long numReport;
    private String commentType;
    private String topicId;
    private boolean commentSticky;
    private String createdByImage;
    private boolean commentDeleted;

    public String getCommentType() {
        return commentType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByImage() {
        return createdByImage;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getDocId() {
        return docId;
    }

    public long getHasLike() {
        return hasLike;
    }

    public String getMessage() {
        return message;
    }

    public long getNumReport() {
        return numReport;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * The boolean getters map to the properties commentActive, commentDeleted and commentSticky,
     * without the "is" prefix.
     */
    public boolean isCommentActive() {
        return commentActive;
    }

    public boolean isCommentDeleted() {
        return commentDeleted;
    }

    public boolean isCommentSticky() {
        return commentSticky;
    }

    public void setCommentActive(boolean commentActive) {
        this.commentActive = commentActive;
    }

    public void setCommentDeleted(boolean commentDeleted) {
        this.commentDeleted = commentDeleted;
    }

    public void setCommentSticky(boolean commentSticky) {
        this.commentSticky = commentSticky;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByImage(String createdByImage) {
        this.createdByImage = createdByImage;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setHasLike(long hasLike) {
        this.hasLike = hasLike;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumReport(long numReport) {
        this.numReport = numReport;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
