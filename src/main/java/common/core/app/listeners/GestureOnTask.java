/*
 * Runs GestureService.start, which rereads the switch and every edge's saved action, so edges
 * picked while gestures were off also appear.
 */
package common.core.app.listeners;

import com.briviren.touchmaster.ui.GestureSettingsActivity;

import common.core.app.gesture.GestureService;

/**
 * Turns the edge gestures on after the switch has been saved.
 */
public class GestureOnTask implements Runnable {
    public final GestureSettingsActivity activity;

    public GestureOnTask(GestureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GestureService.Holder.INSTANCE.start();
    }
}
