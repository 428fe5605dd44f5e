/*
 * Creates the parent folders if needed, then compresses the bitmap into the file and reports
 * success as a boolean.
 */
package core.app.lib.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file, making its folders first.
 */
public class ImageSaver {
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // FileOutputStream replaces any existing file, and try-with-resources closes it even when
        // compress fails. An IOException, including a file that will not open, gives false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
