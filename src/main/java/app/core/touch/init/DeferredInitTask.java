/*
 * Runnable whose run just delegates to execute, which writes one debug log line naming the app's
 * package; calling either has the same effect.
 */
package app.core.touch.init;

import com.briviren.touchmaster.app.TouchApp;

import app.common.AppUtils;

/**
 * Start-up work that waits until the outside SDK (f.b.a.b) reports ready.
 */
public class DeferredInitTask implements Runnable {
    private final TouchApp app;

    public DeferredInitTask(TouchApp app) {
        this.app = app;
    }

    public void execute() {
        AppUtils.logDebug("sdk ready in " + app.getPackageName());
    }

    @Override
    public void run() {
        execute();
    }
}
