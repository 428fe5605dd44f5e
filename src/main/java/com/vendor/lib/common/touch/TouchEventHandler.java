/*
 * Single-method hook; returning false leaves the event to normal view dispatch.
 */
package com.vendor.lib.common.touch;

import android.view.MotionEvent;

/**
 * Gets the host's touch events before its views do; true consumes the event.
 */
public interface TouchEventHandler {
    boolean dispatchTouchEvent(MotionEvent event);
}
