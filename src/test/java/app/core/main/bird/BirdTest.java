/*
 * Robolectric tests of the usage SDK's consent gate. After BirdService.start, the database, the
 * persistent context and a scheduled job exist, and BirdWork.doWork collects the app, the SIM and
 * check-ins. Without acceptance nothing is collected, and a compressed XML report carries the
 * collected rows. setUp clears the DAO singleton, runs AsyncTasks inline and gives the telephony
 * shadow a SIM operator to read.
 */
package app.core.main.bird;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Xml;

import app.sdk.core.DatabaseHelper;
import app.sdk.core.RuntimeRecord;
import app.sdk.core.SdkContext;
import app.sdk.core.StatsDao;
import app.sdk.util.DateUtils;
import app.sdk.util.PermissionChecker;
import app.usage.xml.RuntimeReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.zip.InflaterInputStream;

import shared.core.touch.bird.BirdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bird as the policy guide starts it: the SDK's start, its collectors and its report.
 */
@RunWith(RobolectricTestRunner.class)
public class BirdTest {
    final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this reset, a DAO left over from an earlier test would be reused instead of
        // opening this test's database.
        StatsDao.instance = null;
        // Runs AsyncTask work on the calling thread, so the SDK's background setup finishes before
        // the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This operator is later expected split into mcc 310 and mnc 260.
        shadowOf(telephony).setSimOperator("310260");
        shadowOf(telephony).setSimOperatorName("Carrier");
    }

    /**
     * Runs a single-value query on the SDK's readable database; the count(*) queries below give
     * row counts.
     */
    static long count(String sql) {
        return DatabaseUtils.longForQuery(StatsDao.getInstance().helper.getReadableWrapper().database, sql, null);
    }

    static String value(String key) {
        return StatsDao.getInstance().fetchPersistentContext(key).value;
    }

    /**
     * True while a job with id 1000 is pending in the JobScheduler.
     */
    static boolean birdScheduled(Context context) {
        return ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1000) != null;
    }

    void accept() {
        BirdService.start(context);
        // Idling the main looper runs whatever start posted there, so the SDK is up before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedPolicyStartsTheSdkAndCollectsThisDevice() {
        accept();
        assertEquals(7022, StatsDao.getInstance().helper.getReadableWrapper().database.getVersion());
        // All fourteen names in the list must exist in sqlite_master, so one missing table or
        // index lowers the count.
        assertEquals(14, count("select count(*) from sqlite_master where name in ('sim', 'app', 'usage',"
                + " 'reporter_check_in', 'usage_stat', 'app_installation_event', 'reporting_server', 'runtime',"
                + " 'report', 'persistent_context', 'usage_index', 'usagestat_index',"
                + " 'persistent_context_key_index', 'vw_aie')"));
        assertTrue(value("engine_config").contains("\"app_tag\":\"touchmaster\""));
        assertEquals(32, value("guid").length());
        assertTrue(value("data_consent_local").contains("\"enabled\":true,\"level\":1"));
        assertTrue(birdScheduled(context));

        // Running doWork twice checks that a second run adds no duplicate app, check-in or SIM
        // rows.
        BirdWork.doWork(context);
        BirdWork.doWork(context);
        assertEquals(1, count("select count(*) from app where package_name = 'com.briviren.touchmaster'"));
        assertEquals(1, count("select count(*) from reporter_check_in where reason = 'NewInstall' and status = 'Pending'"));
        assertEquals(1, count("select count(*) from sim where mcc = '310' and mnc = '260'"));
        assertEquals("7.2.2.0000", value("mdmversion"));

        // A changed app is written back, and a day after the last heartbeat a Heartbeat check-in is added.
        StatsDao dao = StatsDao.getInstance();
        dao.helper.getWritableWrapper().execSql("update app set version_string = 'old'");
        // Setting the last heartbeat to the epoch makes the next run find more than a day gone.
        dao.updatePersistentContext("last_daily_heartbeat_time", DateUtils.formatDate(new Date(0)));
        BirdWork.doWork(context);
        assertEquals(0, count("select count(*) from app where version_string = 'old'"));
        assertEquals(1, count("select count(*) from reporter_check_in where reason = 'Heartbeat'"));
    }

    @Test
    public void withoutAcceptedPolicyNothingIsCollected() {
        // Before any acceptance, doWork must not even create tb.db.
        BirdWork.doWork(context);
        assertFalse(context.getDatabasePath("tb.db").exists());

        // The SDK brought up by a client without the user's consent collects nothing either.
        context.getContentResolver().insert(Uri.parse("content://com.briviren.touchmaster.tb.provider/"
                + "content_provider_initialised"), null);
        shadowOf(Looper.getMainLooper()).idle();
        BirdWork.doWork(context);
        assertTrue(value("data_consent_local").contains("\"enabled\":false,\"level\":0"));
        assertEquals(0, count("select (select count(*) from app) + (select count(*) from sim)"
                + " + (select count(*) from reporter_check_in)"));
        assertFalse(birdScheduled(context));
    }

    @Test
    public void reportHoldsTheDeviceRuntimeAndPendingCheckIns() throws Exception {
        accept();
        BirdWork.doWork(context);
        RuntimeRecord run = new RuntimeRecord();
        run.totalDuration = 1234;
        StatsDao dao = StatsDao.getInstance();
        // A runtime row of 1234 ms is inserted directly, so the report has a known value to look
        // for.
        dao.helper.getWritableWrapper().insert("runtime", dao.helper.getRuntimeRecords().toContentValues(run));

        File file = new File(context.getFilesDir(), "report.z");
        SdkContext sdk = new SdkContext(context);
        // The report covers the epoch through now, and writeReport must return true.
        assertTrue(new RuntimeReport(sdk, new PermissionChecker(), Xml.newSerializer())
                .writeReport(dao, file, () -> false, new Date(0), new Date()));
        String xml;
        // The report file is zlib-compressed, so it is read back through an InflaterInputStream.
        try (InflaterInputStream in = new InflaterInputStream(new FileInputStream(file))) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(xml, xml.contains("<table table=\"device\"><d id=\"1\" manufacturer="));
        assertTrue(xml, xml.contains("total_ms=\"1234\""));
        // Exactly one check-in with reason 1 must appear in the checkin table; the pattern accepts
        // any timestamp.
        assertTrue(xml, xml.matches(".*<table table=\"checkin\"><c datetime_t=\"[^\"]+\" reason=\"1\" /></table>.*"));
        assertTrue(xml, xml.contains("guid=\"" + value("guid") + "\""));
        // Writing the report takes the check-ins out of Pending.
        assertEquals(0, count("select count(*) from reporter_check_in where status = 'Pending'"));

        // Sent check-ins are trimmed on the next run.
        BirdWork.doWork(context);
        assertEquals(0, count("select count(*) from reporter_check_in"));
    }
}
