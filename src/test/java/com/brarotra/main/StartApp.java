/*
 * Drives the app in Robolectric from the splash screen onward. After setting up SplashActivity it
 * repeatedly takes the next started Intent, builds and sets up that Activity and lets the main
 * looper run, until none are queued; the last Activity built is the one reported. The
 * BloggerServer started from the JSON file runs for the whole walk and is stopped in finally, even
 * when a step throws.
 */
package com.brarotra.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import blogger.BloggerServer;
import com.brarotra.main.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): plays the host's part. Starts the Blogger stand-in, builds the
 * launcher, follows the Activities of this app that it starts to the screen that stays, prints
 * that screen's visible texts one a line and saves a screenshot to target/screen.png.
 * Not a test: Surefire's default includes skip it; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BloggerServer.start(new File("src/test/resources/blogger-posts.json"));
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle();
            Intent next;
            // Each pass takes one queued Intent; Intents without a component, or for Activities
            // the package manager cannot resolve, are skipped, so screen stays the last own
            // Activity.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null || !isOwnActivity(next)) {
                    continue;
                }
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                settle();
            }
            System.out.println("Screen: " + screen.getClass().getName());
            View decor = screen.getWindow().getDecorView();
            printTexts(decor);
            // The bitmap takes the decor view's laid-out size; a zero width or height makes
            // createBitmap throw.
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            // The result of mkdirs is ignored: it is false when target already exists, which is
            // harmless.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            BloggerServer.stop();
        }
    }

    /**
     * An Intent counts as this app's own when the package manager resolves its component;
     * NameNotFoundException means it does not.
     */
    private static boolean isOwnActivity(Intent intent) {
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Twenty rounds of running what is due, advancing the looper clock 500 ms and sleeping 50 ms
     * of real time, so work finished on other threads can post back; each call moves the clock
     * about 10 s.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE hides its whole subtree, and texts
     * that are blank after trimming are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
