package app.sdk.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents the App_Installation_Event table.
 */
@Table(name = "app_installation_event")
public class AppEvent {
    // The id of this event
    @Column(name = "id", primaryKey = true)
    public int id;

    // The App object that installed/uninstalled.
    @Column(name = "app_id", nullable = false, foreignKey = true)
    public App app;

    // The timestamp when App install or uninstall event occurred.
    @Column(name = "timestamp", type = 4, nullable = false)
    public Date timestamp;

    // Installation or Uninstallation
    @Column(name = "event_type", nullable = false)
    public int eventType;

    // The label for the event type.
    public String label;

    // The timestamp as the installation-event query formats it; not stored.
    public String formattedTimestamp;

    /**
     * Equality follows the App pattern: an id of 0 on either side falls back to content, otherwise
     * ids decide.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (null != o && o instanceof AppEvent) {
            AppEvent that = (AppEvent) o;
            if (0 == this.id || 0 == that.id) {
                // app and timestamp may be null while an event is partly filled.
                result = Objects.equals(this.app, that.app) && this.eventType == that.eventType
                    && Objects.equals(this.timestamp, that.timestamp);
            } else {
                result = 0 != this.id && this.id == that.id;
            }
        }

        return result;
    }

    /**
     * Define a string representation of this instance.
     *
     * @return A string representation of this instance.
     */
    @Override
    public String toString() {
        // Entries are formatted with a fixed locale and joined with commas.
        List<String> values = new ArrayList<>();

        values.add(String.format(Locale.CANADA, "mId [%d]", this.id));
        // A null app or timestamp is printed as 0 rather than failing, so partly filled events can
        // still be logged.
        values.add(String.format(Locale.CANADA, "mApp [%d]", null == this.app ? 0 : this.app.id));
        values.add(String.format(Locale.CANADA, "mTimestamp [%d]", null == this.timestamp ? 0 : this.timestamp.getTime()));
        values.add(String.format(Locale.CANADA, "mEventType[%s]", this.eventType));

        return android.support.v4.media.session.MediaSessionCompat.join(values, ",");
    }

}
