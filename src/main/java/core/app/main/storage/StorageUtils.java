/*
 * Reads the save folder and the file prefix from CapUtils and turns them into a folder on disk and
 * a time-stamped file name.
 */
package core.app.main.storage;

import android.content.Context;

import app.screenshot.ui.CapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where screenshots go and what they are called, from the screenshot settings.
 */
public class StorageUtils {
    /**
     * The chosen save folder, made when missing; whether it can be written is the saver's check.
     */
    public static File getCaptureDir(Context context) {
        File dir = new File(CapUtils.getSaveDir());
        // mkdirs also returns false when the folder already exists, so its result is not used to
        // judge failure.
        dir.mkdirs();
        return dir;
    }

    /**
     * The name prefix, then the time to the millisecond, then the extension (with its dot).
     */
    public static String buildFileName(String extension) {
        // Locale.US keeps the digits ASCII whatever the device language, and the date comes first,
        // so names with one prefix sort in time order.
        return CapUtils.getFilePrefix() + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + extension;
    }
}
