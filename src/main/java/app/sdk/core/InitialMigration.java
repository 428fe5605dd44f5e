/*
 * Clears legacy data in one transaction. It drops the sdk_app table and deletes four entries from
 * persistent_context by key. When the stored terms_of_use_accepted value starts with 5.9.5-, it
 * adds a reporter_enabled entry set to '1'.
 */
package app.sdk.core;

import android.database.Cursor;

import app.sdk.core.DatabaseWrapper;

public final class InitialMigration {

    /**
     * All steps share one transaction. An exception anywhere undoes the drop and deletes too, and
     * reaches the caller.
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
            // Only the first matching row is read; when there is no row, nothing is inserted.
            rs = database.query("persistent_context", new String[]{"value"}, "key = ?", new String[]{"terms_of_use_accepted"}, null);
            if ((rs != null) && rs.moveToFirst()) {
                String versionCode = rs.getString(rs.getColumnIndex("value"));
                // A NULL value is no 5.9.5 acceptance.
                if (versionCode != null && versionCode.startsWith("5.9.5-")) {
                    // For example, a stored 5.9.5-200 matches, while 5.9.6-1, or 5.9.5 without the
                    // dash, does not.
                    database.execSql("INSERT INTO `persistent_context` ('key', 'value') VALUES ('reporter_enabled', '1')");
                }
            }
            database.database.setTransactionSuccessful();
        } finally {
            if (rs != null) {
                rs.close();
            }
            database.database.endTransaction();
        }
    }
}
