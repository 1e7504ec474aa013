/*
 * Tests the launch screen's routing and the sign-in result handling, driving real activities under
 * Robolectric with a signed-out user and reset preferences before each test. The splash tests
 * launch SplashActivity and check which screen it started next, and whether a link in the launch
 * intent is passed along as the "caUrl" extra. The sign-in tests build LoginActivity, which must
 * have asked for a sign-in screen for a result. signInResult then hands that request a chosen
 * result. The tests assert the user document in the store, the app's cached user fields, and
 * whether the home screen opened.
 */
package com.brarotra.main.core;

import static com.brarotra.main.core.CoreSupport.app;
import static com.brarotra.main.core.CoreSupport.doc;
import static com.brarotra.main.core.CoreSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.ui.splash.SplashActivity;
import com.brarotra.main.ui.user.LoginActivity;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher and the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndSignInTest {

    /**
     * Link carried by the launch intent; both the splash test and the sign-in test expect this
     * exact string to come out as the "caUrl" extra of the next screen.
     */
    private static final String CA_URL = "https://example.com/ca/post-1.html";

    @Before
    public void setUp() {
        // Signing out first matters because the splash test expects nobody to be signed in, and
        // another test may have left a user signed in.
        FirebaseAuth.getInstance().signOut();
        CoreSupport.resetPrefs();
        CoreSupport.started();
    }

    @Test
    public void splashOpensLoginWhenNobodyIsSignedInAndHandsOnTheLink() {
        // The link is the intent's data, not an extra, so the test shows the splash screen copies
        // the data into "caUrl" when it forwards to login.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(CA_URL));
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        Intent next = CoreSupport.startedOf(LoginActivity.class);
        assertNotNull(next);
        assertEquals(CA_URL, next.getStringExtra("caUrl"));
    }

    @Test
    public void splashOpensHomeWhenSignedIn() {
        CoreSupport.signIn("core-launch-1");
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertNotNull(CoreSupport.startedOf(MainActivity.class));
    }

    @Test
    public void signInCreatesTheUserFillsAppAndOpensHome() {
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("caUrl", CA_URL);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        FirebaseUser user = new FirebaseUser("core-login-1", "ravi@example.com", "Ravi", null);

        // The flag here is true; the next test passes false and expects an existing document to be
        // kept, so the two cover both branches of document creation.
        signInResult(login, Activity.RESULT_OK, AuthUI.completeSignIn(user, true));

        DocumentSnapshot created = doc("users/core-login-1");
        assertEquals("Ravi", created.getString("userName"));
        assertEquals("ravi@example.com", created.getString("userEmail"));
        assertEquals("core-login-1", app().getUid());
        // getEmail is expected to return the display name "Ravi", not the address, so a change to
        // what is cached under that getter breaks this line.
        assertEquals("Ravi", app().getEmail());
        Intent main = CoreSupport.startedOf(MainActivity.class);
        assertNotNull(main);
        assertEquals(CA_URL, main.getStringExtra("caUrl"));
    }

    @Test
    public void signInKeepsAnExistingUserDocument() {
        // The document is put in the store before sign-in, and both fields are checked afterwards,
        // which proves sign-in left the stored values alone.
        Map<String, Object> existing = new HashMap<>();
        existing.put("userName", "Old name");
        existing.put("allow_random_invitation", false);
        CoreSupport.put("users/core-login-2", existing);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        signInResult(login, Activity.RESULT_OK,
                AuthUI.completeSignIn(new FirebaseUser("core-login-2", "meera@example.com", "Meera", null), false));

        DocumentSnapshot kept = doc("users/core-login-2");
        assertEquals("Old name", kept.getString("userName"));
        assertEquals(false, kept.getBoolean("allow_random_invitation"));
        assertNotNull(CoreSupport.startedOf(MainActivity.class));
    }

    @Test
    public void cancelledSignInStaysOnLoginWithAMessage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // RESULT_CANCELED with null data is what the login screen gets when the user backs out of
        // sign-in.
        signInResult(login, Activity.RESULT_CANCELED, null);

        TextView message = login.findViewById(R.id.login_message);
        assertEquals(login.getString(R.string.login_failed), message.getText().toString());
        assertNull(CoreSupport.startedOf(MainActivity.class));
        // Not finishing, together with no home screen started, shows the user stays on login and
        // can try again.
        assertFalse(login.isFinishing());
    }

    /**
     * Takes the request LoginActivity made while it was being set up and feeds the result back
     * with that same intent, so the activity's result handling sees its own request. The assertion
     * fails early if no sign-in screen was requested. idle runs the work queued by the result,
     * such as the store write and the start of the home screen, before the caller asserts.
     */
    private static void signInResult(Activity login, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull("sign-in screens not started", request);
        shadowOf(login).receiveResult(request.intent, resultCode, data);
        idle();
    }
}
