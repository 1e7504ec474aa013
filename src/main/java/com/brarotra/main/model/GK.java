/*
 * Firestore-mapped file entry with a category, id, title, URL and image, all strings, exposed
 * through getters and setters only.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class GK {
    private String fileCategory;
    private String fileId;
    private String fileTitle;
    private String fileUrl;
    private String image;

    public String getFileCategory() {
        return fileCategory;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImage() {
        return image;
    }

    public void setFileCategory(String fileCategory) {
        this.fileCategory = fileCategory;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
