package common.base.lib.app.rom;

import android.os.Build;
import android.view.WindowManager;

/**
 * The window type for overlays drawn over other apps.
 */
public class WindowTypes {
    public static int getOverlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
