package app.usage.xml;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import app.sdk.core.RuntimeRecord;
import app.sdk.core.ReporterCheckIn;
import app.sdk.core.SdkComponent;
import app.sdk.core.StatsDao;
import app.sdk.util.DateUtils;
import app.sdk.util.PermissionChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Generates an instance RuntimeReport report type that writes contents of report
 * runs and check ins (heartbeats and new installs).
 */
public final class RuntimeReport extends ReportWriter {

    /** The pending check-ins that the last report holds. */
    public List<ReporterCheckIn> reportedCheckIns;

    /** Reported check-ins are sent, and no longer pending. */
    @Override
    public void onReportWritten() {
        ((StatsDao) this.store).markCheckInsSent(reportedCheckIns);
    }

    /**
     * Writes the contents of this report to the output stream.
     * @param serializer Output stream that's written to disk
     */
    @Override
    public final void writeContent(XmlSerializer serializer) {

        // These are totals over all runtime rows. They are stored in the persistent context after
        // the runtime table is written, and they replace earlier totals instead of adding to them.
        int failedCount = 0, dropCount = 0;

        try {

            // <table table="runtime" />
            serializer.startTag("", "table");
            writeAttribute(serializer, "table", "runtime");

            // Read all runtime records; if the query fails, the records read so far are kept.
            StatsDao statsDao = (StatsDao) this.store;
            ArrayList<RuntimeRecord> runtimeRecords = new ArrayList<>();
            Cursor cursor = null;
            // If the query or a row read fails, the rows read so far are kept. The cursor is
            // closed in either case.
            try {
                ArrayList<String> columns = new ArrayList<>();
                MediaSessionCompat.addColumnAliases(columns, "runtime", statsDao.helper.getRuntimeRecords().columnNames());
                cursor = statsDao.helper.getReadableWrapper()
                        .query("runtime", columns.toArray(new String[columns.size()]), null, null, null);
                // moveToFirst returns false for an empty result, so no rows are read and the table
                // is written empty.
                if (cursor.moveToFirst()) {
                    do {
                        RuntimeRecord record = new RuntimeRecord();
                        statsDao.helper.getRuntimeRecords().populate(record, cursor, true);
                        runtimeRecords.add(record);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // The table is written with the records read so far.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            for (RuntimeRecord record : runtimeRecords) {

                dropCount += record.reportsDiscarded;
                failedCount += record.reportsFailed;

                // <c />
                serializer.startTag("", "c");

                // datetime holds epoch milliseconds.
                Date recordDate = new Date(record.startTime);
                writeAttribute(serializer, "datetime_t", DateUtils.formatDate(recordDate));

                writeInt(serializer, "status", record.status);
                writeLong(serializer, "total_ms", record.totalDuration);
                writeLong(serializer, "init_ms", record.initDuration);
                writeLong(serializer, "collect_ms", record.collectDuration);
                writeLong(serializer, "report_ms", record.reportDuration);
                writeInt(serializer, "reports_failed", record.reportsFailed);
                writeInt(serializer, "reports_discarded", record.reportsDiscarded);
                writeInt(serializer, "reports_sent", record.reportsSent);

                serializer.endTag("", "c"); // </c>
            }

            // </table>
            serializer.endTag("", "table");

            // Store the totals in the persistent context.
            ((StatsDao) this.store).updatePersistentContext("usage_report_failure_count", String.valueOf(failedCount));
            ((StatsDao) this.store).updatePersistentContext("usage_report_discarded_count", String.valueOf(dropCount));

            // <table table="checkin" />
            serializer.startTag("", "table");
            writeAttribute(serializer, "table", "checkin");

            reportedCheckIns = ((StatsDao) this.store).fetchPendingCheckIns();
            for (ReporterCheckIn reporterCheckIn : reportedCheckIns) {

                serializer.startTag("", "c"); // <c />
                writeAttribute(serializer, "datetime_t", DateUtils.formatDate(reporterCheckIn.timestamp));

                String reason = reporterCheckIn.reason;
                // The map from code to name is built once into a static field and reused for every
                // check-in.
                if (MediaSessionCompat.checkInReasons == null) {
                    HashMap<Integer, String> reasons = new HashMap<>();
                    MediaSessionCompat.checkInReasons = reasons;
                    reasons.put(1, "NewInstall");
                    MediaSessionCompat.checkInReasons.put(8, "Heartbeat");
                }
                // Code of the reason, -1 if unknown
                int index = -1;
                // The code whose name equals the reason is written. An unmatched or null reason
                // gives -1, and "Heartbeat" gives 8.
                for (Integer code : MediaSessionCompat.checkInReasons.keySet()) {
                    if (MediaSessionCompat.checkInReasons.get(code).equals(reason)) {
                        index = code;
                        break;
                    }
                }
                writeInt(serializer, "reason", index);

                serializer.endTag("", "c"); // </c>
            }

            // </table>
            serializer.endTag("", "table");

        } catch (IOException e) {
            // Rethrows the serializer's exception unchanged without declaring it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Base constructor for a ReportWriter, a class that writes contnts of the
     * database to disk.
     * @param deviceContext Various fields retrieved from Android APIs
     * @param permissionChecker Reports app-granted permissions used on the device.
     * @param serializer XML stream of serialization destination to disk.
     */
    public RuntimeReport(SdkComponent deviceContext, PermissionChecker permissionChecker, XmlSerializer serializer) {
        super(deviceContext, permissionChecker, serializer);
    }

    /**
     * The cast is unchecked and erased, so the IOException leaves writeContent unwrapped, and
     * writeReport's catch of Exception handles it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
