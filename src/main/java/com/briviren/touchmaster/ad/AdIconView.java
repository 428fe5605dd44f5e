/*
 * Shows a gift icon with an "AD" label and an optional red dot, and animates it when it becomes
 * visible. On becoming visible, onVisibilityChanged posts message 1 after 150 ms to a handler on
 * the main looper. handleMessage may tint the icon with a palette colour and starts an animator
 * chosen by animStyle, unless one is already running. Becoming hidden runs stopAnimation, which
 * drops the pending message and ends the current animator. onSizeChanged sets the dot radius that
 * onDraw uses.
 */
package com.briviren.touchmaster.ad;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.briviren.touchmaster.R;

import com.touch.lib.base.WeakHandler;
import app.core.lib.common.anim.Interpolators;
import lib.base.util.DimensionUtils;

import java.util.Random;

public class AdIconView extends ImageView implements Handler.Callback {
    public static final int[] filterColors = new int[]{
            0xFFFFFFFF, 0xFFD32F2F,
            0xFFE91E63, 0xFF8E24AA,
            0xFF673AB7, 0xFF536DFE,
            0xFF1E88E5, 0xFF29B6F6,
            0xFF00838F, 0xFF00796B,
            0xFF2E7D32, 0xFFFFA000,
            0xFFE64A19};

    /**
     * Static, so every instance shares it and consecutive tints differ across views; it starts at
     * 0, so the first pick is never the first palette entry.
     */
    public static int lastColorIndex;

    public Animator[] animators;
    public Handler handler;
    public boolean randomColor = true;

    /**
     * 1 builds a pulse, 2 builds a wobble, 3 picks one of the two animators prebuilt in init, and
     * any other value falls back to a pulse.
     */
    public int animStyle = 3;
    public final Random random = new Random();
    public Paint paint;
    public int redPointRadius;
    public boolean showRedPoint = true;
    public float yOffsetRatio = 0.8f;

    public AdIconView(Context context) {
        super(context);
        init();
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Styles 1 and 2 create a new animator on each call, while style 3 reuses the shared
     * instances, so the same object can be restarted.
     */
    private Animator getAnimator() {
        Animator animator;
        switch (animStyle) {
            case 1:
                animator = createPulseAnimator();
                break;
            case 2:
                animator = createWobbleAnimator();
                break;
            case 3:
                int i = random.nextInt(animators.length);
                animator = animators[i];
                break;
            default:
                animator = createPulseAnimator();
                break;
        }
        return animator;
    }

    public Animator animator;

    /**
     * Picks random indices until one differs from the previous pick, so the palette needs at least
     * two entries or the loop never exits.
     */
    private int getFilterColor() {
        int index = lastColorIndex;
        while (index == lastColorIndex) {
            index = random.nextInt(filterColors.length);
        }
        lastColorIndex = index;
        return filterColors[index];
    }

    public final Animator createPulseAnimator() {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(ImageView.SCALE_X, 0.8f, 1.0f, 0.8f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(ImageView.SCALE_Y, 0.8f, 1.0f, 0.8f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder, scaleYHolder);
        // With 99999 repeats of 1500 ms the pulse effectively runs until stopAnimation ends it.
        animator.setRepeatCount(99999);
        animator.setInterpolator(Interpolators.STANDARD);
        animator.setDuration(1500);
        return animator;
    }

    /**
     * Scale dips to 0.8 at a quarter and rises to 1.1 by half, while rotation flips between -15
     * and 15 degrees every 150 ms; a repeat count of 1 plays it twice, 3000 ms in all.
     */
    public final Animator createWobbleAnimator() {
        PropertyValuesHolder scaleXValues = PropertyValuesHolder.ofKeyframe(ImageView.SCALE_X,
                Keyframe.ofFloat(0, 1.0f),
                Keyframe.ofFloat(0.25f, 0.8f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.75f, 1.1f),
                Keyframe.ofFloat(1, 1.0f));
        PropertyValuesHolder scaleYValues = PropertyValuesHolder.ofKeyframe(ImageView.SCALE_Y,
                Keyframe.ofFloat(0, 1.0f),
                Keyframe.ofFloat(0.25f, 0.8f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.75f, 1.1f),
                Keyframe.ofFloat(1, 1.0f));

        PropertyValuesHolder endHolder = PropertyValuesHolder.ofKeyframe(ImageView.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -15f),
                Keyframe.ofFloat(0.2f, 15f),
                Keyframe.ofFloat(0.3f, -15f),
                Keyframe.ofFloat(0.4f, 15f),
                Keyframe.ofFloat(0.5f, -15f),
                Keyframe.ofFloat(0.6f, 15f),
                Keyframe.ofFloat(0.7f, -15f),
                Keyframe.ofFloat(0.8f, 15f),
                Keyframe.ofFloat(0.9f, -15f),
                Keyframe.ofFloat(1f, 0f));

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                scaleXValues,
                scaleYValues,
                endHolder
        );

        animator.setDuration(1500);
        animator.setRepeatCount(1);
        return animator;
    }

    public final void init() {
        // A main-looper handler makes handleMessage run on the UI thread, where the colour filter
        // and animators are changed.
        handler = new WeakHandler<>(this, Looper.getMainLooper());
        animators = new Animator[2];
        animators[0] = createPulseAnimator();
        animators[1] = createWobbleAnimator();
        paint = new Paint();
        paint.setTextSize(DimensionUtils.dp2px(10.0f));
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        setImageResource(R.drawable.ic_gift);
    }

    public final void stopAnimation() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        // end() snaps scale and rotation to their final values, so the icon is not left
        // mid-wobble.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (randomColor) {
                setColorFilter(getFilterColor());
            }
            // Starting only when nothing runs keeps repeated visibility events from stacking
            // animators.
            if (animator == null || !animator.isRunning()) {
                animator = getAnimator();
                if (animator != null) {
                    animator.start();
                }
            }
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedPoint) {
            paint.setColor(0xffff0000);
            // The dot is centred at (width - 2r, 2r); with width 80, r is 10 and the centre is
            // (60, 20).
            canvas.drawCircle(getWidth() - redPointRadius * 2, redPointRadius * 2, redPointRadius, paint);
        }
        // The shared paint was just turned red for the dot, so the label colour is restored each
        // frame.
        paint.setColor(0xffffffff);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int h = getHeight();
            // The baseline is h * yOffsetRatio minus 40% of the gap between view height and icon
            // height; with h 100, icon 60 and ratio 0.8, that gives 80 - 16 = 64.
            canvas.drawText("AD", 0.5f * (getWidth()), h * yOffsetRatio - ((h - drawable.getIntrinsicHeight()) * 0.4f), paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so width 80 gives radius 10 and widths below 8 give 0.
        redPointRadius = w / 8;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility argument belongs to changedView, which may be an ancestor, so the view's
        // own visibility is checked next.
        if (visibility != View.VISIBLE) {
            stopAnimation();
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            // Removing first leaves at most one pending start, which then runs 150 ms later.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 150);
        } else {
            stopAnimation();
        }
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setRandomColor(boolean randomColor) {
        this.randomColor = randomColor;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        if (this.showRedPoint != showRedPoint) {
            this.showRedPoint = showRedPoint;
            invalidate();
        }
    }

    public void setYOffsetRatio(float yOffsetRatio) {
        // Float.compare treats NaN as equal to itself, so setting NaN twice does not redraw again.
        if (Float.compare(yOffsetRatio, this.yOffsetRatio) != 0) {
            this.yOffsetRatio = yOffsetRatio;
            invalidate();
        }
    }
}
