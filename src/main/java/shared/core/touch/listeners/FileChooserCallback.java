/*
 * Saves the picked file's absolute path under "cap_save_dir", then has ScreenshotSettingsActivity
 * refresh so the screen reads the new value; these are the same steps CapDirPermissionCallback
 * takes.
 */
package shared.core.touch.listeners;

import com.briviren.touchmaster.app.support.file.FileCallback;
import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import java.io.File;

import f.d.d.settings.Prefs;

/**
 * The folder picked in the chooser becomes the screenshot folder.
 */
public class FileChooserCallback implements FileCallback {
    public final ScreenshotSettingsActivity activity;

    public FileChooserCallback(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(File file) {
        Prefs.setStringPref("cap_save_dir", file.getAbsolutePath());
        ScreenshotSettingsActivity.refreshSettingsFor(activity);
    }
}
