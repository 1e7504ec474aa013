/*
 * Gson writes both fields directly, which is why only getters exist; callers must null-check
 * getItems before iterating.
 */
package com.brarotra.main.model;

import java.util.List;

/**
 * One page of a Blogger post or page list, filled by Gson. Both fields are null when the JSON
 * leaves them out: no items, or no further page.
 */
public class JobPostList {
    private List<Job> items;
    private String nextPageToken;

    public JobPostList() {
    }

    public List<Job> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
