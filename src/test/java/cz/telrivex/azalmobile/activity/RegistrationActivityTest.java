/*
 * Drives the registration form from a complete valid fill, then varies one area per test: where
 * registration started, a recreation between filling and sending, an email already taken, the
 * passport expiry group and the phone confirmation. pick opens a field's picker dialog and taps a
 * row of its list, so choices are made the way a user makes them. After a successful registration
 * the new number is read from the stored login profile and checked in the message, on the Login
 * screen, or through a one-time login against the values the service stored.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;
import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

/** Job 4: registration, its pickers, its checks and the service's answers. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ServiceStub.reset();
    }

    private void pick(RegistrationActivity registration, int field, int list, int position) {
        Screens.clickId(registration, field);
        // The most recent dialog is the picker the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(list);
        // performItemClick fires the list's item-click listener as if that row were tapped.
        shadowOf(items).performItemClick(position);
    }

    /**
     * Overload for tests that need a particular start intent, such as the one Login started.
     */
    private RegistrationActivity fill(Intent intent, String email) {
        return fill(Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get(), email);
    }

    private RegistrationActivity fill(RegistrationActivity registration, String email) {
        // Row 1 of the title list, later shown as "Mrs." and sent as MRS.
        pick(registration, R.id.reg_title, R.id.title_list, 1);
        Screens.type(registration, R.id.reg_name, "Anna");
        Screens.type(registration, R.id.reg_surname, "Novak");
        Screens.clickId(registration, R.id.reg_female);
        Screens.type(registration, R.id.reg_birth_day, "12");
        Screens.type(registration, R.id.reg_birth_month, "4");
        Screens.type(registration, R.id.reg_birth_year, "1990");
        Screens.type(registration, R.id.reg_passport_no, "P1234567");
        Screens.type(registration, R.id.reg_email, email);
        Screens.type(registration, R.id.reg_email_confirm, email);
        Screens.type(registration, R.id.reg_mobile_prefix, "+420");
        Screens.type(registration, R.id.reg_mobile_prefix_confirm, "+420");
        Screens.type(registration, R.id.reg_mobile_number, "777123456");
        Screens.type(registration, R.id.reg_mobile_number_confirm, "777123456");
        Screens.type(registration, R.id.reg_addr_house_no, "12");
        Screens.type(registration, R.id.reg_addr_house_street, "Long Street");
        Screens.type(registration, R.id.reg_addr_city, "Prague");
        Screens.type(registration, R.id.reg_addr_district, "Prague 1");
        Screens.type(registration, R.id.reg_addr_zip, "11000");
        // Row 1 of the country list, which shows as "Azerbaijan".
        pick(registration, R.id.reg_addr_country, R.id.list, 1);
        return registration;
    }

    private String register(RegistrationActivity registration) {
        Screens.click(registration, R.string.registration_register);
        // Returns the dialog text once the service has answered.
        return Screens.waitForMessage();
    }

    @Test
    public void registrationFromWelcomeSavesTheNewNumberAndLoginShowsIt() {
        RegistrationActivity registration = fill(new Intent(context, RegistrationActivity.class), "anna@example.com");
        assertEquals("Mrs.", Screens.text(registration, R.id.reg_title));
        assertEquals("Azerbaijan", Screens.text(registration, R.id.reg_addr_country));

        String message = register(registration);
        String number = LoginProfile.getCurrentProfile(context).ffn;
        // The new number is 12 characters long and appears in the success message.
        assertEquals(12, number.length());
        assertTrue(message.contains(number));

        Screens.ok();
        // Started with a plain intent, OK on the message opens Login filled with the new number.
        LoginActivity login = Screens.next(LoginActivity.class);
        assertEquals(number, Screens.text(login, R.id.edit_login));
    }

    @Test
    public void registrationFromLoginReturnsAndLoginShowsTheNewNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.string.login_button_register);
        // Takes the intent Login started, so registration runs with exactly that intent and
        // receiveResult can answer it later.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegistrationActivity registration = fill(intent, "anna@example.com");

        register(registration);
        Screens.ok();
        // Started from Login, OK finishes registration with RESULT_OK instead of opening Login
        // again.
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        assertTrue(registration.isFinishing());

        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(LoginProfile.getCurrentProfile(context).ffn, Screens.text(login, R.id.edit_login));
    }

    @Test
    public void choicesSurviveARecreationAndAreRegistered() throws Exception {
        ActivityController<RegistrationActivity> controller =
                Robolectric.buildActivity(RegistrationActivity.class, new Intent(context, RegistrationActivity.class)).setup();
        fill(controller.get(), "anna@example.com");
        // Russian is picked after the fill, so the recreation has one more choice to keep.
        Screens.clickId(controller.get(), R.id.reg_lang_ru);
        controller.recreate();

        register(controller.get());
        String number = LoginProfile.getCurrentProfile(context).ffn;
        // A one-time login for the new number returns the profile the service stored, so the
        // choices made before recreating can be read back.
        AZProfileResponse member = ServiceStub.logIn(number, ServiceStub.oneTimePassword(number), false);
        assertEquals("MRS", member.title);
        assertEquals("F", member.gender);
        assertEquals("RU", member.language);
        // The country field still shows its pick after recreation.
        assertEquals("Azerbaijan", Screens.text(controller.get(), R.id.reg_addr_country));
    }

    @Test
    public void emailInUseMarksTheEmailField() {
        // Differs from the existing member's email only in letter case, yet is refused as already
        // in use.
        RegistrationActivity registration = fill(new Intent(context, RegistrationActivity.class), "Elvin.Mammadov@example.com");

        assertEquals(context.getString(R.string.registration_failed_2429_message), register(registration));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(registration, R.id.reg_email));
        assertNull(LoginProfile.getCurrentProfile(context).ffn);
    }

    @Test
    public void passportExpiryIsCheckedAsAGroupOnceAnyPartIsTyped() {
        RegistrationActivity registration = fill(new Intent(context, RegistrationActivity.class), "anna@example.com");
        // 0 means no mark at all: an empty expiry group is not checked.
        assertEquals(0, Screens.mark(registration, R.id.reg_passport_exp_month));

        // Typing only the day marks it valid and the empty month and year invalid, because the
        // group is checked together once any part has text.
        Screens.type(registration, R.id.reg_passport_exp_day, "31");
        assertEquals(R.drawable.icon_input_valid, Screens.mark(registration, R.id.reg_passport_exp_day));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(registration, R.id.reg_passport_exp_month));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(registration, R.id.reg_passport_exp_year));

        // Day 31 with month 2 is not a real date, so sending fails with the expiry error and the
        // day gets marked.
        Screens.type(registration, R.id.reg_passport_exp_month, "2");
        Screens.type(registration, R.id.reg_passport_exp_year, "2030");
        Screens.click(registration, R.string.registration_register);
        assertTrue(Screens.dialogMessage().contains(context.getString(R.string.registration_passport_exp_invalid)));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(registration, R.id.reg_passport_exp_day));
        assertNull(LoginProfile.getCurrentProfile(context).ffn);
    }

    @Test
    public void phoneConfirmationMustMatch() {
        RegistrationActivity registration = fill(new Intent(context, RegistrationActivity.class), "anna@example.com");
        // A different prefix confirmation marks only the confirmation field; the prefix itself
        // stays valid.
        Screens.type(registration, R.id.reg_mobile_prefix_confirm, "+421");
        assertEquals(R.drawable.icon_input_valid, Screens.mark(registration, R.id.reg_mobile_prefix));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(registration, R.id.reg_mobile_prefix_confirm));

        // A letter in the number gives the invalid-number error; although the confirmation no
        // longer matches, no confirmation error appears, only the invalid-number one.
        Screens.type(registration, R.id.reg_mobile_number, "77712a");
        Screens.click(registration, R.string.registration_register);
        String message = Screens.dialogMessage();
        assertTrue(message.contains(context.getString(R.string.registration_phone_prefix_confirm_invalid)));
        assertTrue(message.contains(context.getString(R.string.registration_phone_number_invalid)));
        assertTrue(!message.contains(context.getString(R.string.registration_phone_number_confirm_invalid)));
        assertNull(LoginProfile.getCurrentProfile(context).ffn);
    }
}
