/*
 * Robolectric tests of the home screen's side menu. Each test resets ServiceStub, logs in with a
 * test membership number, builds HomeActivity, opens the menu through the header button and clicks
 * an item. The item test checks that the menu hides and that the started intent names the right
 * activity, with the page extra for HTML pages. The logout test checks that the login screen
 * starts on a cleared task and that the stored login keeps only the membership number.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;
import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.model.HtmlContent;
import cz.telrivex.azalmobile.model.LoginProfile;

/** Job 14: the side menu opens from the header, its items open their screens, Logout logs out. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        ServiceStub.reset();
        ServiceStub.logIn("100000000017", "pass1234", true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void openMenu() {
        // Asserting visibility here makes each loop pass start from a shown menu, so the later
        // GONE check proves the click itself closed it.
        Screens.clickId(home, R.id.button_main_menu);
        assertEquals(View.VISIBLE, home.findViewById(R.id.side_menu).getVisibility());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        int[] items = {R.id.menuitem_profile, R.id.menuitem_password, R.id.menuitem_boarding_passes,
                R.id.menuitem_news, R.id.menuitem_travel, R.id.menuitem_baggage, R.id.menuitem_faq,
                R.id.menuitem_contact, R.id.menuitem_about, R.id.menuitem_terms, R.id.menuitem_privacy,
                R.id.menuitem_licences};
        // items lists the dedicated screens first and the HTML pages after them, in the same
        // order: 3 screens plus 9 pages make the 12 items.
        Class<?>[] screens = {ProfileActivity.class, PasswordActivity.class, BoardingPassActivity.class};
        String[] pages = {HtmlContent.PAGE_NEWS, HtmlContent.PAGE_TRAVEL, HtmlContent.PAGE_BAGGAGE,
                HtmlContent.PAGE_FAQ, HtmlContent.PAGE_CONTACT, HtmlContent.PAGE_ABOUT, HtmlContent.PAGE_TERMS,
                HtmlContent.PAGE_PRIVACY, HtmlContent.PAGE_LICENCES};
        for (int i = 0; i < items.length; i++) {
            openMenu();
            Screens.clickId(home, items[i]);
            assertEquals(View.GONE, home.findViewById(R.id.side_menu).getVisibility());
            // getNextStartedActivity removes the intent it returns, so the next pass sees only the
            // intent its own click started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // For example, at i = 4 (travel) page is true, so the test expects HtmlActivity with
            // pages[4 - 3] = PAGE_TRAVEL; for i below 3 the page extra must be null.
            boolean page = i >= screens.length;
            assertEquals((page ? HtmlActivity.class : screens[i]).getName(), started.getComponent().getClassName());
            assertEquals(page ? pages[i - screens.length] : null, started.getStringExtra(HtmlActivity.EXTRA_PAGE));
        }
        openMenu();
        Screens.clickId(home, R.id.menuitem_home);
        // Every earlier intent has been taken off the queue, so null here means the Home item
        // started nothing.
        assertNull("Home is already shown", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLoginWithTheTaskCleared() {
        openMenu();
        Screens.click(home, R.string.sidemenu_logout);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Checks only the CLEAR_TASK bit, so other flags on the intent do not matter.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        // The membership number survives logout, while the password, the session and the
        // auto-login flag are cleared.
        LoginProfile login = LoginProfile.getCurrentProfile(context);
        assertNull(login.password);
        assertNull(login.sessionId);
        assertEquals(false, login.isAutoLogin);
        assertEquals("100000000017", login.ffn);
    }
}
