/*
 * Robolectric tests of password recovery against the service stub. Before each test the member
 * logs in with keep-signed-in on, so the stored login has a password, a session and auto login,
 * which a successful recovery must clear. A failed recovery must leave the stored login untouched.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;
import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;

/** Job 5: password recovery logs the member out and the one-time password signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ServiceStub.reset();
        // True turns on auto login, so the later check that it is off shows that recovery switched
        // it off.
        ServiceStub.logIn("100000000017", "pass1234", true);
    }

    @Test
    public void recoveryLogsOutAndOpensLogin() {
        ForgottenPasswordActivity screen = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
        // The login field is pre-filled with the stored membership number.
        assertEquals("100000000017", Screens.text(screen, R.id.edit_login));
        // The send button is found by its visible text, not by its id.
        Screens.click(screen, R.string.button_send);
        assertEquals(context.getString(R.string.forgotten_password_success_message), Screens.waitForMessage());
        Screens.ok();

        // After confirming, the stored password and session are cleared, auto login is off and the
        // stored profile no longer has a surname.
        LoginProfile stored = LoginProfile.getCurrentProfile(context);
        assertNull(stored.password);
        assertNull(stored.sessionId);
        assertEquals(false, stored.isAutoLogin);
        assertNull(UserProfile.currentProfile(context).surname);

        LoginActivity login = Screens.next(LoginActivity.class);
        // The login screen keeps the membership number, so only the one-time password has to be
        // typed.
        assertEquals("100000000017", Screens.text(login, R.id.edit_login));
    }

    @Test
    public void unknownNumberMarksTheField() {
        ForgottenPasswordActivity screen = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
        // The number that was filled in is replaced by one that the service does not know.
        Screens.type(screen, R.id.edit_login, "999999999999");
        Screens.click(screen, R.string.button_send);
        assertEquals(context.getString(R.string.forgotten_password_failed_not_found_message), Screens.waitForMessage());
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(screen, R.id.edit_login));
        // The failed recovery leaves the stored password in place.
        assertEquals("pass1234", LoginProfile.getCurrentProfile(context).password);
    }
}
