/*
 * Handles a choice from a tile-picking dialog. The GestureTag at the clicked index either removes,
 * inserts or replaces the tile at a fixed position in the TileAdapter, or is deferred to an app
 * chooser first. Each branch that changes the list ends with saveTiles.
 */
package app.notification;

import android.content.DialogInterface;
import android.content.Intent;

import com.briviren.touchmaster.hover.AppChooseActivity;
import com.briviren.touchmaster.notification.NotificationSettingsActivity;

import app.core.touch.gesture.GestureTag;
import app.shared.main.ui.list.ItemWrapper;

import java.util.List;

public class AppOrActionClickListener implements DialogInterface.OnClickListener {

    public final NotificationSettingsActivity.TileAdapter host;
    public final List items;
    public final int position;
    public final boolean multiSelect;

    public AppOrActionClickListener(NotificationSettingsActivity.TileAdapter host, List items, int position, boolean multiSelect) {
        this.host = host;
        this.items = items;
        this.position = position;
        this.multiSelect = multiSelect;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // `which` indexes `items`, so `items` must hold GestureTag values in the dialog's order;
        // any other element type fails the cast.
        GestureTag tag = (GestureTag) this.items.get(which);
        // NONE deletes the tile instead of setting one, then refreshes the add-tile state, as the
        // insert path also does.
        if (tag == GestureTag.NONE) {
            host.removeItem(position);
            host.updateAddTileState();
            host.saveTiles();
        } else if (multiSelect) {
            // id 38 needs an app to be picked first
            if (tag.type == 38) {
                // Stores a default placeholder and this position on the activity, then opens
                // AppChooseActivity with request code 2; nothing is added to the adapter here.
                host.activity.pendingTile = GestureTag.defaultValue();
                host.activity.pendingTilePos = position;
                Intent intent = new Intent(host.activity, AppChooseActivity.class);
                host.activity.startActivityForResult(intent, 2);
            } else {
                ItemWrapper entry = new ItemWrapper<>(tag, 2);
                host.insertItem(position, entry);
                host.updateAddTileState();
                host.saveTiles();
            }
        } else if (tag.type == 38) {
            // Same deferral for a single slot, but through the pendingAction fields and request
            // code 3.
            host.activity.pendingAction = GestureTag.defaultValue();
            host.activity.pendingActionPos = position;
            Intent intent = new Intent(host.activity, AppChooseActivity.class);
            host.activity.startActivityForResult(intent, 3);
        } else {
            ItemWrapper entry = new ItemWrapper<>(tag, 2);
            // Overwrites the tile in place; unlike the insert and remove paths, this one does not
            // call updateAddTileState.
            host.replaceItem(position, entry);
            host.saveTiles();
        }
    }
}
