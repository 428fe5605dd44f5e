/*
 * Holds one timestamped usage snapshot with its tag and uid; getEpochDays returns -1 when no
 * snapshot is set.
 */
package app.net.stats;

import java.util.Date;

public final class StatsEntry {

  public long timestamp;
  public UsageSnapshot stats;
  public int tag;
  public int uid;

  public final int getEpochDays() {
    return (stats == null) ? -1 : stats.epochDays;
  }

  public final Date getTimestamp() {
    return new Date(timestamp);
  }
}
