/*
 * Attaches and removes the strip through FloatingService, and the shown flag keeps it from being
 * added or removed twice. onTouchEvent records the raw down point and time. On the up event it
 * measures the inward distance and passes the speed and edge type to Prefs.performGesture.
 */
package common.core.app.gesture;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.jalrevo.core.FloatingService;
import com.jalrevo.core.view.WindowParams;

import f.d.d.settings.Prefs;

/**
 * A thin window along one screen edge (1 left, 2 right, 3 bottom). A swipe from the edge inwards
 * runs the edge's action through Prefs.performGesture, with its speed in dp per millisecond.
 */
public class GestureOverlay extends View {
    public final int type;
    public final FloatingService floatingService;
    public final WindowParams windowParams;
    public boolean shown;
    private float downX;
    private float downY;
    private long downTime;

    public GestureOverlay(Context context, int type) {
        super(context);
        this.type = type;
        floatingService = new FloatingService(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The strip is 12 dp thick and half the screen height long; the bottom strip swaps the two
        // so it lies across the screen.
        int thin = (int) (12 * density);
        int length = context.getResources().getDisplayMetrics().heightPixels / 2;
        windowParams = type == 3 ? new WindowParams(length, thin, 0, 0) : new WindowParams(thin, length, 0, 0);
        // Any type other than 1 or 2 is placed at the bottom.
        windowParams.params.gravity = type == 1 ? Gravity.START | Gravity.CENTER_VERTICAL
                : type == 2 ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public void show() {
        if (!shown) {
            floatingService.addView(this, windowParams);
            shown = true;
        }
    }

    public void hide() {
        if (shown) {
            floatingService.removeView(this);
            shown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            downTime = event.getEventTime();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Inward distance is positive: rightward for the left edge, leftward for the right
            // edge and upward for the bottom edge.
            float distance = type == 1 ? event.getRawX() - downX : type == 2 ? downX - event.getRawX() : downY - event.getRawY();
            // The time is at least 1 ms, so a down and up with the same time cannot divide by
            // zero.
            long time = Math.max(1, event.getEventTime() - downTime);
            if (distance > 0) {
                // For example, 300 px at density 3 over 50 ms gives 100 dp / 50 = 2 dp per ms. A
                // swipe outward or with no movement runs nothing.
                Prefs.performGesture(getContext(), distance / getResources().getDisplayMetrics().density / time, type);
            }
        }
        // Consuming every event, the down included, is what makes the view receive the later up.
        return true;
    }
}
