package android.support.v4.media.session;

/**
 * The app's own static helpers under one-letter names (not the media library).
 */
public class MediaSessionCompat {
}
