/*
 * Paints a rocket centred in the view, its flame just below it and a cloud along the bottom edge,
 * all from three bitmaps decoded once in the constructor. It also prepares flyAnimation, which
 * moves the view up by its own height while speeding up and holds the end position. Like any
 * Animation, it only takes effect once it is applied to a view.
 */
package com.briviren.touchmaster.boost.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.briviren.touchmaster.R;

/**
 * A rocket with its flame that flies up out of the clouds.
 */
public class RocketView extends View {
    public long flyDuration = 3000;
    public Animation flyAnimation;
    public long startTime;
    public boolean released;
    public Bitmap rocketBitmap;
    public Bitmap flameBitmap;
    public Bitmap cloudBitmap;

    public RocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rocketBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boost_rocket);
        flameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boost_flame);
        cloudBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boost_cloud);
        // Goes from (0, 0) to (0, -1) in RELATIVE_TO_SELF units, and -1 means one full view height
        // upward.
        flyAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        flyAnimation.setInterpolator(new AccelerateInterpolator());
        // Keeps the final translation after the animation ends, so the rocket does not jump back
        // down.
        flyAnimation.setFillAfter(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmaps are recycled once released.
        if (released) {
            return;
        }
        float x = (getWidth() - rocketBitmap.getWidth()) / 2f;
        float y = (getHeight() - rocketBitmap.getHeight()) / 2f;
        // The flame is centred on its own width and starts at the rocket's bottom edge. For
        // example, with a 200 px tall view and an 80 px rocket, the rocket spans y 60 to 140 and
        // the flame starts at 140.
        canvas.drawBitmap(flameBitmap, (getWidth() - flameBitmap.getWidth()) / 2f, y + rocketBitmap.getHeight(), null);
        canvas.drawBitmap(rocketBitmap, x, y, null);
        // The cloud is drawn last, so it covers the flame and rocket where they overlap, and its
        // bottom sits on the view's bottom edge.
        canvas.drawBitmap(cloudBitmap, (getWidth() - cloudBitmap.getWidth()) / 2f, getHeight() - cloudBitmap.getHeight(), null);
    }
}
