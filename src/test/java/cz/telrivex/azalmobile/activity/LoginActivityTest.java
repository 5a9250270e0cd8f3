/*
 * Drives the Welcome, Login and Splash screens against a reset stub and checks what reaches the
 * stored login and user profiles. The logIn helper types both fields, optionally ticks keep signed
 * in and presses the login button, then hands the screen back so the caller can wait for the next
 * activity or a message. Success is seen through the activity started next and the stored
 * profiles; failure through field marks, the dialog text and an empty session id.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;
import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;

/** Jobs 2 and 3: Welcome leads to Login, and Login signs the member in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ServiceStub.reset();
    }

    /**
     * Returns right after the click; the answer arrives later, so callers follow with
     * waitForActivity or waitForMessage.
     */
    private LoginActivity logIn(String ffn, String password, boolean keepSignedIn) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.edit_login, ffn);
        Screens.type(login, R.id.edit_password, password);
        if (keepSignedIn) {
            // When this is skipped, the stored login profile comes out with isAutoLogin false, as
            // the second test checks.
            Screens.clickId(login, R.id.chbKeep);
        }
        Screens.click(login, R.string.button_login);
        return login;
    }

    @Test
    public void welcomeButtonsOpenLoginAndRegistration() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.click(welcome, R.string.button_login);
        Screens.next(LoginActivity.class);
        // Both buttons are pressed on the same Welcome instance, and the started activity is
        // checked after each press.
        Screens.click(welcome, R.string.button_register);
        Screens.next(RegistrationActivity.class);
    }

    @Test
    public void loginOpensHomeAndStoresTheProfile() {
        logIn("100000000017", "pass1234", false);
        Screens.waitForActivity();
        Screens.next(HomeActivity.class);

        // These values come from the service's answer for this member, so they show the answer was
        // copied into the stored user profile.
        UserProfile profile = UserProfile.currentProfile(context);
        assertEquals("100000000017", profile.ffn);
        assertEquals("+994", profile.mobileCountryCode);
        assertEquals("501234567", profile.mobileNumber);
        assertEquals("AZ", profile.country);
        assertTrue(profile.street.length() > 0);
        assertEquals(Integer.valueOf(48250), profile.travelPoints);
        assertEquals("GOLD", profile.currentTier);
        LoginProfile stored = LoginProfile.getCurrentProfile(context);
        assertEquals("pass1234", stored.password);
        assertEquals(false, stored.isAutoLogin);
    }

    @Test
    public void emptyFieldIsMarkedAndNothingIsSent() {
        LoginActivity login = logIn("100000000017", "", false);
        // Idling a second gives a login request time to run, so the empty session below means
        // nothing was sent rather than not sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(R.drawable.icon_input_valid, Screens.mark(login, R.id.edit_login));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(login, R.id.edit_password));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(LoginProfile.getCurrentProfile(context).sessionId);
    }

    @Test
    public void wrongPasswordAndUnknownNumberMarkBothFields() {
        // A known number with a wrong password and an unknown number give the same message and the
        // same two marks, so the two cases cannot be told apart on screen.
        for (String ffn : new String[]{"100000000017", "999999999999"}) {
            LoginActivity login = logIn(ffn, "wrong123", false);
            assertEquals(context.getString(R.string.login_wrong_password_message), Screens.waitForMessage());
            assertEquals(R.drawable.icon_input_invalid, Screens.mark(login, R.id.edit_login));
            assertEquals(R.drawable.icon_input_invalid, Screens.mark(login, R.id.edit_password));
            // Dismissing lets the next round's message be the latest dialog.
            Screens.dialog().dismiss();
        }
    }

    @Test
    public void keepSignedInMakesTheNextStartGoStraightHome() {
        logIn("100000000017", "pass1234", true);
        Screens.waitForActivity();
        Screens.next(HomeActivity.class);

        // A fresh Splash after a keep-signed-in login opens Home after one idle second, without
        // going through Login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.next(HomeActivity.class);
    }

    @Test
    public void oneTimePasswordOpensThePasswordScreenInOneTimeMode() throws Exception {
        // The stub issues a one-time password for a second member.
        String oneTimePassword = ServiceStub.oneTimePassword("100000000025");

        logIn("100000000025", oneTimePassword, false);
        Screens.waitForActivity();
        PasswordActivity password = Screens.next(PasswordActivity.class);

        // In one-time mode the old-password field is hidden, the screen has no main menu button,
        // and the one-time password is not kept as the stored password.
        assertEquals(View.GONE, password.findViewById(R.id.container_old_pwd).getVisibility());
        assertNull(password.findViewById(R.id.button_main_menu));
        assertNull(LoginProfile.getCurrentProfile(context).password);
    }
}
