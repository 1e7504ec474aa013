/*
 * Firestore-mapped quote with its author and an image string. It is a plain value holder.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class Quote {
    private String quote;
    private String author;
    private String image;

    public Quote(String quote, String author, String image) {
        this.quote = quote;
        this.author = author;
        this.image = image;
    }

    /**
     * The empty constructor is what Firestore uses before calling the setters.
     */
    public Quote() {
    }

    public String getAuthor() {
        return author;
    }

    public String getImage() {
        return image;
    }

    public String getQuote() {
        return quote;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }
}
