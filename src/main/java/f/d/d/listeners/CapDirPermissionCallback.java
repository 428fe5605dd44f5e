/*
 * Stores the picked file's absolute path under "cap_save_dir", and only then has the settings
 * screen reread its settings, so the new folder shows at once.
 */
package f.d.d.listeners;

import com.briviren.touchmaster.app.support.file.FileCallback;
import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import java.io.File;

import f.d.d.settings.Prefs;

// 选择截图保存目录
public class CapDirPermissionCallback implements FileCallback {
    public final ScreenshotSettingsActivity activity;

    public CapDirPermissionCallback(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(File file) {
        Prefs.setStringPref("cap_save_dir", file.getAbsolutePath());
        ScreenshotSettingsActivity.refreshSettingsFor(activity);
    }
}
