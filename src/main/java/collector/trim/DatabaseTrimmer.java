/*
 * Prunes old rows from the usage, reporter_check_in and usage_stat tables, capping each delete at
 * maxRows rows per pass. Each delete runs in its own transaction after a cancellation check, so
 * deletes already finished stay committed when a later step is cancelled or throws. The cutoff is
 * the start of the current day minus RETENTION_PERIOD. For usage rows, the later of the cutoff and
 * the "last_usage_report_time" from readPersistedDate is used instead.
 */
package collector.trim;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import app.metrics.usage.sdk.common.config.TimeConstants;
import app.sdk.util.DateUtils;
import app.sdk.core.DatabaseWrapper;
import app.sdk.core.SdkComponent;
import app.sdk.core.StatsDao;
import app.usage.collector.BaseCollector;
import app.sdk.core.CancelledException;

import java.util.Date;

public final class DatabaseTrimmer extends BaseCollector {
    /**
     * Set to 100000 in the constructor; a single pass removes at most this many rows from each
     * table.
     */
    public int maxRows;

    public DatabaseTrimmer(SdkComponent sdkComponent) {
        super(sdkComponent, 1024);
        this.maxRows = 100000;
    }

    @Override
    public final String getName() {
        return "DatabaseTrimmer";
    }

    @Override
    public final boolean doCollect() {
        // true while a transaction is open that has to be closed on failure
        boolean inTransaction = false;
        long time = System.currentTimeMillis();
        DatabaseWrapper databaseWrapper = null;
        try {
            databaseWrapper = ((StatsDao) getStorage()).helper.getWritableWrapper();
            long cutoffTime = DateUtils.truncateToDay(new Date(time)).getTime() - TimeConstants.RETENTION_PERIOD;
            // With the Date(0) default, a missing report time leaves the cutoff in force. For a
            // report time R and cutoff C, usage rows before R go when R > C, otherwise rows before
            // C.
            long max = Math.max(readPersistedDate(databaseWrapper, "last_usage_report_time", new Date(0)).getTime(), cutoffTime);
            databaseWrapper.database.beginTransaction();
            inTransaction = true;
            if (isCancelled()) {
                throw new CancelledException("Cancelled mid-trimming");
            }
            // The oldest rows by id go first, up to maxRows of them.
            databaseWrapper.delete("usage", "id in (select id from usage where timestamp < ? order by id asc limit ?)", new String[]{String.valueOf(max), String.valueOf(this.maxRows)});
            databaseWrapper.database.setTransactionSuccessful();
            // The flag is cleared before endTransaction, so the finally block does not end the
            // same transaction a second time if endTransaction throws.
            inTransaction = false;
            databaseWrapper.database.endTransaction();
            databaseWrapper.database.beginTransaction();
            inTransaction = true;
            if (isCancelled()) {
                throw new CancelledException("Cancelled mid-trimming");
            }
            // Check-ins with status 'Sent' are removed regardless of their age.
            databaseWrapper.execSql(MediaSessionCompat.format("delete from reporter_check_in where id in (select id from reporter_check_in where status = 'Sent' order by id asc limit %d)", this.maxRows));
            databaseWrapper.database.setTransactionSuccessful();
            inTransaction = false;
            databaseWrapper.database.endTransaction();
            databaseWrapper.database.beginTransaction();
            inTransaction = true;
            if (isCancelled()) {
                throw new CancelledException("Cancelled mid-trimming");
            }
            // usage_stat rows are compared against the cutoff alone, not the report time.
            databaseWrapper.execSql(MediaSessionCompat.format("delete from usage_stat where _rowid_ in (select _rowid_ from usage_stat where end_time < %d order by _rowid_ asc limit %d)", cutoffTime, this.maxRows));
            databaseWrapper.database.setTransactionSuccessful();
            inTransaction = false;
            databaseWrapper.database.endTransaction();
        } catch (Exception e) {
        } finally {
            // This is reached only while a transaction is open, and it closes it without marking
            // it successful. If getWritableWrapper throws, the flag is still false, so the null
            // wrapper is never used.
            if (inTransaction) {
                databaseWrapper.database.endTransaction();
            }
        }
        // Exceptions are swallowed, so the method reports true whether or not the deletes ran.
        return true;
    }

    public static Date readPersistedDate(DatabaseWrapper databaseWrapper, String key, Date defaultDate) {
        Cursor cursor = null;
        Date persistedDate = null;
        try {
            // The key is matched with LIKE, and only the first returned row is read.
            cursor = databaseWrapper.rawQuery(MediaSessionCompat.format("select value from persistent_context where key like '%s' ", key), null);
            if (cursor != null && cursor.moveToFirst()) {
                persistedDate = DateUtils.parseDate(cursor.getString(0));
            }
        } catch (Exception e) {
            // falls back to the default date
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Missing or future dates are replaced by the default
        if (persistedDate != null && persistedDate.getTime() <= System.currentTimeMillis()) {
            return persistedDate;
        }
        return defaultDate;
    }
}
