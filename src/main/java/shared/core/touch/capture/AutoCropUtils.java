/*
 * Holds parallel arrays of crop bits and their label resources, index 0 being the off state.
 */
package shared.core.touch.capture;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchApp;

/**
 * Auto-crop of new screenshots: bit 1 cuts the status bar, bit 2 the navigation bar; 0 is off.
 */
public class AutoCropUtils {
    public static final int[] CROP_FLAGS = {0, 1, 2};
    public static final int[] CROP_LABELS = {R.string.auto_crop_off, R.string.auto_crop_status_bar, R.string.auto_crop_nav_bar};

    /** The labels of the set bits joined by commas, or "off". */
    public static CharSequence describeAutoCrop(int flags) {
        StringBuilder builder = new StringBuilder();
        // Starts at 1 to skip the zero flag; flags 3 give the status-bar label, a comma, then the
        // navigation-bar label, and 0 gives the off label.
        for (int i = 1; i < CROP_FLAGS.length; i++) {
            if ((flags & CROP_FLAGS[i]) != 0) {
                builder.append(builder.length() > 0 ? ", " : "").append(TouchApp.getAppContext().getString(CROP_LABELS[i]));
            }
        }
        return builder.length() > 0 ? builder : TouchApp.getAppContext().getString(CROP_LABELS[0]);
    }
}
