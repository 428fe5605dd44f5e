package android.support.v4.media.session;

/**
 * The app's own static helpers under one-letter names (not the media library).
 */
public class MediaSessionCompat {
    // --- start-up (issue 4): the capture-format hook TouchApp installs
    public static app.core.touch.capture.MediaSessionHook m;

    // --- launch screens (issue 4): the splash draws under a translucent status bar
    public static void a(android.app.Activity activity, boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
