/*
 * Tests the profile screen and its edit screen against a stub signed into one member. The display
 * tests read each field's text, then rewrite the stored copy's email and save date to show that a
 * copy under an hour old is shown as is while an older one is replaced from the service. The edit
 * tests type into the edit screen, press save and check the dialog, the field marks, whether the
 * screen finished, and the stored profile. A successful edit is handed back to the open profile
 * screen through receiveResult, as the system would deliver the activity result. The last test
 * takes away every way to renew the session and expects Login.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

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

/** Jobs 9 and 10: Profile shows the stored profile and reloads it; Edit checks, sends and stores changes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * The email the stub serves for this member, and the value that has to survive every refused
     * edit.
     */
    private static final String EMAIL = "elvin.mammadov@example.com";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ServiceStub.reset();
        ServiceStub.logIn("100000000017", "pass1234", false);
    }

    @Test
    public void profileShowsEveryStoredField() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        int[] ids = {R.id.title, R.id.given_name, R.id.patronymic, R.id.surname, R.id.gender, R.id.birth,
                R.id.national_id, R.id.passport_no, R.id.passport_expiry_date, R.id.email, R.id.mobile,
                R.id.addr_street, R.id.addr_house_no, R.id.addr_house_name, R.id.addr_city, R.id.addr_district,
                R.id.addr_zip, R.id.addr_country};
        // Dates appear in short month/day/year form such as 5/17/80, and the mobile entry joins
        // prefix and number with a space.
        String[] expected = {"Mr.", "Elvin", "Rauf", "Mammadov", "Male", "5/17/80", "AZE1234567", "C01234567",
                "8/31/30", EMAIL, "+994 501234567", "Nizami street", "12", "Flat 4", "Baku",
                "Sabail", "AZ1000", "Azerbaijan"};
        // ids and expected are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], Screens.text(profile, ids[i]));
        }
    }

    private ProfileActivity openWithOldEmailSavedAgo(int minutes) {
        UserProfile stored = UserProfile.currentProfile(context);
        stored.email = "old@example.com";
        // The long literal keeps the product in long arithmetic; 61 minutes gives 3,660,000 ms.
        stored.saveDate = new Date(System.currentTimeMillis() - minutes * 60 * 1000L);
        // Saving makes the altered email and backdated date what the next screen reads.
        stored.saveProfile(context);
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void storedProfileIsReloadedOnlyWhenOverAnHourOld() {
        ProfileActivity recent = openWithOldEmailSavedAgo(50);
        assertEquals("old@example.com", Screens.text(recent, R.id.email));
        assertNull("no reload within the hour", ShadowAlertDialog.getLatestAlertDialog());

        ProfileActivity old = openWithOldEmailSavedAgo(61);
        // At 61 minutes the screen reloads, and the email field turns back to the service's value;
        // waitFor blocks until that happens.
        ServiceStub.waitFor(() -> Screens.text(old, R.id.email).equals(EMAIL));
    }

    private EditProfileActivity typeEmail(String email, String confirmation) {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Screens.type(edit, R.id.edit_email, email);
        Screens.type(edit, R.id.edit_email_confirm, confirmation);
        return edit;
    }

    @Test
    public void validChangeIsStoredAndProfileShowsIt() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.click(profile, R.string.title_activity_edit_profile);
        // Peeking leaves the intent queued, and the copy kept here is passed to receiveResult
        // later.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        EditProfileActivity edit = Screens.next(EditProfileActivity.class);
        // The edit screen starts prefilled from the stored profile, confirmation fields included.
        assertEquals(EMAIL, Screens.text(edit, R.id.edit_email_confirm));
        assertEquals("+994", Screens.text(edit, R.id.edit_mobile_prefix_confirm));
        assertEquals("501234567", Screens.text(edit, R.id.edit_mobile_number));

        Screens.type(edit, R.id.edit_email, "elvin@example.org");
        Screens.type(edit, R.id.edit_email_confirm, "elvin@example.org");
        Screens.type(edit, R.id.edit_mobile_number, "507654321");
        Screens.type(edit, R.id.edit_mobile_number_confirm, "507654321");
        Screens.click(edit, R.string.edit_profile_save);
        // Saving runs in the background; the screen finishing marks its end.
        ServiceStub.waitFor(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        UserProfile stored = UserProfile.currentProfile(context);
        assertEquals("elvin@example.org", stored.email);
        assertEquals("507654321", stored.mobileNumber);
        // Delivers the edit screen's result to the profile screen, which then shows the newly
        // stored values.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("elvin@example.org", Screens.text(profile, R.id.email));
        assertEquals("+994 507654321", Screens.text(profile, R.id.mobile));
    }

    @Test
    public void invalidOrUnconfirmedEmailIsMarkedAndNothingIsSent() {
        // First case: a confirmation that differs, which marks the confirmation field; second: an
        // address with nothing after the @, which marks the email field.
        String[][] cases = {{"elvin@example.org", "elvin@example.com"}, {"elvin@", "elvin@"}};
        int[] marked = {R.id.edit_email_confirm, R.id.edit_email};
        int[] errors = {R.string.registration_email_confirm_invalid, R.string.registration_email_invalid};
        for (int i = 0; i < cases.length; i++) {
            EditProfileActivity edit = typeEmail(cases[i][0], cases[i][1]);
            Screens.click(edit, R.string.edit_profile_save);
            // The dialog puts the field's own error inside the general invalid-data message.
            assertEquals(context.getString(R.string.registration_invalid_message, context.getString(errors[i])),
                    Screens.dialogMessage());
            assertEquals(R.drawable.icon_input_invalid, Screens.mark(edit, marked[i]));
            Screens.dialog().dismiss();
            assertFalse(edit.isFinishing());
        }
        // After both refused cases the stored email is unchanged.
        assertEquals(EMAIL, UserProfile.currentProfile(context).email);
    }

    @Test
    public void anotherMembersEmailIsRefusedAndMarked() {
        // An email that belongs to another member, which the service refuses with the 2429
        // message.
        EditProfileActivity edit = typeEmail("leyla.aliyeva@example.com", "leyla.aliyeva@example.com");
        Screens.click(edit, R.string.edit_profile_save);

        assertEquals(context.getString(R.string.edit_profile_failed_2429_message), Screens.waitForMessage());
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(edit, R.id.edit_email));
        assertEquals(EMAIL, UserProfile.currentProfile(context).email);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void lastingSessionExpiryLogsOut() throws Exception {
        EditProfileActivity edit = typeEmail("elvin@example.org", "elvin@example.org");
        // With sessions expired and no stored password, renewal cannot happen, so saving ends at
        // Login with the session cleared and the old email kept.
        ServiceStub.expireSessions();
        LoginProfile.savePassword(context, null);
        Screens.click(edit, R.string.edit_profile_save);

        Screens.waitForActivity();
        Screens.next(LoginActivity.class);
        assertNull(LoginProfile.getCurrentProfile(context).sessionId);
        assertEquals(EMAIL, UserProfile.currentProfile(context).email);
    }
}
