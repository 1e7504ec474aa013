/*
 * Plain data holder for one saved favourite: the five-argument constructor fills every field once
 * and the getters only read them back, so nothing in the class changes an instance after it is
 * built.
 */
package jobadapter;

/**
 * A favourite job as FavoritesStore keeps it in SharedPreferences (Gson JSON): the post id,
 * title, first image URL (may be null), published date string and post link.
 */
public class Job2 {
    private String postId;
    private String title;
    private String imageUrl;
    private String date;
    private String link;

    /**
     * No-argument constructor that Gson can use to create an instance before it sets the fields
     * from JSON.
     */
    public Job2() {
    }

    public Job2(String postId, String title, String imageUrl, String date, String link) {
        this.postId = postId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.date = date;
        this.link = link;
    }

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }
}
