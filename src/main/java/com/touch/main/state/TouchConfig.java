/*
 * Static readers that pass the dot's settings through from DeviceUtil and PrefsStore without
 * converting them; AppState.applyConfig is what turns the seconds into milliseconds.
 */
package com.touch.main.state;

import app.core.lib.common.PrefsStore;
import common.base.feature.dot.DeviceUtil;

/**
 * The floating dot's settings: double-click time-out in seconds, menu long-click mode and size
 * (0 = the default size), read under the keys that the dot settings write.
 */
public class TouchConfig {
    public static float getDelaySeconds() {
        return DeviceUtil.getDoubleClickTimeout();
    }

    public static int getMode() {
        return DeviceUtil.getMenuType();
    }

    public static int getDotSize() {
        return PrefsStore.getInt("dot_size", 0);
    }
}
