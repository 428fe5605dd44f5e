/*
 * Rebuilds the schema inside one transaction. It reads sqlite_master to generate DROP statements
 * for user tables other than persistent_context, for every view and for every non-automatic index,
 * and runs them. It then recreates tables and indexes through DatabaseHelper and tries to create
 * the vw_aie view, which joins installation events to their app rows. Finally it deletes two stale
 * persistent_context keys and rebuilds persistent_context as a plain two-column key/value table.
 */
package app.sdk.core;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import app.sdk.core.DatabaseHelper;
import app.sdk.core.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public final class SchemaMigration {

    public static void migrate(DatabaseHelper databaseHelper, DatabaseWrapper database) {
        database.database.beginTransaction();
        try {
            List<String> cleanQueries = new ArrayList<>();
            // The query builds each statement itself, so a table named app yields "DROP TABLE IF
            // EXISTS app;". The internal tables sqlite_sequence and android_metadata are left out
            // along with persistent_context.
            Cursor tableCursor = database.rawQuery("SELECT 'DROP TABLE IF EXISTS ' || name || ';' FROM sqlite_master WHERE type = 'table' AND name NOT IN ('persistent_context', 'sqlite_sequence', 'android_metadata');", null);
            if (tableCursor.moveToFirst()) {
                do {
                    String tableName = tableCursor.getString(0);
                    cleanQueries.add(tableName);
                } while (tableCursor.moveToNext());
            }
            tableCursor.close();

            Cursor viewCursor = database.rawQuery("SELECT 'DROP VIEW IF EXISTS ' || name || ';' FROM sqlite_master WHERE type = 'view'", null);
            if (viewCursor.moveToFirst()) {
                do {
                    String viewName = viewCursor.getString(0);
                    cleanQueries.add(viewName);
                } while (viewCursor.moveToNext());
            }
            viewCursor.close();

            // Names starting with sqlite are automatic indexes, which SQLite does not allow to be
            // dropped.
            Cursor indexCursor = database.rawQuery("SELECT 'DROP INDEX IF EXISTS ' || name || ';' FROM sqlite_master WHERE type = 'index' AND name NOT LIKE 'sqlite%'", null);
            if (indexCursor.moveToFirst()) {
                do {
                    String indexName = indexCursor.getString(0);
                    cleanQueries.add(indexName);
                } while (indexCursor.moveToNext());
            }
            indexCursor.close();

            // The statements run only after all three cursors are closed, so sqlite_master is not
            // changed while it is still being read.
            for (String query : cleanQueries) {
                database.execSql(query);
            }

            databaseHelper.createTables(database, false);
            DatabaseHelper.createIndexes(database);

            // A failure here is swallowed, so the migration still commits without the view. The
            // view orders events newest first and breaks timestamp ties by descending id.
            try {
                String viewQuery =
                        "CREATE VIEW IF NOT EXISTS vw_aie AS " +
                                "SELECT " +
                                "aie.id AS aie_id, " +
                                "aie.event_type, " +
                                "aie.timestamp, " +
                                "aie.app_id as app_id, " +
                                "a.installer_package, " +
                                "a.market_type, " +
                                "a.version_string, " +
                                "a.is_launcher, " +
                                "a.package_name, " +
                                "a.uid " +
                                "FROM app_installation_event aie " +
                                "LEFT JOIN app a ON aie.app_id = a.id " +
                                "ORDER BY aie.timestamp desc, aie.id desc, a.package_name asc";
                database.execSql(viewQuery);
            } catch (Exception exception) {
            }
            clearInvalidContextValue(database);
            createPersistentContextTable(database);
            // Any earlier exception skips this, so endTransaction rolls back every drop and
            // create, and the exception reaches the caller.
            database.database.setTransactionSuccessful();
        } finally {
            database.database.endTransaction();
        }
    }

    private static void clearInvalidContextValue(DatabaseWrapper database) {
        List<String> invalidKeys = new ArrayList<>();
        invalidKeys.add("next_usage_stats_query_for_events_begin_time");
        invalidKeys.add("next_usage_stats_query_for_stats_begin_time");
        // Joining the keys with a quote-comma-quote separator inside outer quotes gives "DELETE
        // FROM persistent_context WHERE key IN
        // ('next_usage_stats_query_for_events_begin_time','next_usage_stats_query_for_stats_begin_time');".
        String cleanupContextQuery = "DELETE FROM persistent_context WHERE key IN ('" + MediaSessionCompat.join(invalidKeys, "','") + "');";
        database.execSql(cleanupContextQuery);
    }

    /**
     * Rebuilds the table as bare key and value columns, so any other columns or constraints are
     * lost while the rows are kept. The copy has to come before the drop, or the rows would be
     * gone. If persistent_context_temp already exists, the CREATE throws and the whole migration
     * rolls back.
     */
    private static void createPersistentContextTable(DatabaseWrapper database) {
        String tableName = "persistent_context";
        String tempTableName = tableName + "_temp";
        String createTempTableQuery = "CREATE TABLE " + tempTableName + " (key VARCHAR, value VARCHAR)";
        String copyTempTableQuery = "INSERT INTO " + tempTableName + " (key, value) SELECT key, value FROM " + tableName;
        String dropOriginalTableQuery = "DROP TABLE " + tableName;
        String renameTempTableQuery = "ALTER TABLE " + tempTableName + " RENAME TO " + tableName;

        database.execSql(createTempTableQuery);
        database.execSql(copyTempTableQuery);
        database.execSql(dropOriginalTableQuery);
        database.execSql(renameTempTableQuery);
    }
}
