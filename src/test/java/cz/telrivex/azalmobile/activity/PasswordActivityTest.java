/*
 * Covers the change-password screen, opened from the menu after a normal login and opened in
 * one-time mode with the recovered password passed in the intent. The save helper types the three
 * fields, presses save and returns the dialog message, which each test compares with a string
 * resource. After a success, the stored password and a working session refresh show the service
 * took the change. After a refusal, the stored password stays as it was.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;
import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.api.WebServiceLogin;
import cz.telrivex.azalmobile.model.LoginProfile;

/** Job 6: changing the password from the menu and after a one-time password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences the login profile is kept in, handed to WebServiceLogin.refreshSession in
     * the first test.
     */
    private final SharedPreferences login = context.getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        ServiceStub.reset();
    }

    private PasswordActivity menuScreen() throws Exception {
        // Signs in with pass1234, so each test can give the right or a wrong old password.
        ServiceStub.logIn("100000000017", "pass1234", false);
        return Robolectric.buildActivity(PasswordActivity.class).setup().get();
    }

    private String save(PasswordActivity screen, String oldPassword, String newPassword, String repeat) {
        Screens.type(screen, R.id.edit_old_pwd, oldPassword);
        Screens.type(screen, R.id.edit_new_pwd, newPassword);
        Screens.type(screen, R.id.edit_repeat_pwd, repeat);
        Screens.click(screen, R.string.button_save_password);
        // Blocks until a message dialog appears, whether it comes from a local check or from the
        // service's answer.
        return Screens.waitForMessage();
    }

    private String message(int id) {
        return context.getString(id);
    }

    @Test
    public void changeStoresTheNewPasswordOpensHomeAndTheNextLoginWorks() throws Exception {
        assertEquals(message(R.string.change_password_success_message), save(menuScreen(), "pass1234", "newpass1", "newpass1"));
        assertEquals("newpass1", LoginProfile.getCurrentProfile(context).password);
        Screens.ok();
        Screens.next(HomeActivity.class);
        // A session can still be refreshed afterwards, so the service and the stored profile agree
        // on newpass1.
        assertNotNull(WebServiceLogin.refreshSession(login, context));
    }

    @Test
    public void localRulesStopWithTheirMessage() throws Exception {
        PasswordActivity screen = menuScreen();
        // Rows in order: empty old password, empty new password, "newpass" breaking the password
        // rules while "newpass1" passes them, a repeat that differs, and a new password equal to
        // the old; the last entry in each row is the expected message.
        String[][] cases = {
                {"", "newpass1", "newpass1", message(R.string.change_password_old_empty_message)},
                {"pass1234", "", "", message(R.string.change_password_new_empty_message)},
                {"pass1234", "newpass", "newpass", message(R.string.change_password_invalid_message)},
                {"pass1234", "newpass1", "newpass2", message(R.string.change_password_no_match_message)},
                {"pass1234", "pass1234", "pass1234", message(R.string.change_password_old_new_equal_message)},
        };
        for (String[] c : cases) {
            assertEquals(c[3], save(screen, c[0], c[1], c[2]));
            // The same screen is reused, so each dialog is dismissed before the next case is
            // typed.
            Screens.dialog().dismiss();
        }
    }

    @Test
    public void wrongOldPasswordMarksTheOldField() throws Exception {
        PasswordActivity screen = menuScreen();
        // The service refuses the wrong old password with the same invalid message used for a rule
        // break, and the old field is marked.
        assertEquals(message(R.string.change_password_invalid_message), save(screen, "wrong123", "newpass1", "newpass1"));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(screen, R.id.edit_old_pwd));
        assertEquals("pass1234", LoginProfile.getCurrentProfile(context).password);
    }

    @Test
    public void expiredSessionIsRenewedOnceAndTheChangeGoesThrough() throws Exception {
        PasswordActivity screen = menuScreen();
        String session = LoginProfile.getCurrentProfile(context).sessionId;
        // Sessions expire after login while the password stays stored, so the screen can sign in
        // again and retry the change.
        ServiceStub.expireSessions();
        assertEquals(message(R.string.change_password_success_message), save(screen, "pass1234", "newpass1", "newpass1"));
        // A different session id shows the session was renewed on the way.
        assertNotEquals(session, LoginProfile.getCurrentProfile(context).sessionId);
    }

    @Test
    public void oneTimeModeChangesTheRecoveredPassword() throws Exception {
        String oneTimePassword = ServiceStub.oneTimePassword("100000000025");
        ServiceStub.logIn("100000000025", oneTimePassword, false);

        // The old password comes from the intent, since one-time mode hides the old-password
        // field.
        Intent intent = new Intent(context, PasswordActivity.class)
                .putExtra(PasswordActivity.INTENT_PARAM_ONE_TIME_PASSWORD_MODE, true)
                .putExtra(PasswordActivity.INTENT_PARAM_OLD_PASSWORD, oneTimePassword);
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        Screens.type(screen, R.id.edit_new_pwd, "leyla2027");
        Screens.type(screen, R.id.edit_repeat_pwd, "leyla2027");
        Screens.click(screen, R.string.button_save_password);
        assertEquals(message(R.string.change_password_success_message), Screens.waitForMessage());
        Screens.ok();
        Screens.next(HomeActivity.class);
        // The new password replaces the one-time password in storage.
        assertEquals("leyla2027", LoginProfile.getCurrentProfile(context).password);
    }
}
