package app.sdk.core;

import java.util.Date;
import java.util.Objects;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * There is no primary key column; records are told apart only by app and the two times.
 */
@Table(name = "usage_stat")
public class UsageStat {
    // The related app for the stats.
    @Column(name = "app_id", foreignKey = true)
    public App app;

    // The start_time of usage stats
    @Column(name = "start_time", type = 4)
    public Date startTime;

    // The end_time of usage stats
    @Column(name = "end_time", type = 4)
    public Date endTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required.
        if (null == o || UsageStat.class != o.getClass()) return false;

        UsageStat usage = (UsageStat) o;

        // Each field may be null, and two nulls count as equal.
        return (null == app ? null == usage.app : app.equals(usage.app))
                && (null == startTime? usage.startTime == null : startTime.equals(usage.startTime))
                && (null == endTime ? usage.endTime == null : endTime.equals(usage.endTime));
    }

    /**
     * Hashes the two times only: App has no hashCode of its own, so equal records may hold
     * different App objects.
     */
    @Override
    public int hashCode() {
        return Objects.hash(startTime, endTime);
    }
}
