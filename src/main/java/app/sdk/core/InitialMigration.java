package app.sdk.core;

import android.database.Cursor;

import app.sdk.core.DatabaseWrapper;

public final class InitialMigration {

    /**
     * All steps share one transaction. An exception anywhere is swallowed and undoes the drop and
     * deletes too.
     */
    public static void migrate(DatabaseWrapper database) {
        database.database.beginTransaction();
        Cursor rs = null;
        try {
            database.execSql("DROP TABLE IF EXISTS `sdk_app`;");
            database.execSql("DELETE FROM `persistent_context` WHERE `key` = 'macaddress'");
            database.execSql("DELETE FROM `persistent_context` WHERE `key` = 'imei'");
            database.execSql("DELETE FROM `persistent_context` WHERE `key` = 'androidid'");
            database.execSql("DELETE FROM `persistent_context` WHERE `key` = 'google_advertising_id'");
            rs = database.query("persistent_context", new String[]{"value"}, "key = ?", new String[]{"terms_of_use_accepted"}, null);
            if ((rs != null) && rs.moveToFirst()) {
                String versionCode = rs.getString(rs.getColumnIndex("value"));
                // A NULL value makes startsWith throw, which rolls back the whole migration.
                if (versionCode.startsWith("5.9.5-")) {
                    database.execSql("INSERT INTO `persistent_context` ('key', 'value') VALUES ('reporter_enabled', '1')");
                }
            }
            database.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (rs != null) {
                rs.close();
            }
            database.database.endTransaction();
        }
    }
}
