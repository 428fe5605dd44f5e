/*
 * Opens GestureSettingsActivity's action dialog for edge type 3, the bottom-edge number that
 * GestureOverlay and GestureService also use.
 */
package common.core.app.listeners;

import android.view.View;

import com.briviren.touchmaster.ui.GestureSettingsActivity;

/**
 * The bottom gesture row: opens the action dialog for type 3.
 */
public class BottomGesClickListener implements View.OnClickListener {
    public final GestureSettingsActivity activity;

    public BottomGesClickListener(GestureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GestureSettingsActivity.showActionDialogFor(activity, 3);
    }
}
