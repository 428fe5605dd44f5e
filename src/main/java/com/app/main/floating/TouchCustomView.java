/*
 * Draws the floating dot and turns touches into tap, double-tap and long-press actions. Every
 * event goes to the DragController first, whose answer decides whether the gesture is a drag. A
 * long press is timed from ACTION_DOWN, and a first tap waits in tapTask for a possible second
 * one. All three paths end in perform, which vibrates when configured, increments a counter and
 * runs the saved action.
 */
package com.app.main.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalrevo.core.FloatingService;
import com.jalrevo.core.view.DragController;
import com.jalrevo.core.view.WindowParams;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.core.touch.gesture.FloatingView;
import app.score.guide.ScoreGuide;
import common.base.feature.dot.DeviceUtil;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

/**
 * The floating dot. A tap, a double tap within the saved time-out and a long press run their
 * saved actions through the dispatcher; with no double-tap action a tap runs at once.
 */
public class TouchCustomView extends View implements FloatingView {
    public final FloatingService floatingService;
    public final WindowParams windowParams;
    public final DragController dragController;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True from a first tap until tapTask runs or a second tap arrives.
     */
    public boolean tapPending;
    /**
     * Set when the long press fires and cleared on each ACTION_DOWN, so the release after a long
     * press is not taken as a tap.
     */
    public boolean longPressed;

    /**
     * Runs the single-tap action, either after the double-tap time-out or at once when no
     * double-tap action is set.
     */
    public final Runnable tapTask = new Runnable() {
        @Override
        public void run() {
            tapPending = false;
            perform(DeviceUtil.getTapAction(), "click_app", 1, "tap_cnt", 1);
        }
    };

    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            perform(DeviceUtil.getLongClickAction(), "long_click_app", 2, "long_click_cnt", 3);
        }
    };

    public TouchCustomView(FloatingService floatingService, WindowParams windowParams, DragController dragController, Context context) {
        super(context);
        this.floatingService = floatingService;
        this.windowParams = windowParams;
        this.dragController = dragController;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        int style = DeviceUtil.getDotStyle();
        paint.setColor(style == 1 ? Color.WHITE : Color.DKGRAY);
        // Alpha is set after setColor because setColor also replaces the alpha; a tucked dot is
        // drawn fainter.
        paint.setAlpha(dragController.tucked ? 110 : 200);
        paint.setStyle(style == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
        // The stroke is an eighth of the side and shows only in the outlined style 1.
        paint.setStrokeWidth(size / 8);
        // Style 2 draws a rounded square; other styles draw a circle.
        if (style == 2) {
            canvas.drawRoundRect(0, 0, size, size, size / 5, size / 5, paint);
        } else {
            // The radius shrinks by half the stroke so an outline stays inside the view: size 80
            // gives stroke 10 and radius 35.
            canvas.drawCircle(size / 2, size / 2, size / 2 - paint.getStrokeWidth() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The drag controller sees every event first, ACTION_DOWN included, so it can move the
        // window.
        boolean dragging = dragController.onTouch(this, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // Uses the system long-press time-out; if it elapses before release, longPressTask
                // runs.
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // A drag cancels the pending long press.
                    removeCallbacks(longPressTask);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                // A release counts as a tap only when the gesture was neither a drag nor a long
                // press.
                if (!dragging && !longPressed) {
                    onTap();
                }
                // Redraws after release so the dot reflects its current tucked state.
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /** A tucked dot comes back first; a second tap within the time-out makes a double tap. */
    public void onTap() {
        // A tap on a tucked dot only brings it back and runs no action.
        if (dragController.tucked) {
            dragController.untuck(this);
        } else if (tapPending) {
            // Cancels the waiting single tap, so only the double-tap action runs.
            removeCallbacks(tapTask);
            tapPending = false;
            perform(DeviceUtil.getDoubleClickAction(), "double_click_app", 4, "tap_cnt", 2);
        } else if (ActionType.valueOf(DeviceUtil.getDoubleClickAction()) == ActionType.NONE) {
            tapTask.run();
        } else {
            tapPending = true;
            // The time-out is stored in seconds: 0.3 waits 300 ms.
            postDelayed(tapTask, (long) (DeviceUtil.getDoubleClickTimeout() * 1000));
        }
    }

    /** Gives the feedback whose bit is set, counts the touch and runs the action. */
    public void perform(String actionName, String appKey, int feedbackFlag, String counter, int source) {
        // feedbackFlag is 1 for tap, 2 for long press and 4 for double tap; a stored feedback of 5
        // vibrates on tap and double tap only.
        if ((DeviceUtil.getDotFeedback() & feedbackFlag) != 0) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        }
        // Increments the named counter; tap and double tap both count into tap_cnt.
        Prefs.setIntPref(counter, PrefsStore.getInt(counter, 0) + 1);
        ScoreGuide.showIfDue(getContext());
        // The app key's stored string, or null, goes to the dispatcher with the action code and
        // source.
        AppUtils.runShortcutAction(ActionType.valueOf(actionName).code, source, PrefsStore.getString(appKey, null));
    }
}
