package app.sdk.core;

import java.util.Date;
import java.util.Objects;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents a check in process.
 */
@Table(name = "reporter_check_in")
public class ReporterCheckIn {

    // The id of this check in
    @Column(name = "id", primaryKey = true)
    public int id;

    // The timestamp of the check in
    @Column(name = "timestamp", type = 4)
    public Date timestamp;

    // The status of the check in
    @Column(name = "status")
    public String status;

    // The reason for the check in
    @Column(name = "reason")
    public String reason;

    /**
     * New check-ins take the current time and start as Pending.
     */
    public ReporterCheckIn() {
        this.timestamp = new Date(System.currentTimeMillis());
        this.status = "Pending";
    }

    /**
     * Same defaults as the no-argument form, plus the reason.
     */
    public ReporterCheckIn(String reason) {
        this.timestamp = new Date(System.currentTimeMillis());
        this.status = "Pending";
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (null != o && o instanceof ReporterCheckIn) {
            ReporterCheckIn that = (ReporterCheckIn) o;
            // When either id is 0 the reason, status and timestamp decide. reason and status may be
            // null on both. Two check-ins created in different milliseconds never match.
            if (0 == this.id || 0 == that.id) {
                result = Objects.equals(this.reason, that.reason)
                        && Objects.equals(this.status, that.status)
                        && this.timestamp.equals(that.timestamp);
            } else {
                result = 0 != this.id && this.id == that.id;
            }
        }
        return result;
    }
}
