/*
 * Builds a three-line message of the path, width × height, and a readable file size, and shows it
 * with an OK button that only closes the dialog. A missing file has length 0.
 */
package lib.shared.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.Formatter;

import com.briviren.touchmaster.R;

import java.io.File;

/**
 * Shows an image's path, pixel size and file size.
 */
public class ImageInfoDialog {
    public static void show(Activity activity, String path, int width, int height) {
        String message = path + "\n" + width + " × " + height + "\n"
                + Formatter.formatFileSize(activity, new File(path).length());
        new AlertDialog.Builder(activity).setTitle(R.string.info).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
