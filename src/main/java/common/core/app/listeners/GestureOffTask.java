/*
 * Hides every edge overlay of the shared GestureService. The overlays are kept, so a later start
 * can show them again.
 */
package common.core.app.listeners;

import com.briviren.touchmaster.ui.GestureSettingsActivity;

import common.core.app.gesture.GestureService;

/**
 * Turns the edge gestures off after the switch has been saved.
 */
public class GestureOffTask implements Runnable {
    public final GestureSettingsActivity activity;

    public GestureOffTask(GestureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GestureService.Holder.INSTANCE.stop();
    }
}
