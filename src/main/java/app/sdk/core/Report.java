package app.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents a report, only the metadata is stored in the DB.
 */
@Table(name = "report")
public class Report {
    // The identifier for the report.
    @Column(name = "id", primaryKey = true)
    public int id;

    // The filename of the report (on the filesystem).
    @Column(name = "filename")
    public String filename;

    // The status of the report.
    @Column(name = "status")
    public int status = 0;

    // The type of the report.
    @Column(name = "type")
    public int type;

    // The time that the report started collecting.
    @Column(name = "start_time")
    public long startTime;

    // The time that the report stopped collecting.
    @Column(name = "end_time")
    public long endTime;

    // The number of retries after a report failed to send.
    @Column(name = "upload_failure_count")
    public int uploadFailureCount;

    @Override
    public boolean equals(Object o) {
        return o instanceof Report && ((Report) o).id == id;
    }

    /**
     * Define a string representation of this instance.
     *
     * @return A string representation of this instance.
     */
    @Override
    public String toString() {
        // Each entry is formatted separately with a fixed locale and then joined with commas.
        List<String> values = new ArrayList<>();

        // The opening brace is carried by the first entry and the closing brace by the last, so
        // the joined result reads as one braced record.
        values.add(String.format(Locale.CANADA, "{id: %d", id));
        values.add(String.format(Locale.CANADA, "filename: %s", filename));
        values.add(String.format(Locale.CANADA, "type: %d", type));
        values.add(String.format(Locale.CANADA, "startTime: %d", startTime));
        values.add(String.format(Locale.CANADA, "endTime: %d", endTime));
        values.add(String.format(Locale.CANADA, "uploadFailureCount: %d", uploadFailureCount));
        // Moving this entry or dropping its brace leaves the braces unbalanced in the output.
        values.add(String.format(Locale.CANADA, "status: %d}", status));

        return android.support.v4.media.session.MediaSessionCompat.join(values, ",");
    }

}
