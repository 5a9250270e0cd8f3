/*
 * Opens the app's SQLite database through ORMLite and owns the schema of the PointsStatement and
 * BoardingPass tables. Both tables are created on first open. On any version change they are
 * dropped and recreated, so stored rows do not survive an upgrade. Callers reach the tables
 * through the two DAO getters, which build each wrapper once and reuse it until close() clears the
 * cache.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database handling for AZAL mobile application
 */
public class AzalDataContext extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "azal.db";
    /**
     * Raising this value makes onUpgrade run on the next open, which discards the contents of both
     * tables.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<PointsStatement, Integer> pointsStatementRuntimeDao = null;
    private RuntimeExceptionDao<BoardingPass, Integer> boardingPassRuntimeDao = null;

    public AzalDataContext(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(AzalDataContext.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, PointsStatement.class);
            TableUtils.createTable(connectionSource, BoardingPass.class);
        } catch (SQLException e) {
            Log.e(AzalDataContext.class.getName(), "Can't create database", e);
            // Rethrowing unchecked makes the failure abort opening the database instead of leaving
            // it without tables.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(AzalDataContext.class.getName(), "onUpgrade");
            // The true flag tells TableUtils to ignore errors, so a missing table does not stop
            // the drop-and-recreate sequence.
            TableUtils.dropTable(connectionSource, PointsStatement.class, true);
            TableUtils.dropTable(connectionSource, BoardingPass.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(AzalDataContext.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Built lazily on first call and then cached; the RuntimeExceptionDao wrapper turns ORMLite's
     * SQLException failures into unchecked exceptions.
     */
    public RuntimeExceptionDao<PointsStatement, Integer> getPointsStatementDao() {
        if (pointsStatementRuntimeDao == null) {
            pointsStatementRuntimeDao = getRuntimeExceptionDao(PointsStatement.class);
        }

        return pointsStatementRuntimeDao;
    }

    public RuntimeExceptionDao<BoardingPass, Integer> getBoardingPassDao() {
        if (boardingPassRuntimeDao == null) {
            boardingPassRuntimeDao = getRuntimeExceptionDao(BoardingPass.class);
        }

        return boardingPassRuntimeDao;
    }

    @Override
    public void close() {
        super.close();

        // Clearing the cached DAOs makes the getters build fresh ones if the helper is used again
        // after closing.
        pointsStatementRuntimeDao = null;
        boardingPassRuntimeDao = null;
    }
}
