/*
 * Builds the LayoutParams of an overlay window from a size and a position, both in pixels.
 */
package com.jalrevo.core.view;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import common.base.lib.app.rom.WindowTypes;

/**
 * The layout of one overlay window: not focusable, placed by x and y from the top start corner.
 */
public class WindowParams {
    public final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    public WindowParams(int width, int height, int x, int y) {
        params.type = WindowTypes.getOverlayType();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen, which a tucked window at a
        // negative x needs; FLAG_NOT_FOCUSABLE leaves key input with the window beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = width;
        params.height = height;
        params.x = x;
        params.y = y;
    }
}
