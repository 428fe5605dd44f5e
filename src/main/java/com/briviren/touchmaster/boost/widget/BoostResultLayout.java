/*
 * Finds the boost result screen's views after inflation and builds a pulse animation on the circle
 * switcher. The circle, title and top-gap sizes are read from dimension resources in the
 * constructor, but applySizes sets them on the views only once those views exist. A caller that
 * changes circleSize, titleSize or topSpace later must call applySizes again. The pulse is kept in
 * the pulse holder and is cancelled when the layout leaves the window.
 */
package com.briviren.touchmaster.boost.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.boost.model.BoostResult;

import app.boost.BoostListener;

/**
 * The boost result: a circle that shows the rocket and stars (child 0) and then the result icon
 * (child 1), the title, and the freed size. Its sizes shrink when a native ad needs the room.
 */
public class BoostResultLayout extends LinearLayout {
    public static class Config {
        public int finishText = R.string.boost_done;
    }

    public static class Pulse {
        public Animator animator;
    }

    public BoostResult result;
    public BoostListener listener;
    public final Config config = new Config();
    public final Pulse pulse = new Pulse();
    public ViewAnimator switcher;
    public ViewAnimator iconSwitcher;
    public ImageView iconView;
    public TextView titleView;
    public PercentTextView sizeView;
    public RocketView rocketView;
    public RainStarsView rainStarsView;
    public long releasedSize;
    public boolean finished;
    public boolean scaledDown;
    public int circleSize;
    public int titleSize;
    public int topSpace;

    public BoostResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleSize = getResources().getDimensionPixelSize(R.dimen.boost_circle_size);
        titleSize = getResources().getDimensionPixelSize(R.dimen.boost_title_size);
        topSpace = getResources().getDimensionPixelSize(R.dimen.boost_top_space);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        switcher = findViewById(R.id.boost_switcher);
        iconSwitcher = findViewById(R.id.boost_icon_switcher);
        iconView = findViewById(R.id.boost_icon);
        titleView = findViewById(R.id.boost_title);
        sizeView = findViewById(R.id.boost_size);
        // Scales from 1 to 1.05 on both axes over 800 ms, then back in reverse, forever, so one
        // grow-and-shrink cycle takes 1600 ms.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(switcher,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.05f), PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.05f));
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        pulse.animator = animator;
        // Must come after the lookups above, because applySizes dereferences both the switcher and
        // the title view.
        applySizes();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An infinite animator would otherwise keep running after the view is gone.
        pulse.animator.cancel();
        super.onDetachedFromWindow();
    }

    public void applySizes() {
        // The cast assumes the switcher's parent gives it MarginLayoutParams. Width and height are
        // both circleSize, so the circle stays square.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) switcher.getLayoutParams();
        params.width = circleSize;
        params.height = circleSize;
        params.topMargin = topSpace;
        switcher.setLayoutParams(params);
        // Uses COMPLEX_UNIT_PX because getDimensionPixelSize already returned pixels; the default
        // sp unit would scale the size a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }
}
