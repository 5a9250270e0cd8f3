/*
 * Robolectric tests of the boarding pass screen against the service stub. Before each test the
 * stub's seed state is restored and the member FFN is logged in. The helpers drive the screen as a
 * user would: openFromMenu reaches it through Home's menu, add fills in the add form and returns
 * the resulting dialog message, rows reads the flight numbers back from the list adapter,
 * openDetail clicks a row, and qrStatus reads a pass's stored image status. The expected flight
 * numbers and pass ids come from the stub's seed bookings.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;
import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.model.AzalDataContext;
import cz.telrivex.azalmobile.model.BoardingPass;

/** Job 11: boarding passes added from the service, listed, shown with their QR image and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardingPassActivityTest {

    /**
     * This membership number is used both to log in and, in one test, to list the stored passes.
     */
    private static final String FFN = "100000000017";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reset comes first because it installs a fresh database helper, and the login below
        // stores its data into that database.
        ServiceStub.reset();
        ServiceStub.logIn(FFN, "pass1234", false);
    }

    /**
     * The screen is opened the way the app opens it. Screens.next fails unless the started
     * activity is BoardingPassActivity.
     */
    private BoardingPassActivity openFromMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.clickId(home, R.id.button_main_menu);
        Screens.clickId(home, R.id.menuitem_boarding_passes);
        return Screens.next(BoardingPassActivity.class);
    }

    private String add(BoardingPassActivity screen, String number, String surname) {
        Screens.clickId(screen, R.id.button_add);
        // Runs the work the add button posted, so that the form's fields can be found before
        // typing into them.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.type(screen, R.id.edit_number, number);
        Screens.type(screen, R.id.edit_surname, surname);
        Screens.clickId(screen, R.id.button_get);
        // Returns the first shown dialog that is not a progress dialog. The caller must close it
        // before the next add, or the next wait would see the same dialog.
        return Screens.waitForMessage();
    }

    /** The flight numbers the list's rows show, once the list is on screen again. */
    private String rows(BoardingPassActivity screen) {
        // The list view is missing while the detail or add form is shown, so this waits until the
        // list is back.
        ServiceStub.waitFor(() -> screen.findViewById(R.id.list) != null);
        ListView list = screen.findViewById(R.id.list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position. The texts
            // are joined with spaces and trimmed, so an empty list gives "".
            TextView flight = list.getAdapter().getView(i, null, list).findViewById(R.id.flight_no);
            rows.append(flight.getText()).append(' ');
        }
        return rows.toString().trim();
    }

    private void openDetail(BoardingPassActivity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns an Integer rather than an int because a pass can have no status at all.
     */
    private Integer qrStatus(int bpId) {
        return BoardingPass.getBoardingPass(context, bpId).qrStatus;
    }

    @Test
    public void addedPassesAreListedShownWithTheirQrCodeAndDeleted() {
        BoardingPassActivity screen = openFromMenu();
        // After the reset the member has no stored passes.
        assertEquals("", rows(screen));

        // One booking holds two flights, so a single add lists two rows.
        assertEquals(context.getString(R.string.boarding_pass_add_success_message), add(screen, "ABC123", "Mammadov"));
        Screens.ok();
        assertEquals("J275 J276", rows(screen));

        // 7001 and 7002 are the passes for J275 and J276. The test waits for both images before
        // opening the detail, so that the image can be shown.
        ServiceStub.waitFor(() -> qrStatus(7001) == BoardingPass.QR_STATUS_READY && qrStatus(7002) == BoardingPass.QR_STATUS_READY);
        openDetail(screen, 0);
        assertEquals("ABC123", Screens.text(screen, R.id.booking_reference));
        assertEquals("12A", Screens.text(screen, R.id.seat));
        assertNotNull(((ImageView) screen.findViewById(R.id.qr_code)).getDrawable());

        // Removal first asks for confirmation. Only the positive answer deletes the pass.
        Screens.clickId(screen, R.id.button_remove);
        assertEquals(context.getString(R.string.boarding_pass_delete_alert_message), Screens.dialogMessage());
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        // The wait covers both the deletion from storage and the return of the list view, so J276
        // is the only row left.
        ServiceStub.waitFor(() -> BoardingPass.getBoardingPass(context, 7001) == null && screen.findViewById(R.id.list) != null);
        assertEquals("J276", rows(screen));
    }

    @Test
    public void unmatchedSurnameAndUnknownBookingStoreNothing() {
        BoardingPassActivity screen = openFromMenu();

        // The booking exists but the surname does not match it, so the add is refused and the
        // surname field gets the invalid mark.
        assertEquals(context.getString(R.string.boarding_pass_add_no_match_message), add(screen, "ABC123", "Aliyeva"));
        assertEquals(R.drawable.icon_input_invalid, Screens.mark(screen, R.id.edit_surname));
        // The dialog is dismissed rather than confirmed. Otherwise the next waitForMessage would
        // find this dialog still showing and return its message.
        Screens.dialog().dismiss();
        assertEquals(context.getString(R.string.boarding_pass_add_failed_message), add(screen, "QQQ999", "Mammadov"));

        // Neither failed attempt stored a pass for the member.
        assertTrue(BoardingPass.loadBoardingPassList(context, false, FFN).isEmpty());
    }

    @Test
    public void failedOrBrokenOffImageDownloadIsMarkedAndNoImageIsShown() throws Exception {
        // Set before the screen opens, so every image download in this test is broken off.
        ServiceStub.cutResponses();
        BoardingPassActivity screen = openFromMenu();
        for (String booking : new String[]{"XYZ789", "ABC123"}) {
            assertEquals(context.getString(R.string.boarding_pass_add_success_message), add(screen, booking, "Mammadov"));
            Screens.ok();
            // Waits for the list after each confirmation, before the next add can press the add
            // button.
            rows(screen);
        }

        // 7101 is XYZ789's pass and 7001 is ABC123's first pass. Both downloads end with the error
        // status.
        ServiceStub.waitFor(() -> qrStatus(7101) == BoardingPass.QR_STATUS_ERROR && qrStatus(7001) == BoardingPass.QR_STATUS_ERROR);
        openDetail(screen, 0);
        assertEquals("J275", Screens.text(screen, R.id.flight_no));
        // A pass whose download failed shows no image at all.
        assertNull(((ImageView) screen.findViewById(R.id.qr_code)).getDrawable());
    }

    @Test
    public void passWithoutQrImageIsDeletedAndRemovingItAgainReportsFailure() {
        BoardingPassActivity screen = openFromMenu();
        // LMN456 gives a single pass, 7301, on flight J223.
        assertEquals(context.getString(R.string.boarding_pass_add_success_message), add(screen, "LMN456", "Mammadov"));
        Screens.ok();
        assertEquals("J223", rows(screen));
        // The object is kept after the deletion so that its detail can be opened again below.
        BoardingPass gone = BoardingPass.getBoardingPass(context, 7301);
        // A null status means this pass never had an image download.
        assertNull(gone.qrStatus);

        openDetail(screen, 0);
        Screens.clickId(screen, R.id.button_remove);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        ServiceStub.waitFor(() -> BoardingPass.getBoardingPass(context, 7301) == null && screen.findViewById(R.id.list) != null);
        assertEquals("", rows(screen));

        // A detail opened for the pass that is gone now.
        screen.onBoardingPassDetailClick(gone);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.clickId(screen, R.id.button_remove);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        // A second removal of the same pass ends in the delete-failed message instead of a silent
        // success.
        assertEquals(context.getString(R.string.boarding_pass_delete_failed_message), Screens.waitForMessage());
    }

    @Test
    public void downloadStuckForOverADayIsReset() {
        // Passes are written straight through the DAO, with no service involved, to set up stale
        // downloads.
        RuntimeExceptionDao<BoardingPass, Integer> dao = OpenHelperManager.getHelper(context, AzalDataContext.class).getBoardingPassDao();
        long now = System.currentTimeMillis();
        for (int id : new int[]{1, 2}) {
            BoardingPass pass = new BoardingPass();
            pass.boardingPassId = id;
            pass.qrStatus = BoardingPass.QR_STATUS_IN_DOWNLOAD;
            // Pass 1 started 2 × 86400000 ms (two days) ago and pass 2 started 3600000 ms (one
            // hour) ago.
            pass.qrDownloadStart = new Date(id == 1 ? now - 2 * 86400000L : now - 3600000L);
            dao.create(pass);
        }

        // Only pass 1 is past the day limit, so only its download is reset.
        BoardingPass.checkZombieDownloads(context);

        assertEquals(BoardingPass.QR_STATUS_NONE, (int) qrStatus(1));
        assertNull(BoardingPass.getBoardingPass(context, 1).qrDownloadStart);
        assertEquals(BoardingPass.QR_STATUS_IN_DOWNLOAD, (int) qrStatus(2));
    }
}
