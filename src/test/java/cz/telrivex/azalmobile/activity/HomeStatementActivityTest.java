/*
 * Drives the statement screen in Robolectric against a stubbed service that each test resets and
 * signs one member into. One test reaches the screen from Home and reads single cells straight
 * from the list adapter. The other opens the screen three times, changing the session, the stored
 * password and the stored update date in between, to show when rows come from storage and when the
 * service is asked again. Every path goes through shownList, so cells are read only once all
 * twelve rows are in the adapter.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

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
import cz.telrivex.azalmobile.model.PointsStatement;

/** Job 8: statements load from the service into the table, show by sign and are reused for an hour. */
@RunWith(RobolectricTestRunner.class)
public class HomeStatementActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resetting before signing in keeps sessions and stored data from an earlier test out of
        // this one.
        ServiceStub.reset();
        ServiceStub.logIn("100000000017", "pass1234", false);
    }

    private ListView shownList(HomeStatementActivity screen) {
        ListView list = screen.findViewById(R.id.list);
        // The list fills asynchronously, so this blocks until the adapter holds the 12 rows the
        // stub returns for this member; a test that fetched fewer rows would wait here rather than
        // fail on a cell.
        ServiceStub.waitFor(() -> list.getAdapter().getCount() == 12);
        return list;
    }

    private String cell(ListView list, int row, int id) {
        // A null convertView makes the adapter inflate a fresh row, so rows that are not on screen
        // can still be read.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void statementsLoadIntoTheTableAndShowEarnedAndRedeemedRows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.click(home, R.string.title_activity_home_statement);
        ListView list = shownList(Screens.next(HomeStatementActivity.class));

        // Checks that the loaded rows were also written to storage, not only shown.
        assertEquals(12, PointsStatement.loadStatements(context).size());
        assertEquals("Flight J2 076 Istanbul - Baku", cell(list, 0, R.id.description));
        assertEquals(context.getString(R.string.home_statements_earned), cell(list, 0, R.id.travel_points_label));
        // Row 2 carries 30000 redeemed travel points but earned status points, so each column's
        // label follows the sign of its own value.
        assertEquals("30000", cell(list, 2, R.id.travel_points_value));
        assertEquals(context.getString(R.string.home_statements_redeemed), cell(list, 2, R.id.travel_points_label));
        assertEquals(context.getString(R.string.home_statements_earned), cell(list, 2, R.id.status_points_label));
        assertEquals(context.getString(R.string.home_statements_redeemed), cell(list, 10, R.id.status_points_label));
    }

    @Test
    public void storedRowsAreReusedWithinTheHourAndReloadedAfter() throws Exception {
        shownList(Robolectric.buildActivity(HomeStatementActivity.class).setup().get());
        // With sessions expired and no stored password, any request to the service could not renew
        // the session, so a list that still fills must have come from storage.
        ServiceStub.expireSessions();
        LoginProfile.savePassword(context, null);

        shownList(Robolectric.buildActivity(HomeStatementActivity.class).setup().get());
        // No new activity means the second open did not fall back to Login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNotNull(LoginProfile.getCurrentProfile(context).sessionId);

        // 61 minutes back puts the stored rows one minute past the hour, so the next open must
        // reload them.
        PointsStatement.saveUpdateDate(context, new Date(System.currentTimeMillis() - 61 * 60 * 1000));
        Robolectric.buildActivity(HomeStatementActivity.class).setup();
        Screens.waitForActivity();
        // The reload meets the expired session with no password to renew it, so the screen sends
        // the member to Login and the stored session id is cleared.
        Screens.next(LoginActivity.class);
        assertNull(LoginProfile.getCurrentProfile(context).sessionId);
    }
}
