/*
 * Keeps every drawn pixel in an offscreen buffer the size of the view, which onDraw copies to the
 * screen. A touch builds a Path that is drawn into the buffer as the finger moves. On lift the
 * path is stored with a copy of the current paint, the redo list is emptied and the callback runs.
 * redraw clears the buffer and replays the stored strokes, which is how undone strokes vanish and
 * how the board survives a size change. setMode turns the shared paint into pen or eraser, and the
 * size setters apply it again.
 */
package com.briviren.touchmaster.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing board: strokes of the pen, or of the eraser, drawn with a finger. Each finished
 * stroke joins drawingList; undo and redo move strokes between it and removedList, and redraw()
 * paints the board again from drawingList.
 */
public class PaletteView extends View {
    public enum Mode {
        DRAW, ERASER
    }

    /** Told after each stroke, so that undo and redo follow. */
    public interface Callback {
        void updateUndoRedoState();
    }

    public static class DrawingInfo {
        public final Path path;
        public final Paint paint;

        public DrawingInfo(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    public List<DrawingInfo> drawingList;
    public List<DrawingInfo> removedList;
    public boolean hasDrawing;
    public Callback callback;
    public Mode mode = Mode.DRAW;
    /**
     * One paint for the stroke in progress; each stored stroke gets its own copy.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public int penSize;
    public int eraserSize;
    public Bitmap buffer;
    public Canvas bufferCanvas;
    public Path path;
    public float lastX;
    public float lastY;

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.DRAW) {
            // Pen strokes paint normally at the pen width.
            paint.setXfermode(null);
            paint.setStrokeWidth(penSize);
        } else {
            // CLEAR makes eraser strokes wipe buffer pixels to transparent instead of painting a
            // color.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(eraserSize);
        }
    }

    public Mode getMode() {
        return mode;
    }

    public void setEraserSize(int size) {
        eraserSize = size;
        // Reapplying the mode puts the new width on the paint only if the eraser is the current
        // mode.
        setMode(mode);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public int getPenColor() {
        return paint.getColor();
    }

    public void setPenRawSize(int size) {
        penSize = size;
        // The new width takes effect now only when the pen is the current mode.
        setMode(mode);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Paints the board again from the strokes in drawingList. */
    public void redraw() {
        if (bufferCanvas != null) {
            // Clearing first keeps erased or undone strokes from lingering under the replay.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (drawingList != null) {
                for (DrawingInfo info : drawingList) {
                    info.draw(bufferCanvas);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new buffer is made on each size change, and redraw fills it from drawingList in the
        // view coordinates the strokes were drawn with.
        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
        redraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    // Smooths the line: the previous touch is the control point and the midpoint
                    // is the end, so from (0,0) to (10,20) the curve ends at (5,10).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    if (bufferCanvas != null) {
                        // The whole path so far is drawn again over the buffer on each move.
                        bufferCanvas.drawPath(path, paint);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    // The line to the lift point finishes the part the midpoint curves left out.
                    path.lineTo(x, y);
                    // an eraser stroke on an empty board changes nothing and is not kept
                    if (mode == Mode.DRAW || hasDrawing) {
                        if (drawingList == null) {
                            drawingList = new ArrayList<>(20);
                        }
                        // The paint copy keeps this stroke's color, width and mode fixed when the
                        // shared paint changes later.
                        drawingList.add(new DrawingInfo(path, new Paint(paint)));
                        hasDrawing = true;
                        if (removedList != null) {
                            // A new stroke removes the chance to redo anything undone.
                            removedList.clear();
                        }
                    }
                    path = null;
                    // Replaying from the list also removes an eraser stroke that was not kept.
                    redraw();
                    if (callback != null) {
                        callback.updateUndoRedoState();
                    }
                }
                break;
            default:
                break;
        }
        // Saved after every event, so the first move curves from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (buffer != null) {
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }
}
