/*
 * Plain data holder with long byte totals; UsageSnapshot keys these records by uid and
 * interfaceType.
 */
package app.net.stats;

/**
 * One row of the xt_qtaguid stats: a uid's byte counts on one interface.
 */
public class AppUsageRecord {
    public String interfaceName;
    public String interfaceType;
    public int tag;
    public int uid;
    public int set;
    public long rxBytes;
    public long txBytes;
}
