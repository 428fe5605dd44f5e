/*
 * Picks the capture screen's closing animation from the thumbnail setting as it is when this runs,
 * and hands the activity to the matching static animation method of CapSaveActivity.
 */
package core.app.main.capture;

import com.briviren.touchmaster.screenshot.CapSaveActivity;

import app.screenshot.ui.CapUtils;

/**
 * Once the capture is laid out: shrinks it into the preview thumbnail when the setting shows one,
 * else slides it out.
 */
public class ShowCaptureRunnable implements Runnable {
    public final CapSaveActivity activity;

    public ShowCaptureRunnable(CapSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (CapUtils.shouldShowThumb()) {
            CapSaveActivity.playShrinkAnimation(activity);
        } else {
            CapSaveActivity.playSlideOutAnimation(activity);
        }
    }
}
