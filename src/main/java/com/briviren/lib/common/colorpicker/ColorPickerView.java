/*
 * Renders a saturation and brightness square and a hue bar from one hsv array, and turns touches
 * into new hsv values. onSizeChanged lays out the two areas, and onDraw paints both gradients and
 * their markers from hsv. onTouchEvent edits hsv, repaints and reports the colour, while setColor
 * rewrites hsv and repaints without notifying.
 */
package com.briviren.lib.common.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by touch: saturation grows to the right and brightness upwards in the square,
 * hue runs down the bar beside it. Each touch hands the new colour to the listener.
 */
public class ColorPickerView extends View {
    /**
     * Seven stops with red at both ends, so the bar runs the whole hue circle from the top back to
     * red at the bottom.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Holds hue in degrees and saturation and value in 0..1. It is the one source for both drawing
     * and reported colours.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF square = new RectF();
    private final RectF hueBar = new RectF();
    private OnColorChangedListener listener;
    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture, so a drag that starts in the bar
     * stays on hue even after it leaves the bar.
     */
    private boolean trackingHue;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height is three quarters of the width, so a view 400 wide is 300 tall.
        setMeasuredDimension(width, width * 3 / 4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // bar is an eighth of the width. At w 400, bar is 50, the square spans 0..325, a 25px gap
        // follows and the hue bar spans 350..400.
        float bar = w / 8f;
        square.set(0, 0, w - bar * 1.5f, h);
        hueBar.set(w - bar, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pureHue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        paint.setStyle(Paint.Style.FILL);
        // Multiplying white-to-hue across by white-to-black down gives full saturation at the
        // right and zero brightness at the bottom.
        paint.setShader(new ComposeShader(
                new LinearGradient(square.left, 0, square.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP),
                new LinearGradient(0, square.top, 0, square.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP),
                PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(square, paint);
        paint.setShader(new LinearGradient(0, hueBar.top, 0, hueBar.bottom, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueBar, paint);
        paint.setShader(null);
        // Markers: a ring on the picked saturation and brightness, a line on the picked hue.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        // The ring colour flips with brightness so it stays visible against the square.
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(square.left + hsv[1] * square.width(), square.top + (1f - hsv[2]) * square.height(), 12f, paint);
        float hueY = hueBar.top + hsv[0] / 360f * hueBar.height();
        paint.setColor(Color.BLACK);
        canvas.drawLine(hueBar.left, hueY, hueBar.right, hueY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            trackingHue = event.getX() > square.right;
        }
        if (trackingHue) {
            // Capped at 359.9 to keep the hue below 360, the open top of HSVToColor's range.
            hsv[0] = Math.min(359.9f, 360f * fraction(event.getY(), hueBar.top, hueBar.height()));
        } else {
            hsv[1] = fraction(event.getX(), square.left, square.width());
            // Inverted so the top of the square is full brightness.
            hsv[2] = 1f - fraction(event.getY(), square.top, square.height());
        }
        invalidate();
        if (listener != null) {
            // Every event of the gesture, moves and the up included, reports a colour.
            listener.onColorChanged(Color.HSVToColor(hsv));
        }
        return true;
    }

    private static float fraction(float value, float start, float length) {
        // Clamps to 0..1. A value of 150 with start 0 and length 300 gives 0.5, and positions
        // outside the area pin to the edge.
        return Math.max(0f, Math.min(1f, (value - start) / length));
    }
}
