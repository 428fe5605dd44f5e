/*
 * A TextView that draws either a plain red circle or white text on red, depending on type. setType
 * switches the background and repaints, and onDraw picks what to paint.
 */
package com.briviren.lib.common.unread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A badge: type 1 draws a red dot while mShowRedCircle is set, type 2 shows its text on red.
 */
public class UnReadLayout extends TextView {
    /**
     * Changing this field does not repaint; the caller must invalidate the view for the change to
     * show.
     */
    public boolean mShowRedCircle;
    private int type = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        setTextColor(Color.WHITE);
    }

    public void setType(int type) {
        this.type = type;
        setBackgroundColor(type == 2 ? Color.RED : Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only type 2 draws the text; any other type paints the dot or nothing.
        if (type == 2) {
            super.onDraw(canvas);
        } else if (mShowRedCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}
