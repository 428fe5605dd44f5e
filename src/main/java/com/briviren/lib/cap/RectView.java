/*
 * Draws a horizontal round-capped line through the middle of the view. The colour and width
 * setters change the public paint and repaint.
 */
package com.briviren.lib.cap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pen preview: a line across the view in the pen's colour and width.
 */
public class RectView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Each end is inset by the full stroke width, so the round caps, which reach half a width
        // past the ends, stay inside the view. A width of 200 and a stroke of 10 give a line from
        // 10 to 190.
        canvas.drawLine(paint.getStrokeWidth(), y, getWidth() - paint.getStrokeWidth(), y, paint);
    }
}
