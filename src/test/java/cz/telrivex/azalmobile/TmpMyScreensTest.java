package cz.telrivex.azalmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cz.telrivex.azalmobile.activity.BoardingPassActivity;
import cz.telrivex.azalmobile.activity.EditProfileActivity;
import cz.telrivex.azalmobile.activity.HelpActivity;
import cz.telrivex.azalmobile.activity.HtmlActivity;
import cz.telrivex.azalmobile.activity.LoginActivity;
import cz.telrivex.azalmobile.activity.PasswordActivity;
import cz.telrivex.azalmobile.api.WebServiceLogin;
import cz.telrivex.azalmobile.model.BoardingPass;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.fragment.BoardingPassDetailFragment;
import cz.telrivex.azalmobile.fragment.BoardingPassAddFragment;
import cz.telrivex.azalmobile.fragment.BoardingPassListFragment;
import cz.telrivex.azalmobile.view.ValidationEditText;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TmpMyScreensTest {
    Context ctx;

    @Before
    public void setUp() {
        ServiceStub.reset();
        ctx = RuntimeEnvironment.getApplication();
        AZProfileResponse r = new AZProfileResponse();
        LoginProfile.saveLogin(ctx, "100000000017", "pass1234", false, r);
    }

    private AlertDialog waitDialog(final AlertDialog previous) {
        ServiceStub.waitFor(() -> {
            android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d != previous && d.isShowing();
        });
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String msg(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void boardingPasses() throws Exception {
        BoardingPassActivity a = Robolectric.buildActivity(BoardingPassActivity.class).setup().get();
        idle();
        ListView list = a.findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getCount());

        // unknown number
        a.findViewById(R.id.button_add).performClick(); idle();
        ((TextView) a.findViewById(R.id.edit_number)).setText("NOPE99");
        ((TextView) a.findViewById(R.id.edit_surname)).setText("Mammadov");
        a.findViewById(R.id.button_get).performClick();
        AlertDialog d = waitDialog(null);
        assertEquals(a.getString(R.string.boarding_pass_add_failed_message), msg(d));
        d.dismiss();

        // no match
        ((TextView) a.findViewById(R.id.edit_number)).setText("abc123");
        ((TextView) a.findViewById(R.id.edit_surname)).setText("Nobody");
        a.findViewById(R.id.button_get).performClick();
        AlertDialog d2 = waitDialog(d);
        assertEquals(a.getString(R.string.boarding_pass_add_no_match_message), msg(d2));
        d2.dismiss();
        assertEquals(0, BoardingPass.loadBoardingPassList(ctx, false, "100000000017").size());

        // ok
        ((TextView) a.findViewById(R.id.edit_surname)).setText("Mammadov");
        a.findViewById(R.id.button_get).performClick();
        AlertDialog d3 = waitDialog(d2);
        assertEquals(a.getString(R.string.boarding_pass_add_success_message), msg(d3));
        d3.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        list = a.findViewById(R.id.list);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
        ServiceStub.waitFor(() -> {
            for (BoardingPass bp : BoardingPass.loadBoardingPassList(ctx, false, "100000000017")) {
                if (bp.qrStatus != BoardingPass.QR_STATUS_READY) return false;
            }
            return true;
        });
        idle();
        // row texts
        View row = list.getAdapter().getView(0, null, list);
        System.out.println("ROW: " + ((TextView) row.findViewById(R.id.date)).getText() + " | " + ((TextView) row.findViewById(R.id.flight_no)).getText() + " | " + ((TextView) row.findViewById(R.id.description)).getText());
        assertEquals("J275", ((TextView) row.findViewById(R.id.flight_no)).getText().toString());
        assertEquals("GYD - IST", ((TextView) row.findViewById(R.id.description)).getText().toString());

        // detail
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        idle();
        assertTrue(a.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof BoardingPassDetailFragment);
        ImageView qr = a.findViewById(R.id.qr_code);
        assertNotNull(qr.getDrawable());
        assertEquals("ABC123", ((TextView) a.findViewById(R.id.booking_reference)).getText().toString());
        System.out.println("DETAIL dep: " + ((TextView) a.findViewById(R.id.departure_datetime)).getText());

        // back to list
        a.onBackPressed(); idle();
        assertTrue(a.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof BoardingPassListFragment);

        // delete
        list = a.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        a.findViewById(R.id.button_remove).performClick();
        AlertDialog d4 = waitDialog(d3);
        d4.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceStub.waitFor(() -> a.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof BoardingPassListFragment);
        list = a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        // image unavailable
        a.findViewById(R.id.button_add).performClick(); idle();
        assertTrue(a.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof BoardingPassAddFragment);
        ((TextView) a.findViewById(R.id.edit_number)).setText("XYZ789");
        ((TextView) a.findViewById(R.id.edit_surname)).setText("mammadov");
        a.findViewById(R.id.button_get).performClick();
        AlertDialog d5 = waitDialog(d4);
        d5.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceStub.waitFor(() -> {
            BoardingPass bp = BoardingPass.getBoardingPass(ctx, 7101);
            return bp != null && bp.qrStatus == BoardingPass.QR_STATUS_ERROR;
        });
        assertEquals(2, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());

        // zombie
        BoardingPass bp = BoardingPass.getBoardingPass(ctx, 7101);
        bp.updateQRStatus(BoardingPass.QR_STATUS_IN_DOWNLOAD, ctx);
        bp.qrDownloadStart = new Date(System.currentTimeMillis() - 2L * 86400000L);
        com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(ctx, cz.telrivex.azalmobile.model.AzalDataContext.class).getBoardingPassDao().update(bp);
        BoardingPass.checkZombieDownloads(ctx);
        assertEquals(Integer.valueOf(BoardingPass.QR_STATUS_NONE), BoardingPass.getBoardingPass(ctx, 7101).qrStatus);

        // help
        a.findViewById(R.id.button_help).performClick();
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HelpActivity.HELP_BOARDING_PASS, help.getStringExtra(HelpActivity.EXTRA_HELP_FOR));
    }

    @Test
    public void sideMenu() {
        BoardingPassActivity a = Robolectric.buildActivity(BoardingPassActivity.class).setup().get();
        idle();
        View menu = a.findViewById(R.id.side_menu);
        assertEquals(View.GONE, menu.getVisibility());
        a.findViewById(R.id.button_main_menu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        a.findViewById(R.id.darkeningPanel).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        a.findViewById(R.id.button_main_menu).performClick();
        a.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(a.isFinishing());

        int[] ids = {R.id.menuitem_news, R.id.menuitem_travel, R.id.menuitem_baggage, R.id.menuitem_faq, R.id.menuitem_contact, R.id.menuitem_about, R.id.menuitem_terms, R.id.menuitem_privacy, R.id.menuitem_licences};
        for (int id : ids) {
            a.findViewById(R.id.button_main_menu).performClick();
            a.findViewById(id).performClick();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("menu -> " + i.getComponent().getShortClassName() + " " + i.getStringExtra(HtmlActivity.EXTRA_PAGE));
            assertEquals(HtmlActivity.class.getName(), i.getComponent().getClassName());
        }
        a.findViewById(R.id.button_main_menu).performClick();
        a.findViewById(R.id.menuitem_password).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), i.getComponent().getClassName());
        a.findViewById(R.id.button_main_menu).performClick();
        a.findViewById(R.id.menuitem_boarding_passes).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // logout: the last item of the menu
        a.findViewById(R.id.button_main_menu).performClick();
        android.view.ViewGroup items = (android.view.ViewGroup) ((android.view.ViewGroup) menu).getChildAt(0);
        items.getChildAt(items.getChildCount() - 1).performClick();
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(LoginProfile.getCurrentProfile(ctx).password);
        assertTrue(a.isFinishing());

        // Html page with menu
        Intent h = new Intent(ctx, HtmlActivity.class).putExtra(HtmlActivity.EXTRA_PAGE, "faq");
        HtmlActivity ha = Robolectric.buildActivity(HtmlActivity.class, h).setup().get();
        ha.findViewById(R.id.button_main_menu).performClick();
        ha.findViewById(R.id.menuitem_faq).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void editProfile() throws Exception {
        assertNotNull(WebServiceLogin.refreshSession(ctx.getSharedPreferences("LOGIN_PROFILE", 0), ctx));
        UserProfile p = UserProfile.currentProfile(ctx);
        p.ffn = "100000000017"; p.email = "elvin.mammadov@example.com"; p.mobileCountryCode = "+994"; p.mobileNumber = "501234567";
        p.saveDate = new Date();
        assertTrue(p.saveProfile(ctx));

        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ValidationEditText email = a.findViewById(R.id.edit_email);
        assertEquals("elvin.mammadov@example.com", email.getText().toString());
        assertEquals("+994", ((TextView) a.findViewById(R.id.edit_mobile_prefix_confirm)).getText().toString());

        // invalid
        email.setText("bad");
        a.buttonSaveClicked(null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("WARN: " + msg(d));
        d.dismiss();

        // 2429
        email.setText("leyla.aliyeva@example.com");
        ((TextView) a.findViewById(R.id.edit_email_confirm)).setText("leyla.aliyeva@example.com");
        a.buttonSaveClicked(null);
        AlertDialog d2 = waitDialog(d);
        assertEquals(a.getString(R.string.edit_profile_failed_2429_message), msg(d2));
        d2.dismiss();

        // ok
        email.setText("elvin.new@example.com");
        ((TextView) a.findViewById(R.id.edit_email_confirm)).setText("elvin.new@example.com");
        ((TextView) a.findViewById(R.id.edit_mobile_number)).setText("551112233");
        ((TextView) a.findViewById(R.id.edit_mobile_number_confirm)).setText("551112233");
        a.buttonSaveClicked(null);
        ServiceStub.waitFor(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserProfile np = UserProfile.currentProfile(ctx);
        assertEquals("elvin.new@example.com", np.email);
        assertEquals("551112233", np.mobileNumber);
        System.out.println("PROFILE: " + np.givenName + " " + np.surname + " " + np.city + " " + np.currentTier);
    }
}
