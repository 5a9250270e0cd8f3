/*
 * Robolectric tests of which screen SplashActivity opens for each stored login state, written
 * through LoginProfile.saveLogin. firstScreen advances the main looper 500 ms and checks that
 * nothing has started yet, then advances 600 ms more (1100 ms in total) and returns the class name
 * of the started activity.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

/** Job 1: the splash screen waits a second, then opens the screen the stored login calls for. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String firstScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // peek leaves the queue untouched, so the delay is pinned between 500 and 1100 ms: a
        // splash that starts its screen sooner fails here.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private void storeLogin(String password, boolean auto, String session) {
        // The session id reaches saveLogin only through the response object, so a bare
        // AZProfileResponse carries it.
        AZProfileResponse response = new AZProfileResponse();
        response.sessionId = session;
        Context context = RuntimeEnvironment.getApplication();
        LoginProfile.saveLogin(context, "100000000017", password, auto, response);
    }

    @Test
    public void nothingStoredOpensWelcome() {
        assertEquals(WelcomeActivity.class.getName(), firstScreen());
    }

    @Test
    public void storedMembershipNumberOpensLogin() {
        storeLogin(null, false, null);
        assertEquals(LoginActivity.class.getName(), firstScreen());
    }

    @Test
    public void storedAutoLoginOpensHome() {
        storeLogin("pass1234", true, "S1");
        assertEquals(HomeActivity.class.getName(), firstScreen());
    }

    @Test
    public void autoLoginWithoutPasswordOpensLogin() {
        // The auto-login flag alone is not enough: without a stored password the splash falls back
        // to the login screen.
        storeLogin(null, true, "S1");
        assertEquals(LoginActivity.class.getName(), firstScreen());
    }
}
