/*
 * Re-exports one theme resource id as a constant.
 */
package app.base.daemon;

import com.briviren.touchmaster.R;

/**
 * Themes of the keep-alive screens.
 */
public class DaemonStyle {
    public static final int No_Display_Activity = R.style.No_Display_Activity;
}
