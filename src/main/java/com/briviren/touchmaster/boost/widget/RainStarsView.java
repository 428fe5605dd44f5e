/*
 * Draws twelve copies of the star bitmap at positions computed from the uptime clock on each draw.
 * The stars therefore move only when something invalidates the view. Nothing is drawn once
 * released is set, or while the view has no height.
 */
package com.briviren.touchmaster.boost.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.briviren.touchmaster.R;

/**
 * Stars falling past the rocket, drawn where the time puts them on each frame of the boost
 * animation, until released.
 */
public class RainStarsView extends View {
    private static final int STARS = 12;
    public boolean released;
    public Bitmap[] starBitmaps = {BitmapFactory.decodeResource(getResources(), R.drawable.boost_star)};

    public RainStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero height would make the modulo below divide by zero.
        if (released || getHeight() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < STARS; i++) {
            // Each star has its own column, speed and start, and wraps around at the bottom.
            float x = getWidth() * ((i * 7 % STARS) + 0.5f) / STARS;
            // Speed is 1, 2 or 3 pixels per 4 ms, chosen by i % 3, and each star is offset by i
            // twelfths of the height. For example, star 2 at now = 1000 on a 600 px view gives
            // 1000 * 3 / 4 + 100 = 850, and 850 mod 600 = 250.
            float y = (now * (1 + i % 3) / 4 + i * getHeight() / STARS) % getHeight();
            // With a single bitmap in the array, every star uses index 0.
            canvas.drawBitmap(starBitmaps[i % starBitmaps.length], x, y, null);
        }
    }
}
