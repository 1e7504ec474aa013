/*
 * Firestore-mapped friend entry holding an id, a date, a display name and an image string. It is a
 * plain value holder.
 */
package com.brarotra.main.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class Friend {
    private String friendId;
    /**
     * Written as given, with no server timestamp, so a null date is stored as null.
     */
    private Date timestamp;
    private String name;
    private String image;

    public Friend(String friendId, Date timestamp, String name, String image) {
        this.friendId = friendId;
        this.timestamp = timestamp;
        this.name = name;
        this.image = image;
    }

    /**
     * Lets Firestore create the object before filling it through the setters.
     */
    public Friend() {}

    public String getFriendId() {
        return friendId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
