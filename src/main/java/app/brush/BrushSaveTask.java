package app.brush;

import android.os.Bundle;

import app.capture.CaptureController;

public class BrushSaveTask implements Runnable {
    public final Bundle bundle;

    /**
     * brushDialog is not kept; only bundle is handed on when run.
     */
    public BrushSaveTask(BrushDialog brushDialog, Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void run() {
        CaptureController.Holder.INSTANCE.handle(bundle);
    }
}
