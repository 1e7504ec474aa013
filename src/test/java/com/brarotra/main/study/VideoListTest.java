package com.brarotra.main.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.ui.videos.VideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: the video list, newest first; a tap opens the video in YouTube or, without it, in the browser. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    private static final Date OLD = new Date(1500000000000L);
    private static final Date NEW = new Date(1800000000000L);

    @Before
    public void signInAndPutVideos() {
        Study.signIn("study-videos-u1");
        putVideo("study-v1", OLD, "Older lesson", "History", "vidOld");
        putVideo("study-v2", NEW, "Newest lesson", "Maths", "vidNew");
    }

    private static void putVideo(String id, Date time, String title, String category, String videoId) {
        Map<String, Object> data = new HashMap<>();
        data.put("timestamp", time);
        data.put("title", title);
        data.put("category", category);
        data.put("videoId", videoId);
        Study.put("videos/" + id, data);
    }

    private static View firstRow() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        List<View> rows = Study.rows((RecyclerView) activity.findViewById(R.id.video_recyclerview), 2);
        return rows.get(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newestVideoComesFirstAndATapOpensItInYoutube() {
        View row = firstRow();

        assertEquals("Newest lesson", text(row, R.id.item_video_title));
        assertEquals("Maths", text(row, R.id.item_video_category));
        assertEquals("Published on: " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(NEW),
                text(row, R.id.item_video_timestamp));

        row.performClick();
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("vnd.youtube:vidNew"), opened.getData());
    }

    @Test
    public void withoutYoutubeTheVideoOpensInTheBrowser() {
        Application application = RuntimeEnvironment.getApplication();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=vidNew"));
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(application).checkActivities(true);
        View row = firstRow();

        row.performClick();

        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=vidNew"), opened.getData());
    }
}
