package app.notification;

import com.briviren.touchmaster.notification.NotificationSettingsActivity;

/**
 * Holds the tile adapter for TileListener callbacks and adds no behaviour of its own.
 */
public class NotificationSettingsForwarder implements NotificationSettingsActivity.TileListener {

    public final NotificationSettingsActivity.TileAdapter owner;

    public NotificationSettingsForwarder(NotificationSettingsActivity.TileAdapter tileAdapter) {
        this.owner = tileAdapter;
    }
}
