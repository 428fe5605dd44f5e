/*
 * Holds the screenshot editor's bitmap, crop rect and mosaic strokes, and draws them with the
 * canvas scaled so that one unit is one screenshot pixel. setBitmap builds a blocky copy and makes
 * it the shader of mosaicPaint, so each stroke shows the blocky pixels under it. Touches add
 * strokes only while the mosaic preview is on. getResult replays the strokes on a copy and cuts
 * out the crop rect, so a bitmap must be set first.
 */
package com.briviren.touchmaster.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.base.util.DimensionUtils;

/**
 * The screenshot editor's canvas: shows the screenshot stretched over the view, darkens what lies
 * outside the crop rect, and while the mosaic preview is on, turns the strokes drawn over it into
 * mosaic. Rects and strokes are in the screenshot's pixels.
 */
public class CapEditView extends View {
    public Bitmap bitmap;
    public final Rect cropRect = new Rect();
    /**
     * Gates touches only; its setter does not redraw.
     */
    public boolean mosaicPreviewShow;
    public boolean overLayShow;
    public boolean overLayEnabled;
    public final List<Path> mosaicPaths = new ArrayList<>();
    public final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint overlayPaint = new Paint();
    public final Paint framePaint = new Paint();

    public CapEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        // The width applies in screenshot pixels because onDraw scales the canvas, so on screen it
        // shrinks or grows with the view-to-bitmap ratio.
        mosaicPaint.setStrokeWidth(DimensionUtils.dp2px(24));
        overlayPaint.setColor(0x90000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(DimensionUtils.dp2px(2));
    }

    /** The mosaic is the screenshot shrunk by 16 and blown up again without smoothing. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Math.max keeps each side at least 1 pixel for bitmaps under 16 pixels wide or high; a
        // 1080 x 2340 screenshot shrinks to 67 x 146.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), true);
        // Scaling back up without filtering repeats each small pixel over a block of about 16 by
        // 16.
        Bitmap mosaic = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        mosaicPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    public void setCropRect(Rect rect) {
        cropRect.set(rect);
        invalidate();
    }

    public void setMosaicPreviewShow(boolean show) {
        mosaicPreviewShow = show;
    }

    public void setOverLayShow(boolean show) {
        overLayShow = show;
        invalidate();
    }

    public void setOverLayEnabled(boolean enabled) {
        overLayEnabled = enabled;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mosaicPreviewShow || bitmap == null) {
            // Returning false while the preview is off lets the touch go to whatever else handles
            // it.
            return false;
        }
        // Maps view coordinates to screenshot pixels: on a 540-wide view over a 1080-wide bitmap,
        // x 100 becomes 200.
        float x = event.getX() * bitmap.getWidth() / getWidth();
        float y = event.getY() * bitmap.getHeight() / getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(x, y);
            mosaicPaths.add(path);
        } else if (!mosaicPaths.isEmpty()) {
            mosaicPaths.get(mosaicPaths.size() - 1).lineTo(x, y);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Scaling makes the bitmap, the strokes and the crop rect all draw in screenshot pixels.
        canvas.scale((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (Path path : mosaicPaths) {
            canvas.drawPath(path, mosaicPaint);
        }
        if (overLayShow) {
            // Four bands around the crop rect: full width above and below, then left and right
            // between top and bottom, so none overlap and the shade stays even.
            canvas.drawRect(0, 0, bitmap.getWidth(), cropRect.top, overlayPaint);
            canvas.drawRect(0, cropRect.bottom, bitmap.getWidth(), bitmap.getHeight(), overlayPaint);
            canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
            canvas.drawRect(cropRect.right, cropRect.top, bitmap.getWidth(), cropRect.bottom, overlayPaint);
        }
        if (overLayEnabled) {
            canvas.drawRect(cropRect, framePaint);
        }
        canvas.restore();
    }

    /** The screenshot with its mosaic strokes, cut to the crop rect. */
    public Bitmap getResult() {
        // The copy is mutable, so strokes can be drawn on it while the shown bitmap stays
        // unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Path path : mosaicPaths) {
            canvas.drawPath(path, mosaicPaint);
        }
        // The crop rect must lie inside the bitmap with a width and height above 0, or
        // createBitmap throws.
        return Bitmap.createBitmap(result, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }
}
