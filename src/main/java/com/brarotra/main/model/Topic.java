/*
 * Data holder for one discussion topic mapped to a Firestore document, with counters, status flags
 * and three sort-field name constants. Firestore builds it through the implicit no-argument
 * constructor and then the setters. The server fills the timestamp when it is written as null. The
 * boolean properties use is-getters, which Firestore maps to names without the prefix, such as
 * topicSticky.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;
import java.util.List;

@IgnoreExtraProperties
@Keep
public class Topic {

    /**
     * Each value equals the property name Firestore derives from a getter here (getTimestamp,
     * getHasLike, getHasComments), so it can name that field in an ordering query. Renaming one of
     * those getters without changing its string breaks the match.
     */
    public static final String SORT_BY_TIMESTAMP = "timestamp";
    public static final String SORT_BY_LIKE = "hasLike";
    public static final String SORT_BY_COMMENT = "hasComments";
    private String createdBy;
    private String createdByImage;
    private String createdByName;
    /**
     * A null here on write is replaced by the server's time. The Java object itself keeps null
     * until a fresh copy is read.
     */
    @ServerTimestamp
    private Date timestamp;
    private String title;
    private List<String> tags;
    private boolean topicSticky;
    private boolean allowComments;
    private boolean topicDeleted;
    private boolean topicActive;
    /**
     * These counts are long to match Firestore's 64-bit integers, and the setters only overwrite
     * them.
     */
    private long hasComments;
    private long hasLike;
    private long numReport;
    /**
     * Unlike the other fields this one is public, but it also has a getter and setter, and
     * Firestore maps it as a docId property like the rest.
     */
    public String docId;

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

    public long getHasComments() {
        return hasComments;
    }

    public long getHasLike() {
        return hasLike;
    }

    public long getNumReport() {
        return numReport;
    }

    public List<String> getTags() {
        return tags;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public boolean isTopicActive() {
        return topicActive;
    }

    public boolean isTopicDeleted() {
        return topicDeleted;
    }

    public boolean isTopicSticky() {
        return topicSticky;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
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

    public void setHasComments(long hasComments) {
        this.hasComments = hasComments;
    }

    public void setHasLike(long hasLike) {
        this.hasLike = hasLike;
    }

    public void setNumReport(long numReport) {
        this.numReport = numReport;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicActive(boolean topicActive) {
        this.topicActive = topicActive;
    }

    public void setTopicDeleted(boolean topicDeleted) {
        this.topicDeleted = topicDeleted;
    }

    public void setTopicSticky(boolean topicSticky) {
        this.topicSticky = topicSticky;
    }
}
