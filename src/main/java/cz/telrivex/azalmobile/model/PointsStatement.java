/*
 * Caches a member's points statement in a local ORMLite table, one row per statement entry, and
 * records in shared preferences when that cache was last refreshed. updateStatements turns each
 * AZMemberStatement of a service response into a row through createFromResponse, replaces the
 * table contents and then stamps the refresh time. loadStatements reads every row back, and
 * deleteStatements empties both the table and the timestamp. Each static method catches any
 * exception, logs it and reports failure through a false or null result instead of throwing.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import cz.telrivex.azalmobile.wsdl.AZMemberStatement;
import cz.telrivex.azalmobile.wsdl.AZStatementResponse;

import java.util.Date;
import java.util.List;

/**
 * Each instance maps to one table row, and ORMLite builds that row from the annotated fields
 * below.
 */
@DatabaseTable
public class PointsStatement {
    public static final String POINTS_STATEMENT_PREFERENCE = "POINTS_STATEMENT";
    public static final String PREFERENCE_POINTS_STATEMENT_UPDATE_DATE = "POINTS_STATEMENT_UPDATE_DATE";
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
     */
    public static final long CACHE_TIME_MAX_DIFF = 1*60*60*1000;

    /**
     * createFromResponse leaves this at 0, so the database assigns the key when the row is
     * created.
     */
    @DatabaseField(generatedId=true)
    public int id;
    @DatabaseField(index=true)
    public Date transactionDate;
    @DatabaseField
    public String description;
    @DatabaseField
    public int travelPoints;
    @DatabaseField
    public int statusPoints;

    /**
     * Copies four values from one service entry into a new unsaved row. loadDate must be non-null,
     * or the toDate call throws NullPointerException.
     */
    public static PointsStatement createFromResponse(AZMemberStatement azMemberStatement) {
        PointsStatement move = new PointsStatement();
        move.transactionDate = azMemberStatement.loadDate.toDate();
        move.description = azMemberStatement.label;
        move.travelPoints = azMemberStatement.transactionPoints;
        move.statusPoints = azMemberStatement.tierPoints;
        return move;
    }

    public static boolean saveUpdateDate(Context context, Date date) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(POINTS_STATEMENT_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(PREFERENCE_POINTS_STATEMENT_UPDATE_DATE, date.getTime());
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.e("SaveUpdateDate failed", e.getMessage());
            return false;
        }
    }

    /**
     * When no date was ever saved, the default 0 yields the epoch Date rather than null. Null
     * comes back only when reading the preferences throws.
     */
    public static Date loadUpdateDate(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(POINTS_STATEMENT_PREFERENCE, Context.MODE_PRIVATE);
            return new Date(preferences.getLong(PREFERENCE_POINTS_STATEMENT_UPDATE_DATE, 0));
        } catch (Exception e) {
            Log.e("LoadUpdateDate failed", e.getMessage());
            return null;
        }
    }

    public static boolean deleteUpdateDate(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(POINTS_STATEMENT_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(PREFERENCE_POINTS_STATEMENT_UPDATE_DATE);
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.e("deleteUpdateDate failed", e.getMessage());
            return false;
        }
    }

    public static List<PointsStatement> loadStatements(Context context) {
        try {
            final AzalDataContext dataContext = OpenHelperManager.getHelper(context, AzalDataContext.class);
            final RuntimeExceptionDao<PointsStatement, Integer> statementDao = dataContext.getPointsStatementDao();
            return statementDao.queryForAll();
        } catch (Exception e) {
            Log.e("LoadStatements failed", e.getMessage());
            return null;
        }
    }

    public static boolean updateStatements(Context context, AZStatementResponse response) {
        try {
            final AzalDataContext dataContext = OpenHelperManager.getHelper(context, AzalDataContext.class);
            final RuntimeExceptionDao<PointsStatement, Integer> statementDao = dataContext.getPointsStatementDao();
            // The table is cleared before inserting, so the cache is replaced rather than appended
            // to. If a create below throws, the table keeps only the rows inserted so far and the
            // timestamp is not updated.
            TableUtils.clearTable(statementDao.getConnectionSource(), PointsStatement.class);
            for (AZMemberStatement statement : response.statements) {
                statementDao.create(PointsStatement.createFromResponse(statement));
            }
            // The time is stamped only after every row is written, and the boolean that
            // saveUpdateDate returns is ignored.
            saveUpdateDate(context, new Date());
            return true;
        } catch (Exception e) {
            Log.e("UpdateStatements failed", e.getMessage());
            return false;
        }
    }

    public static boolean deleteStatements(Context context) {
        try {
            final AzalDataContext dataContext = OpenHelperManager.getHelper(context, AzalDataContext.class);
            final RuntimeExceptionDao<PointsStatement, Integer> statementDao = dataContext.getPointsStatementDao();
            TableUtils.clearTable(statementDao.getConnectionSource(), PointsStatement.class);
            // Removing the timestamp as well makes later loadUpdateDate calls fall back to the
            // epoch.
            deleteUpdateDate(context);
            return true;
        } catch (Exception e) {
            Log.e("deleteStatements failed", e.getMessage());
            return false;
        }
    }
}
