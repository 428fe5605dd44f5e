/*
 * Keeps the TileAdapter it was built with as a TileListener; beyond that final field it adds no
 * behaviour of its own.
 */
package app.notification;

import com.briviren.touchmaster.notification.NotificationSettingsActivity;

public class NotificationSettingsForwarder implements NotificationSettingsActivity.TileListener {

    public final NotificationSettingsActivity.TileAdapter adapter;

    public NotificationSettingsForwarder(NotificationSettingsActivity.TileAdapter tileAdapter) {
        this.adapter = tileAdapter;
    }
}
