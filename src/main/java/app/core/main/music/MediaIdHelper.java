/*
 * Cuts at the last bar, so "a|b|7" gives "7"; an id without a bar comes back whole.
 */
package app.core.main.music;

/**
 * Browser media ids are "category|musicId"; the session metadata carries the music id alone.
 */
public class MediaIdHelper {
    public static String extractMusicId(String mediaId) {
        int sep = mediaId.lastIndexOf('|');
        return sep == -1 ? mediaId : mediaId.substring(sep + 1);
    }
}
