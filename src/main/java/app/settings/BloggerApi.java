package app.settings;

import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Holds one lazily built Retrofit client per interface, each pointed at a different blog's posts
 * endpoint.
 */
public class BloggerApi {
    public static MainPostApi mainPostApi;
    public static JobApi jobPostApi;
    public static PostListApi postListApi;

    /**
     * Builds and caches jobPostApi, a JobApi, on the first call. Later calls return the same
     * client, and the null check is not synchronized.
     */
    public static JobApi getMainPostApi() {
        if (jobPostApi == null) {
            // Retrofit requires a base URL ending in "/" and resolves relative endpoint paths
            // against it, so the trailing slash must stay.
            jobPostApi = new Retrofit.Builder().baseUrl("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID_1/posts/").
                    addConverterFactory(GsonConverterFactory.create()).build().create(JobApi.class);
        }
        return jobPostApi;
    }

    public static PostListApi getPostListApi() {
        if (postListApi == null) {
            postListApi = new Retrofit.Builder().baseUrl("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID_2/posts/").
                    addConverterFactory(GsonConverterFactory.create()).build().create(PostListApi.class);
        }
        return postListApi;
    }

    public static MainPostApi getJobPostApi() {
        if (mainPostApi == null) {
            mainPostApi = new Retrofit.Builder().baseUrl("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID_3/posts/").
                    addConverterFactory(GsonConverterFactory.create()).build().create(MainPostApi.class);
        }
        return mainPostApi;
    }

    public interface PostListApi {
        @GET
        Call<JobPostList> getPostList(@Url String url);

        /**
         * postId is inserted after posts/ and encoded, so a slash in it becomes %2F rather than a
         * new path segment.
         */
        @GET("{postId}/?key=YOUR_API_KEY")
        Call<Job> getJob(@Path("postId") String postId);
    }

    public interface JobApi {
        @GET("{postId}/?key=YOUR_API_KEY")
        Call<Job> getJob(@Path("postId") String postId);
    }

    public interface MainPostApi {
        @GET
        Call<JobPostList> getPostList(@Url String url);

        @GET("{postId}/?key=YOUR_API_KEY")
        Call<Job> getJob(@Path("postId") String postId);
    }
}
