/*
 * Runnable that hands BrushDialog's save bundle to ScreenshotManager when AppState runs it.
 */
package app.brush;

import android.os.Bundle;

import app.core.touch.capture.ScreenshotManager;

public class BrushSaveTask implements Runnable {
    public final Bundle bundle;

    public BrushSaveTask(BrushDialog brushDialog, Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void run() {
        ScreenshotManager.Holder.INSTANCE.handle(bundle);
    }
}
