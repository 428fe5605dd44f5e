/*
 * Finishes whichever activity the tracker reports on top; when the top context is not an activity,
 * or there is none, it does nothing.
 */
package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.content.Context;

import app.core.touch.ui.ActivityTracker;

/**
 * Leaves the screen on top, as back does when nothing on it takes the press.
 */
public class ExitHelper {
    public static void exit() {
        Context top = ActivityTracker.getTopContext();
        if (top instanceof Activity) {
            ((Activity) top).finish();
        }
    }
}
