/*
 * Robolectric tests of the Home screen against the service stub. Before each test the member logs
 * in without keep-signed-in. openWithStoredProfileAged stores the profile with one travel point
 * and an older save date, so a reload shows up as the tile changing from 1 to the service's 48250.
 * Other tests cover the reload on opening, the refresh button and an expired session that ends on
 * the login screen.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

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

/** Job 7: Home shows the stored profile in the points tiles and on the card, and reloads it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ServiceStub.reset();
        ServiceStub.logIn("100000000017", "pass1234", false);
    }

    /** Stores the profile with one point and the given age, so a reload shows in the tiles. */
    private HomeActivity openWithStoredProfileAged(long millis) {
        UserProfile stored = UserProfile.currentProfile(context);
        // 1 differs from the service's value, so the tile shows which of the two is displayed.
        stored.travelPoints = 1;
        // The save date is moved back by millis; 50 minutes and 61 minutes fall on either side of
        // the hour limit.
        stored.saveDate = new Date(System.currentTimeMillis() - millis);
        stored.saveProfile(context);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void loginShowsTheStoredProfileInTheTilesAndOnTheCard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.edit_login, "100000000017");
        Screens.type(login, R.id.edit_password, "pass1234");
        Screens.click(login, R.string.button_login);
        // The login runs in the background, so the test waits until Home has been started before
        // picking it up.
        Screens.waitForActivity();
        HomeActivity home = Screens.next(HomeActivity.class);

        // The seed profile gives these tile values.
        assertEquals("48250", Screens.text(home, R.id.travel_points));
        assertEquals("52300", Screens.text(home, R.id.status_points));
        assertEquals("To keep Gold", Screens.text(home, R.id.current_tier));
        assertEquals("45000", Screens.text(home, R.id.current_tier_points));
        assertEquals("To reach Platinum", Screens.text(home, R.id.next_tier));
        assertEquals("47700", Screens.text(home, R.id.next_tier_points));
        ImageView card = home.findViewById(R.id.card_image);
        assertEquals(R.drawable.card_gold, shadowOf(card.getDrawable()).getCreatedFromResId());
        assertEquals("Elvin Mammadov", Screens.text(home, R.id.card_name));
        // The 12-digit number "100000000017" is shown in groups of four, as "1000 0000 0017".
        assertEquals("1000 0000 0017", Screens.text(home, R.id.card_number));
        assertEquals("1000 0000 0017", Screens.text(home, R.id.card_number_2));
        assertEquals("03/27", Screens.text(home, R.id.card_valid_thru));
    }

    @Test
    public void refreshReloadsAndStoresTheProfile() {
        HomeActivity home = openWithStoredProfileAged(50 * 60 * 1000);
        assertEquals("1", Screens.text(home, R.id.travel_points));
        // A reload would show a progress dialog, which is an AlertDialog, so no dialog at all
        // means no reload was started.
        assertNull("no reload within the hour", ShadowAlertDialog.getLatestAlertDialog());

        Screens.clickId(home, R.id.button_refresh);
        ServiceStub.waitFor(() -> Screens.text(home, R.id.travel_points).equals("48250"));
        // The refresh stores the reloaded profile as well as showing it.
        assertEquals(Integer.valueOf(48250), UserProfile.currentProfile(context).travelPoints);
    }

    @Test
    public void profileOverAnHourOldIsReloadedOnOpening() {
        HomeActivity home = openWithStoredProfileAged(61 * 60 * 1000);
        ServiceStub.waitFor(() -> Screens.text(home, R.id.travel_points).equals("48250"));
        UserProfile stored = UserProfile.currentProfile(context);
        assertEquals(Integer.valueOf(48250), stored.travelPoints);
        // A reload on opening also renews the save date, here to within the last 60000 ms.
        assertEquals(true, System.currentTimeMillis() - stored.saveDate.getTime() < 60000);
    }

    @Test
    public void lastingSessionExpiryLogsOutToLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServiceStub.expireSessions();
        // Sessions are expired on the service and the stored password is cleared, so the refresh
        // below ends on the login screen.
        LoginProfile.savePassword(context, null);

        Screens.clickId(home, R.id.button_refresh);
        Screens.waitForActivity();
        Screens.next(LoginActivity.class);
        // Logging out clears the stored session and finishes Home.
        assertNull(LoginProfile.getCurrentProfile(context).sessionId);
        assertEquals(true, home.isFinishing());
    }
}
