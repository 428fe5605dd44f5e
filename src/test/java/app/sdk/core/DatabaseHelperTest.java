/*
 * Checks DatabaseHelper's upgrade from schema version 7000 to 7022, the InitialMigration step, and
 * equals and hashCode on the UsageStat and ReporterCheckIn records. The upgrade test builds tb.db
 * by hand in its version-7000 shape with a row in most tables, stamps it 7000, opens it through
 * DatabaseHelper and reads every row back in one concatenated query. The migration test runs
 * InitialMigration on an in-memory database, then shows that a file stamped 5000 with no tables
 * makes the helper throw.
 */
package app.sdk.core;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void upgradesA7000DatabaseKeepingItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created at the path DatabaseHelper opens, so the helper meets existing data
        // at version 7000 rather than an empty database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("tb.db"), null);
        // In this shape app holds no version columns and usage, usage_stat and
        // app_installation_event point at app_version rows, so the upgrade has to carry those
        // links over to app.
        for (String sql : new String[]{
                "CREATE TABLE persistent_context (id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR, value VARCHAR)",
                "CREATE TABLE reporting_server (id INTEGER PRIMARY KEY AUTOINCREMENT, domain VARCHAR, status INTEGER)",
                "CREATE TABLE sim (id INTEGER PRIMARY KEY AUTOINCREMENT, mcc VARCHAR, mnc VARCHAR)",
                "CREATE TABLE reporter_check_in (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp BIGINT,"
                        + " status VARCHAR, reason VARCHAR)",
                "CREATE TABLE app (id INTEGER PRIMARY KEY AUTOINCREMENT, package_name VARCHAR, uid INTEGER,"
                        + " is_launcher TINYINT)",
                "CREATE TABLE app_version (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id INTEGER,"
                        + " version_string VARCHAR, installer_package VARCHAR, market_type INTEGER)",
                "CREATE TABLE usage (id INTEGER PRIMARY KEY AUTOINCREMENT, app_version_id INTEGER, timestamp BIGINT)",
                "CREATE TABLE usage_stat (app_version_id INTEGER, start_time BIGINT, end_time BIGINT)",
                "CREATE TABLE app_installation_event (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " app_version_id INTEGER, timestamp BIGINT, event_type INTEGER)",
                "CREATE TABLE runtime (id INTEGER PRIMARY KEY AUTOINCREMENT, status INTEGER, start_time BIGINT,"
                        + " total_duration BIGINT, init_duration BIGINT, collect_duration BIGINT, report_duration BIGINT)",
                "CREATE INDEX usagestat_index ON usage_stat (app_version_id)",
                "CREATE VIEW vw_aie AS SELECT * FROM app_installation_event",
                "INSERT INTO persistent_context (key, value) VALUES ('guid', 'g1')",
                "INSERT INTO sim (mcc, mnc) VALUES ('310', '260')",
                "INSERT INTO reporter_check_in (timestamp, status, reason) VALUES (1, 'Pending', 'NewInstall')",
                "INSERT INTO app (package_name, uid, is_launcher) VALUES ('a.b', 10001, 0)",
                "INSERT INTO app_version (app_id, version_string, installer_package, market_type) VALUES (1, '1.0', 'x', 1)",
                "INSERT INTO app_version (app_id, version_string, installer_package, market_type) VALUES (1, '2.0', 'x', 1)",
                "INSERT INTO usage (app_version_id, timestamp) VALUES (2, 5)",
                "INSERT INTO usage_stat (app_version_id, start_time, end_time) VALUES (2, 1, 2)",
                "INSERT INTO app_installation_event (app_version_id, timestamp, event_type) VALUES (2, 3, 2)",
                "INSERT INTO runtime (status, total_duration) VALUES (1, 99)"}) {
            old.execSQL(sql);
        }
        // setVersion writes SQLite's user_version, which the helper compares with the 7022 it is
        // given.
        old.setVersion(7000);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(context, "tb.db", 7022).getReadableWrapper().database;
        assertEquals(7022, db.getVersion());
        // Each part maps to one table: guid g1, mcc 310, reason NewInstall; the app row now
        // carries version 2.0, installer x and market type 1, the later of its two versions;
        // usage, usage_stat and vw_aie now give app_id 1, reached from app_version_id 2 whose
        // app_id was 1; runtime keeps total_duration 99 with reports_sent null or 0; and a report
        // table exists with no rows.
        assertEquals("g1|310|NewInstall|a.b 2.0 x 1|1|1|1|99 0|0", DatabaseUtils.stringForQuery(db,
                "SELECT (SELECT value FROM persistent_context WHERE key = 'guid') || '|' || (SELECT mcc FROM sim)"
                        + " || '|' || (SELECT reason FROM reporter_check_in) || '|' || (SELECT package_name || ' '"
                        + " || version_string || ' ' || installer_package || ' ' || market_type FROM app) || '|'"
                        + " || (SELECT app_id FROM usage) || '|' || (SELECT app_id FROM usage_stat) || '|'"
                        + " || (SELECT app_id FROM vw_aie) || '|' || (SELECT total_duration || ' '"
                        + " || ifnull(reports_sent, 0) FROM runtime) || '|' || (SELECT count(*) FROM report)", null));
    }

    @Test
    public void migrationsTakeANullTermsValueAndReportAFailure() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE persistent_context (key VARCHAR, value VARCHAR)");
        // The imei row is expected to be removed, and the terms_of_use_accepted row with a NULL
        // value checks that the migration gets past a null value.
        db.execSQL("INSERT INTO persistent_context (key, value) VALUES ('imei', '1'), ('terms_of_use_accepted', NULL)");
        InitialMigration.migrate(new DatabaseWrapper(db));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "persistent_context", "key = 'imei'"));

        // A database older than the initial version without persistent_context cannot be migrated.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // Only the version is written, so the file has no tables at all, and the failure surfaces
        // as an SQLiteException from getWritableWrapper.
        old.setVersion(5000);
        old.close();
        assertThrows(SQLiteException.class, () -> new DatabaseHelper(context, "old.db", 7022).getWritableWrapper());
    }

    @Test
    public void recordsCompareAndHashWithoutFailing() {
        // Two separate UsageStat instances with equal app id and times must collapse to one set
        // entry, which needs equals and hashCode to agree even though their App objects are
        // different instances.
        UsageStat stat = new UsageStat();
        UsageStat same = new UsageStat();
        stat.app = new App();
        same.app = new App();
        stat.app.id = same.app.id = 1;
        stat.startTime = same.startTime = new Date(1);
        stat.endTime = same.endTime = new Date(2);
        assertEquals(1, new HashSet<>(Arrays.asList(stat, same)).size());
        // A default ReporterCheckIn against one built from a status string must compare unequal
        // rather than throw on its unset fields.
        assertFalse(new ReporterCheckIn().equals(new ReporterCheckIn("Heartbeat")));
    }
}
