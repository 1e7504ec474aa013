/*
 * Data holder for one true/false question, filled from Firestore by field name through the
 * implicit empty constructor and the setters. Every field is a string.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class TrueFalse {
    /**
     * documentId and id are two separate string fields, and neither is filled from the other.
     */
    private String documentId;
    private String id;
    private String tfQAns;
    private String tfQCat;
    /**
     * tfQAns and tfQCorrect are both strings, so comparing them means string equality, where case
     * and spacing count.
     */
    private String tfQCorrect;
    private String tfQLang;
    private String tfQText;

    public String getDocumentId() {
        return documentId;
    }

    public String getId() {
        return id;
    }

    public String getTfQAns() {
        return tfQAns;
    }

    public String getTfQCat() {
        return tfQCat;
    }

    public String getTfQCorrect() {
        return tfQCorrect;
    }

    public String getTfQLang() {
        return tfQLang;
    }

    public String getTfQText() {
        return tfQText;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTfQAns(String tfQAns) {
        this.tfQAns = tfQAns;
    }

    public void setTfQCat(String tfQCat) {
        this.tfQCat = tfQCat;
    }

    public void setTfQCorrect(String tfQCorrect) {
        this.tfQCorrect = tfQCorrect;
    }

    public void setTfQLang(String tfQLang) {
        this.tfQLang = tfQLang;
    }

    public void setTfQText(String tfQText) {
        this.tfQText = tfQText;
    }
}
