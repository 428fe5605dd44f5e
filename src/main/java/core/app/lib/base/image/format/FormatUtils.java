/*
 * Maps a format name to a Bitmap.CompressFormat for saving.
 */
package core.app.lib.base.image.format;

import android.graphics.Bitmap;

/**
 * Save format names ("PNG", "JPEG", "WEBP") as compress formats.
 */
public class FormatUtils {
    public static Bitmap.CompressFormat toCompressFormat(String name) {
        switch (name) {
            case "PNG":
                return Bitmap.CompressFormat.PNG;
            case "WEBP":
                return Bitmap.CompressFormat.WEBP;
            // Matching is exact and case-sensitive, so "png" or any unknown name falls back to
            // JPEG.
            default:
                return Bitmap.CompressFormat.JPEG;
        }
    }
}
