/*
 * Read-only value that Gson fills by writing the fields directly, which is why it has getters but
 * no setters. A post's identity rests on its Blogger id alone: equals and hashCode both use only
 * id. So two copies of the same post with different titles or labels still count as one in a set
 * or in a contains check.
 */
package com.brarotra.main.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One Blogger post or page, filled by Gson from the Blogger JSON (field names are the JSON keys).
 * Serializable because lists of posts are passed between screens as an extra.
 */
public class Job implements Serializable {
    private String id;
    private String title;
    private String content;
    private String url;
    private String published;
    private List<String> labels;

    public Job() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The post body as HTML.
     */
    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * RFC 3339 time with an offset, e.g. 2024-03-05T10:15:00+05:30.
     */
    public String getPublished() {
        return published;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Posts are the same post when their ids are equal, so lists can skip a post already held.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Job)) return false;
        // Two jobs whose ids are both null count as equal, because Objects.equals treats null as
        // equal to null.
        return Objects.equals(id, ((Job) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
