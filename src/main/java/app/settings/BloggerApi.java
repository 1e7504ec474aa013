/*
 * Builds and caches Retrofit clients for three Blogger v3 post endpoints, each with its own blog
 * base URL and a Gson converter. Each getter creates its client through builder() on the first
 * call and returns the same static instance after that. Each interface offers a GET on a
 * caller-supplied URL that yields a JobPostList, and a GET of one post by id that yields a Job.
 */
package app.settings;

import com.brarotra.main.model.Job;
import com.brarotra.main.model.JobPostList;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public class BloggerApi {
    public static MainPostApi mainPostApi;
    public static JobApi jobPostApi;
    public static PostListApi postListApi;

    public static JobApi getJobPostApi() {
        if (jobPostApi == null) {
            // Retrofit requires the base URL to end in a slash, so relative paths such as a post
            // id are appended after posts/.
            jobPostApi = builder().baseUrl("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID_1/posts/").
                    addConverterFactory(GsonConverterFactory.create()).build().create(JobApi.class);
        }
        return jobPostApi;
    }

    /**
     * A Retrofit builder whose callbacks run on the main thread (as on a device) and whose client,
     * when the system property "blogger.url" holds a root URL (e.g. "http://127.0.0.1:4567/", the
     * Blogger stand-in in stubs/), sends every request to that URL's scheme, host and port.
     */
    private static Retrofit.Builder builder() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // When the property is unset or isn't a valid http or https URL, parse returns null
            // and the request goes out unchanged.
            HttpUrl root = HttpUrl.parse(System.getProperty("blogger.url", ""));
            if (root == null) return chain.proceed(chain.request());
            // Only scheme, host and port are replaced; the path and query stay as Retrofit built
            // them.
            HttpUrl url = chain.request().url().newBuilder().scheme(root.scheme()).host(root.host()).port(root.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        // A new Handler on the main looper is created for each callback it posts.
        return new Retrofit.Builder().client(client).callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r));
    }

    public static PostListApi getPostListApi() {
        if (postListApi == null) {
            postListApi = builder().baseUrl("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID_2/posts/").
                    addConverterFactory(GsonConverterFactory.create()).build().create(PostListApi.class);
        }
        return postListApi;
    }

    public static MainPostApi getMainPostApi() {
        if (mainPostApi == null) {
            mainPostApi = builder().baseUrl("https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID_3/posts/").
                    addConverterFactory(GsonConverterFactory.create()).build().create(MainPostApi.class);
        }
        return mainPostApi;
    }

    public interface PostListApi {
        @GET
        Call<JobPostList> getPostList(@Url String url);

        /**
         * The post id fills the {postId} segment; the API key is part of the fixed query string.
         */
        @GET("{postId}/?key=YOUR_API_KEY")
        Call<Job> getJob(@Path("postId") String postId);
    }

    public interface JobApi {
        @GET
        Call<JobPostList> getPosts(@Url String url);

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
