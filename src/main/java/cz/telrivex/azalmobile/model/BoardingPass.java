/*
 * Models a stored boarding pass and gathers the static operations that fill, query and clean up
 * its table. updateFromResponse copies JSON from a service response into the fields, and
 * updateBoardingPass and updateBoardingPasses look up each item's bpId to decide between insert
 * and update. The qrStatus and qrDownloadStart columns track the download of the pass's QR image:
 * updateQRStatus records progress, checkZombieDownloads puts downloads stuck for a day back to
 * NONE, and loadBoardingPassList can list the passes still waiting for an image. Every database
 * call goes through the helper from OpenHelperManager and its cached BoardingPass DAO.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import cz.telrivex.azalmobile.helpers.Utils;
import cz.telrivex.azalmobile.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable
public class BoardingPass implements Serializable {
    /**
     * Result codes returned by updateBoardingPasses.
     */
    public static int RESULT_OK = 0;
    public static int RESULT_NO_MATCH = 1;
    public static int RESULT_ERROR = 2;

    /**
     * Values stored in qrStatus; IN_DOWNLOAD also stamps qrDownloadStart, and NONE marks a pass
     * whose image is still to be fetched.
     */
    public static int QR_STATUS_NONE = 0;
    public static int QR_STATUS_IN_DOWNLOAD = 1;
    public static int QR_STATUS_READY = 2;
    public static int QR_STATUS_ERROR = 3;

    /**
     * Primary key taken from the response's bpId, so repeated responses for the same pass update
     * one row.
     */
    @DatabaseField(id=true)
    public Integer boardingPassId;

    @DatabaseField
    public String cabinClass;

    @DatabaseField(index = true)
    public Date departureDate;

    @DatabaseField
    public String departureTimeZone;

    @DatabaseField
    public String bookingRefNumber;

    @DatabaseField
    public String seat;

    @DatabaseField(index = true)
    public String ownerFFN;

    @DatabaseField
    public String flightNumber;

    @DatabaseField
    public String firstName;

    @DatabaseField
    public String surname;

    @DatabaseField
    public Date arrivalDate;

    @DatabaseField
    public String arrivalTimeZone;

    @DatabaseField
    public String arrivalAirportCode;

    @DatabaseField
    public String departureAirportCode;

    @DatabaseField
    public Date boardingDate;

    @DatabaseField
    public String airline;

    @DatabaseField
    public String qrCodeURL;

    @DatabaseField
    public String sequence;

    @DatabaseField
    public Integer qrStatus;

    @DatabaseField
    public Date qrDownloadStart;


    public static BoardingPass createFromResponse(JSONObject response, String ffn) throws JSONException {
        BoardingPass bp = new BoardingPass();

        bp.updateFromResponse(response, ffn);
        return bp;
    }

    /**
     * Any parse failure yields null instead of an exception; only the boarding date is read this
     * way.
     */
    private Date parseDate(String date) {
        try {
            return DateTime.parse(date).toDate();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every key except pngImageUrl is read with getString or getInt, so a missing key throws
     * JSONException after the earlier fields were already overwritten. Arrival and departure dates
     * are parsed without the null fallback, so a malformed value there throws from Joda, while a
     * bad boarding date just becomes null.
     */
    public void updateFromResponse(JSONObject response, String ffn) throws JSONException {
        ownerFFN = ffn;
        bookingRefNumber = response.getString("bookingRef");
        boardingPassId = response.getInt("bpId");
        seat = response.getString("seat");
        cabinClass = response.getString("cabinClassName");
        firstName = response.getString("firstName");
        surname = response.getString("lastName");
        flightNumber = response.getString("flightNumber");
        airline = response.getString("operatingAirline");

        // The Date holds only the instant, so the zone parsed with the timestamp is kept as text
        // beside it.
        DateTime dtFrom = DateTime.parse(response.getString("arrivalDate"));
        arrivalDate = dtFrom.toDate();
        arrivalTimeZone = dtFrom.getZone().toString();
        Log.d("TAG", dtFrom.getZone().toString());

        dtFrom = DateTime.parse(response.getString("departureDate"));
        departureDate = dtFrom.toDate();
        departureTimeZone = dtFrom.getZone().toString();
        Log.d("TAG", dtFrom.getZone().toString());

        boardingDate = parseDate(response.getString("boardingDate"));

        arrivalAirportCode = response.getString("arrivalAirport");
        departureAirportCode = response.getString("depAirport");

        sequence = response.getString("sequence");

        if (response.has("pngImageUrl")) {
            String downloadQrCodeURL = response.getString("pngImageUrl");

            // A new or changed image URL resets qrStatus to NONE so the image is fetched again; an
            // unchanged URL keeps the current status.
            if( !downloadQrCodeURL.equals(qrCodeURL) ) {
                qrCodeURL = downloadQrCodeURL;
                qrStatus = QR_STATUS_NONE;
            }
        }
    }

    /**
     * Writes immediately with dao.update, which changes an existing row and does not insert one.
     * The status must not be null, because the comparison unboxes it; IN_DOWNLOAD also stamps the
     * start time that checkZombieDownloads later checks.
     */
    public void updateQRStatus(Integer status, Context context) {
        RuntimeExceptionDao<BoardingPass, Integer> dao = OpenHelperManager.getHelper(context, AzalDataContext.class).getBoardingPassDao();

        qrStatus = status;
        if( status == QR_STATUS_IN_DOWNLOAD ) {
            qrDownloadStart = new Date();
        }
        dao.update(this);
    }

    public String getFlightNumber() {
        return String.format("J2%s", Utils.ltrim(flightNumber, '0'));
    }

    /**
     * Returns false, without touching the database, when ffn is non-empty and differs from the
     * response's lastName ignoring case; a null or empty ffn accepts every item. Otherwise the row
     * keyed by bpId is created or updated, with ownerFFN stored as the owner. bpId is read first,
     * so an item without it throws even when the name would not match.
     */
    public static boolean updateBoardingPass(JSONObject response, Context context, String ffn, String ownerFFN) throws JSONException {
        Integer bpId = response.getInt("bpId");
        if( ffn != null && ffn.length() > 0 && !response.getString("lastName").toUpperCase().equals(ffn.toUpperCase()) ) {
            return false;
        }

        RuntimeExceptionDao<BoardingPass, Integer> dao = OpenHelperManager.getHelper(context, AzalDataContext.class).getBoardingPassDao();
        BoardingPass bp = dao.queryForId(bpId);

        if( bp == null ) {
            bp = BoardingPass.createFromResponse(response, ownerFFN);
            dao.create(bp);
        } else {
            bp.updateFromResponse(response, ownerFFN);
            dao.update(bp);
        }

        return true;
    }


    /**
     * Processes items in order and returns RESULT_ERROR at the first exception; rows saved before
     * that stay saved. Example: three items where only the second matches give RESULT_OK, while no
     * match or an empty array gives RESULT_NO_MATCH.
     */
    public static int updateBoardingPasses(JSONArray response, Context context, String ffn, String ownerFFN) {
        boolean updatedAny = false;

        for (int i = 0; i < response.length(); i++) {
            boolean resp = false;

            try {
                resp = updateBoardingPass(response.getJSONObject(i), context, ffn, ownerFFN);
            } catch (Exception e) {
                e.printStackTrace();
                return RESULT_ERROR;
            }

            if (resp) { updatedAny = true; }
        }

        if( updatedAny ) {
            return RESULT_OK;
        }

        return RESULT_NO_MATCH;
    }

    /**
     * Returns true only when a row with this id existed and was deleted; any exception is logged
     * and reported as false.
     */
    public static Boolean deleteBoardingPass(Context context, Integer boardingPassId) {
        Boolean res = false;

        try {
            RuntimeExceptionDao<BoardingPass, Integer> dao = OpenHelperManager.getHelper(context, AzalDataContext.class).getBoardingPassDao();
            BoardingPass boardingPass = dao.queryForId(boardingPassId);

            if( boardingPass != null ) {
                // The image file is named after the pass id, for example 42.png in the qrImages
                // private directory. It is removed only when the status is READY, and the result
                // of delete is not checked.
                if (boardingPass.qrStatus != null && boardingPass.qrStatus == BoardingPass.QR_STATUS_READY) {
                    File destDir = Utils.getDataPrivateDir("qrImages");
                    File destFile = new File(destDir, boardingPass.boardingPassId + ".png");

                    destFile.delete();
                }

                dao.delete(boardingPass);
                res = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            res = false;
        }

        return res;
    }

    public static BoardingPass getBoardingPass(Context context, Integer boardingPassId) {
        RuntimeExceptionDao<BoardingPass, Integer> dao = OpenHelperManager.getHelper(context, AzalDataContext.class).getBoardingPassDao();

        return dao.queryForId(boardingPassId);
    }

    /**
     * Resets passes whose QR download began at least one day ago and never finished, so they
     * appear again among passes with qrStatus NONE. A failure is only logged.
     */
    public static void checkZombieDownloads(Context context) {
        try {
            RuntimeExceptionDao<BoardingPass, Integer> dao = OpenHelperManager.getHelper(context, AzalDataContext.class).getBoardingPassDao();

            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Example: a download started 25 hours ago is at or before this cutoff and gets reset;
            // one started 23 hours ago is left alone.
            c.add(Calendar.DATE, -1);
            Date prev24HoursAnyDayTime = c.getTime();

            List<BoardingPass> bps = dao.queryBuilder().where().eq("qrStatus", BoardingPass.QR_STATUS_IN_DOWNLOAD).and().le("qrDownloadStart", prev24HoursAnyDayTime).query();
            for( BoardingPass bp : bps ) {
                bp.qrStatus = BoardingPass.QR_STATUS_NONE;
                bp.qrDownloadStart = null;

                dao.update(bp);
            }
        } catch (Exception ex) {
            Log.e("checkZombieDownloads failed", ex.getMessage());
        }
    }

    /**
     * With withoutQR true, returns every pass whose qrStatus is NONE, whatever its owner;
     * otherwise returns the passes of ownerFFN sorted by departureDate ascending. Returns null
     * rather than an empty list when the query fails, including when withoutQR is null.
     */
    public static List<BoardingPass> loadBoardingPassList(Context context, Boolean withoutQR, String ownerFFN ) {
        try {
            RuntimeExceptionDao<BoardingPass, Integer> dao = OpenHelperManager.getHelper(context, AzalDataContext.class).getBoardingPassDao();

            List<BoardingPass> bp;
            if( withoutQR ) {
                bp = dao.queryBuilder().where().eq("qrStatus", BoardingPass.QR_STATUS_NONE).query();
            } else {
                QueryBuilder<BoardingPass, Integer> queryBuilder = dao.queryBuilder();

                Where<BoardingPass, Integer> where = queryBuilder.where();
                where.eq("ownerFFN", ownerFFN);

                queryBuilder.orderBy("departureDate", true);
                bp = queryBuilder.query();
            }

            return bp;
        } catch (Exception ex) {
            Log.e("loadBoardingPassList failed", ex.getMessage());
        }

        return null;
    }
}
