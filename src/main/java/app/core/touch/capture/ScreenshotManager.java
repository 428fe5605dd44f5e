package app.core.touch.capture;

import com.briviren.touchmaster.app.TouchApp;

import app.util.ScreenUtils;

/**
 * The screenshot engine's state: the screen size that a capture covers, kept current on rotation.
 */
public class ScreenshotManager {
    public final int[] screenSize = new int[2];

    public static class Holder {
        public static final ScreenshotManager INSTANCE = new ScreenshotManager();
    }

    public void onConfigurationChanged() {
        ScreenUtils.getScreenSize(TouchApp.getAppContext(), screenSize);
    }
}
