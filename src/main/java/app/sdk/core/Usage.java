package app.sdk.core;

import java.util.Date;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents the Usage table.
 */
@Table(name = "usage")
public class Usage {
    // The record identifier.
    @Column(name = "id", primaryKey = true)
    public int id;

    // The related app for the usage event.
    @Column(name = "app_id", nullable = true, foreignKey = true)
    public App app;

    // The timestamp for when the usage took place.
    @Column(name = "timestamp", type = 4)
    public Date timestamp;

    // The timezone offset from UTC of the user's device.
    @Column(name = "time_zone_offset")
    public int timeZoneOffset;

    // The category for this particular usage.
    // Category is used to describe the specific type of data usage.
    @Column(name = "usage_category", type = android.database.Cursor.FIELD_TYPE_STRING)
    public UsageCategory usageCategory;

    // The amount of ingress data used.
    @Column(name = "ingress_usage")
    public long ingressUsage;

    // The amount of egress data used.
    @Column(name = "egress_usage")
    public long egressUsage;

    // Flags for this particular record.
    @Column(name = "flags")
    public long flags;

    // The backfill period.
    @Column(name = "backfill_period")
    public int backfillPeriod;

    // The label for the usage category.
    public String label;

    /**
     * id, flags, backfillPeriod and label are left out, so records differing only in those count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        // An exact class match is required.
        if (this == o) return true;
        if (null == o || Usage.class != o.getClass()) return false;

        Usage usage = (Usage) o;

        return egressUsage == usage.egressUsage
                && ingressUsage == usage.ingressUsage
                && timeZoneOffset == usage.timeZoneOffset
                && (null == app ? null == usage.app : app.equals(usage.app))
                && usageCategory == usage.usageCategory
                && (null == timestamp? usage.timestamp == null : timestamp.equals(usage.timestamp));
    }

    /**
     * Hashes exactly the fields compared in equals, in the same order, so equal records get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = null != app ? app.hashCode() : 0;
        result = 31 * result + (null != timestamp ? timestamp.hashCode() : 0);
        result = 31 * result + timeZoneOffset;
        result = 31 * result + (null != usageCategory ? usageCategory.hashCode() : 0);
        // Folds the long into an int by XOR of its halves; e.g. 0x1_0000_0002 gives 2 ^ 1 = 3.
        result = 31 * result + (int) (ingressUsage ^ (ingressUsage >>> 32));
        result = 31 * result + (int) (egressUsage ^ (egressUsage >>> 32));

        return result;
    }

    @Override
    public String toString() {
        return "Usage{" +
               "mId=" + id +
               ", mApp=" + app +
               ", mUsageTimestamp=" + timestamp +
               ", mTimeZoneOffset=" + timeZoneOffset +
               ", mUsageCategory=" + usageCategory +
               ", mIngressUsage=" + ingressUsage +
               ", mEgressUsage=" + egressUsage +
               ", mFlags=" + flags +
               ", mBackfillPeriod=" + backfillPeriod +
               '}';
    }
}
