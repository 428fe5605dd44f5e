package app.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents where reports will be sent to, only the metadata is stored in the DB.
 */
@Table(name = "reporting_server")
public class ReportingServer {

    // The domain to send reports to.
    @Column(name = "domain")
    public String domain;

    // The status of the reporting server.
    @Column(name = "status")
    public int status;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // An exact class match is required, so subclasses never equal this class.
        if (null == o || ReportingServer.class != o.getClass()) {
            return false;
        }

        ReportingServer that = (ReportingServer) o;

        // Only the domain counts; status is ignored. domain must be non-null on this side.
        return this.domain.equals(that.domain);
    }

    /**
     * Define a string representation of this instance.
     *
     * @return A string representation of this instance.
     */
    @Override
    public String toString() {
        List<String> values = new ArrayList<>();

        // The class has no id field, so a constant 0 is printed; the braces sit inside the first
        // and last entries.
        values.add(String.format(Locale.CANADA, "{mId: %d", 0));
        values.add(String.format(Locale.CANADA, "mDomain: %s", domain));
        values.add(String.format(Locale.CANADA, "mStatus: %d}", status));

        return android.support.v4.media.session.MediaSessionCompat.join(values, ",");
    }

}
