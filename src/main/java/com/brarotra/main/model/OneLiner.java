/*
 * Two-field bean for Firestore mapping. The no-arg constructor and setters let the mapper build
 * it, document fields with no matching property (srNo among them) are dropped, and @Keep preserves
 * the names the mapping relies on.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

/**
 * One document of the "oneLiners" collection (the documents are picked by their srNo, stored as
 * a string). documentId is not stored: the screen sets it from the document id.
 */
@IgnoreExtraProperties
@Keep
public class OneLiner {
    private String documentId;
    private String question;

    /**
     * Firestore deserialization needs this constructor.
     */
    public OneLiner() {
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getQuestion() {
        return question;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
