/*
 * Collects records into a map keyed by uid and interface type, replacing an entry only when a
 * newcomer's combined rx plus tx bytes are strictly greater.
 */
package app.net.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * One sample of traffic counters: for each uid and interface type, the record with the highest
 * counters.
 */
public class UsageSnapshot {
    /**
     * Whole UTC days since the epoch at construction: 172,800,000 ms gives 2.
     */
    public int epochDays = (int) (System.currentTimeMillis() / 86400000L);
    public final Map<String, AppUsageRecord> records = new HashMap<>();

    public UsageSnapshot(int type) {
    }

    /** Keeps record unless one of the same uid and type already counts more bytes. */
    public void putIfNewer(AppUsageRecord record) {
        // uid 10123 with type T becomes the key 10123/T; on equal totals the earlier record stays.
        String key = record.uid + "/" + record.interfaceType;
        AppUsageRecord old = records.get(key);
        if (old == null || old.rxBytes + old.txBytes < record.rxBytes + record.txBytes) {
            records.put(key, record);
        }
    }
}
