package android.support.v4.media.session;

/**
 * The app's own static helpers under one-letter names (not the media library).
 */
public class MediaSessionCompat {
    // --- start-up (issue 4): the capture-format hook TouchApp installs
    public static app.core.touch.capture.MediaSessionHook m;
}
