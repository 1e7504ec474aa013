/*
 * Checks single job rows in JobActivity lists and in MainActivity's home list: what a tap, the
 * share icon and the heart do. It also checks the FavoritesStore-backed JobFavoriteActivity. Lists
 * are opened through labelList with the same extras a board hands over, and the GPSC label always
 * gives one row, post 1001. Favourites persist in FavoritesStore across the activities of a test,
 * and the tests read the store directly to confirm removals. Several helpers support these checks.
 * answerYes confirms the delete dialog, drawable reads which resource an icon was loaded from, and
 * settled waits until Glide has finished swapping a thumbnail.
 */
package com.brarotra.main.jobs;

import static com.brarotra.main.jobs.JobsSupport.clearStarted;
import static com.brarotra.main.jobs.JobsSupport.nextStarted;
import static com.brarotra.main.jobs.JobsSupport.rows;
import static com.brarotra.main.jobs.JobsSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.FavoritesStore;
import jobadapter.Job2;
import blogger.BloggerServer;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.job.JobActivity;
import com.brarotra.main.ui.job.JobFavoriteActivity;
import com.brarotra.main.ui.job.JobWebViewActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job rows (JobPostAdapter, HomeJobAdapter), opening a post, and favourites. */
@RunWith(RobolectricTestRunner.class)
public class JobRowsTest {
    /**
     * The link of post 1001, the only GPSC post. It is checked in the web view, in intent extras
     * and in shared text.
     */
    private static final String GPSC_URL = "https://example.blogspot.com/2024/05/post-1001.html";

    @Before
    public void setUp() throws Exception {
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser("jobrows-u1", "rows@example.com", "Rows", null));
        ((App) RuntimeEnvironment.getApplication()).loadUserProfile();
        BloggerServer.start(new File(JobsSupport.POSTS));
    }

    @After
    public void tearDown() {
        BloggerServer.stop();
    }

    /** A label's list, as JobBoardActivity hands it over. */
    private static ActivityController<JobActivity> labelList(String label) {
        // The label goes into the URL unchanged, so callers pass it already encoded, as
        // "SSC%20Recruitment" shows. The controller is returned rather than the activity, so a
        // test can pause, stop and restart the list later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobActivity.class)
                .putExtra("title", label + " Jobs")
                .putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=" + label + "&key=YOUR_API_KEY");
        return Robolectric.buildActivity(JobActivity.class, intent).setup();
    }

    /** The GPSC board's list: one row, post 1001. */
    private static View gpscRow() throws Exception {
        return rows(labelList("GPSC").get().findViewById(R.id.postList), 1).get(0);
    }

    /**
     * Uses the same pattern and default locale and time zone as the rows. For example,
     * "2024-05-12T04:30:00Z" in UTC gives "12/05/2024 - 04:30 AM".
     */
    private static String shownDate(String instant) {
        return new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault()).format(Date.from(Instant.parse(instant)));
    }

    private static void answerYes() {
        // The message check makes sure the latest dialog is the delete confirmation and not some
        // other one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this post from favorites?",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, so the removal is visible before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image's drawable once Glide has stopped changing it. */
    private static Drawable settled(ImageView image) throws InterruptedException {
        // The loop repeats until the drawable is the same instance before and after a 100 ms
        // pause. It compares by identity, so a new but identical-looking drawable still counts as
        // a change.
        Drawable last;
        do {
            last = image.getDrawable();
            Thread.sleep(100);
            JobsSupport.waitUntil(() -> true);
        } while (last != image.getDrawable());
        return last;
    }

    private static int drawable(View image) {
        // getCreatedFromResId gives the resource id the icon's drawable was loaded from, so red
        // and blank hearts can be told apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** J6: a row shows title, id and the parsed date; a tap opens the post (J8: web view fallback). */
    @Test
    public void rowShowsPostAndTapOpensIt() throws Exception {
        View row = gpscRow();
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024"), texts(Arrays.asList(row), R.id.postTitle));
        assertEquals(Arrays.asList("1001"), texts(Arrays.asList(row), R.id.postID));
        assertEquals(Arrays.asList(shownDate("2024-05-12T04:30:00Z")), texts(Arrays.asList(row), R.id.postDateTime));

        // This test registers no browser, so the tap falls back to JobWebViewActivity.
        row.performClick();
        Intent next = nextStarted();
        assertEquals(JobWebViewActivity.class.getName(), next.getComponent().getClassName());
        JobWebViewActivity page = Robolectric.buildActivity(JobWebViewActivity.class, next).setup().get();
        assertEquals(GPSC_URL, shadowOf(JobsSupport.webView(JobsSupport.content(page))).getLastLoadedUrl());
        // The web view screen shows the post's URL as its title.
        assertEquals(GPSC_URL, page.getTitle().toString());
    }

    /** J5: the heart adds a favourite; the favourites screen lists it, opens it, and removes it. */
    @Test
    public void favoriteIsListedOpenedAndRemoved() throws Exception {
        // The controller is kept so that later in this test the same list can be brought back to
        // the foreground.
        ActivityController<JobActivity> gpsc = labelList("GPSC");
        RecyclerView jobs = gpsc.get().findViewById(R.id.postList);
        View heart = rows(jobs, 1).get(0).findViewById(R.id.img_fav_job);
        heart.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // After the first tap the heart switches to the red icon along with the toast.
        assertEquals(R.drawable.ic_fav_red, drawable(heart));

        // The list is paused and stopped as if the user had left it for the favourites screen.
        gpsc.pause().stop();
        JobFavoriteActivity favorites = Robolectric.buildActivity(JobFavoriteActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.job_favorite_recyclerview);
        List<View> rows = rows(list, 1);
        // With one favourite stored, the empty view is hidden.
        assertEquals(View.GONE, favorites.findViewById(R.id.job_fav_empty_view).getVisibility());
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024"), texts(rows, R.id.postTitle));
        assertEquals(Arrays.asList(shownDate("2024-05-12T04:30:00Z")), texts(rows, R.id.postDateTime));
        assertEquals(R.drawable.ic_fav_red, drawable(rows.get(0).findViewById(R.id.img_fav_job)));

        clearStarted();
        rows.get(0).performClick();
        // A tap on a favourite hands the post's link over in the "extra.url" extra.
        assertEquals(GPSC_URL, nextStarted().getStringExtra("extra.url"));

        rows.get(0).findViewById(R.id.img_fav_job).performClick();
        answerYes();
        // Confirming removes the row at once and also clears the stored favourites.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new FavoritesStore().getFavorites(favorites).isEmpty());

        // back on the list, the heart shows the stored state and adds the post again
        gpsc.restart().start().resume();
        // The row is fetched again after the restart, and its heart must be blank because the
        // favourite was removed from the store. A new tap then adds it back.
        heart = rows(jobs, 1).get(0).findViewById(R.id.img_fav_job);
        assertEquals(R.drawable.ic_fav_blank, drawable(heart));
        heart.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
    }

    /** J6: a second tap on a red heart asks, then removes the favourite instead of adding it again. */
    @Test
    public void secondHeartTapRemovesFavorite() throws Exception {
        View heart = gpscRow().findViewById(R.id.img_fav_job);
        // The first tap adds the favourite. The second, on the now red heart, opens the
        // confirmation instead of adding again.
        heart.performClick();
        heart.performClick();
        answerYes();
        assertEquals("Post deleted from favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_blank, drawable(heart));
        // The store is read through the application context. The result must match what the heart
        // icon shows.
        assertTrue(new FavoritesStore().getFavorites(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** J5: removing one of two favourites removes that one and keeps the other. */
    @Test
    public void removingOneOfTwoFavoritesKeepsTheOther() throws Exception {
        // The Gujarat label gives two posts, and both hearts are tapped in row order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobActivity.class)
                .putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Jobs%20in%20Gujarat&key=YOUR_API_KEY");
        JobActivity jobs = Robolectric.buildActivity(JobActivity.class, intent).setup().get();
        for (View row : rows(jobs.findViewById(R.id.postList), 2)) {
            row.findViewById(R.id.img_fav_job).performClick();
        }

        JobFavoriteActivity favorites = Robolectric.buildActivity(JobFavoriteActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.job_favorite_recyclerview);
        List<View> rows = rows(list, 2);
        // The favourites list keeps the order they were added, so the Police post is second.
        assertEquals("Gujarat Police Lok Rakshak Bharti", texts(rows, R.id.postTitle).get(1));
        rows.get(1).findViewById(R.id.img_fav_job).performClick();
        answerYes();
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024"), texts(rows(list, 1), R.id.postTitle));
        // Removing index 1 leaves only post 1001, both in the list and in the store.
        assertEquals("1001", new FavoritesStore().getFavorites(favorites).get(0).getPostId());
    }

    /** J6: the share icon sends the post's title and link through a chooser. */
    @Test
    public void shareSendsTitleAndLink() throws Exception {
        View row = gpscRow();
        clearStarted();
        row.findViewById(R.id.img_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its text is the title, a newline, then the post's
        // link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("GPSC Class 1-2 Recruitment 2024\n") && text.contains("post-1001.html"));
    }

    /** J6, J5: a post without an image is shared from its row and from a favourite saved without one. */
    @Test
    public void postWithoutImageIsSharedFromRowAndFavorites() throws Exception {
        // The single post of this label has no image, so this checks that sharing from a row works
        // without one.
        View row = rows(labelList("SSC%20Recruitment").get().findViewById(R.id.postList), 1).get(0);
        clearStarted();
        row.findViewById(R.id.img_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        // The favourite is stored directly, with null as the third constructor argument, so the
        // favourites row is bound to a post saved without an image.
        new FavoritesStore().addFavorite(RuntimeEnvironment.getApplication(), new Job2("1002",
                "SSC CGL 2024 Notification", null, "2024-05-11T04:30:00Z", "https://example.blogspot.com/2024/05/post-1002.html"));
        JobFavoriteActivity favorites = Robolectric.buildActivity(JobFavoriteActivity.class).setup().get();
        View favorite = rows(favorites.findViewById(R.id.job_favorite_recyclerview), 1).get(0);
        clearStarted();
        favorite.findViewById(R.id.img_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    /** J5: with nothing saved the favourites screen shows its empty view. */
    @Test
    public void noFavoritesShowsEmptyView() {
        // Nothing is stored in this test before the screen opens, so its empty view must be
        // visible.
        JobFavoriteActivity favorites = Robolectric.buildActivity(JobFavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.job_fav_empty_view).getVisibility());
    }

    /** J7: the home screen lists five current jobs; a tap opens the post. */
    @Test
    public void homeListsCurrentJobsAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper by a second lets work the home screen has posted with a delay
        // run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.main_job_recycler_view);
        List<View> rows = rows(list, 5);
        // The home list shows exactly these five posts, in this order.
        assertEquals(Arrays.asList("GPSC Class 1-2 Recruitment 2024", "SSC CGL 2024 Notification",
                "Railway Group D Recruitment", "Gujarat Police Lok Rakshak Bharti",
                "Indian Postal Department GDS Call Letter"), texts(rows, R.id.item_home_job_title));

        clearStarted();
        rows.get(0).performClick();
        Intent next = nextStarted();
        assertEquals(JobWebViewActivity.class.getName(), next.getComponent().getClassName());
        // A home row hands the link to JobWebViewActivity in "extra.url".
        assertEquals(GPSC_URL, next.getStringExtra("extra.url"));
    }

    /** J6: on Android 11 and older, the custom tab's share button shares the page the tab fills in. */
    @Test
    public void tabShareButtonSharesThePageBelowAndroid12() throws Exception {
        View row = gpscRow();
        // Registers a browser package that handles http links, plus a custom tabs service in the
        // same package. With these, the tap can open a custom tab instead of the web view.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "com.example.browser";
        tabs.serviceInfo.name = "com.example.browser.Tabs";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.example.browser"), tabs);
        clearStarted();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to R (Android 11) only around the click. The finally block restores
        // the real level so nothing after the tap sees the fake one.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            row.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The custom tab intent carries the share action's PendingIntent. Sending it with the page
        // URL as data mimics the tab filling in its current page, and the resulting chooser must
        // share that URL.
        PendingIntent share = nextStarted().getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE)
                .getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        share.send(RuntimeEnvironment.getApplication(), 0, new Intent().setData(Uri.parse(GPSC_URL)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = nextStarted();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(GPSC_URL));
    }

    /** J7: a home row bound again to a job without an image drops the thumbnail of the job it showed. */
    @Test
    public void homeRowReboundToAJobWithoutImageDropsTheOldThumbnail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.main_job_recycler_view);
        rows(list, 5);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder of its own is created and bound by hand so the same view is reused for two
        // positions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        ImageView thumbnail = holder.itemView.findViewById(R.id.item_home_job_image);
        adapter.bindViewHolder(holder, 0); // post 1001, with an image
        // settled is awaited after each bind because Glide loads asynchronously. assertNotSame
        // then shows the image no longer holds post 1001's drawable once it is bound to post 1002.
        Drawable shown = settled(thumbnail);
        adapter.bindViewHolder(holder, 1); // post 1002, without one
        assertNotSame(shown, settled(thumbnail));
    }
}
