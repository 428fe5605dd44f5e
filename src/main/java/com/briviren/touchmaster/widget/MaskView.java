/*
 * Covers the editor and, by two flags, consumes touches and shades itself with the same
 * translucent black as the crop overlay.
 */
package com.briviren.touchmaster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer over the editor: while blocking it takes every touch, and while dimmed it darkens what
 * lies under it.
 */
public class MaskView extends View {
    public boolean blockEnabled;
    public boolean dimEnabled;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockEnabled(boolean enabled) {
        // No redraw is needed, since blocking changes nothing that is drawn.
        blockEnabled = enabled;
    }

    public void setDimEnabled(boolean enabled) {
        dimEnabled = enabled;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch so views beneath never get it; false lets it pass.
        return blockEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dimEnabled) {
            canvas.drawColor(0x90000000);
        }
    }
}
