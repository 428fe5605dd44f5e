package app.sdk.core;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents the runtime statistics of the app.
 */
@Table(name = "runtime")
public class RuntimeRecord {
    // Total running time of the whole tool
    @Column(name = "total_duration")
    public long totalDuration = 0;

    // Initialization duration at this time
    @Column(name = "init_duration")
    public long initDuration = 0;

    // Collection duration at this time
    @Column(name = "collect_duration")
    public long collectDuration = 0;

    // Reporting duration at this time
    @Column(name = "report_duration")
    public long reportDuration = 0;

    // Started time
    @Column(name = "start_time")
    public long startTime;

    // Number of report files sent to server
    @Column(name = "reports_sent")
    public int reportsSent;

    // Number of reports that failed
    @Column(name = "reports_failed")
    public int reportsFailed;

    // Number of reports discarded
    @Column(name = "reports_discarded")
    public int reportsDiscarded;

    // The status
    @Column(name = "status")
    public int status = 0;
}
