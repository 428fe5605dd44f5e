/*
 * A SeekBar drawn vertically and ignoring touches, so its progress changes only through
 * setProgress, such as from PlayerView's volume drag.
 */
package com.briviren.lib.cap.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("Instantiatable")
public class VolumeBar extends SeekBar {

    public VolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
        // A transparent thumb with 48 dp bounds replaces the default one, so none shows.
        ColorDrawable thumb = new ColorDrawable(Color.TRANSPARENT);
        float density = context.getResources().getDisplayMetrics().density;
        int s = Math.round(48 * density);
        thumb.setBounds(0, 0, s, s);
        setThumb(thumb);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Rotating by 270 degrees and shifting by the height puts the bar's start at the bottom
        // edge, so it fills upward.
        canvas.rotate(270);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping width and height lets the horizontal SeekBar logic lay out along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
