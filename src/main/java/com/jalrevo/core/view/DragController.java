/*
 * Turns touch events on a floating window into moves of its WindowParams, measured from where the
 * finger went down. Motion within the system touch slop stays a click. Past it, x follows the
 * finger freely and y is clamped to the screen. On release or cancel the window snaps to the
 * nearer side, and keepEdge records that side and the distance in the shared SideBarView, which
 * must be assigned before a drag ends or untuck runs.
 */
package com.jalrevo.core.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalrevo.core.FloatingService;

import app.core.touch.sidebar.SideBarView;
import common.base.feature.dot.DeviceUtil;

/**
 * Moves a floating window with the finger, within the screen's height. On release the window goes
 * to the nearer side, which the side bar keeps; with drag_hide on, a window let go at or past the
 * screen edge tucks half of itself behind it.
 */
public class DragController {
    public final FloatingService service;
    public final WindowParams windowParams;
    /**
     * True from the first move past the touch slop until the next ACTION_DOWN, so the value
     * returned on ACTION_UP still reports the drag.
     */
    public boolean dragging;
    public boolean tucked;
    public SideBarView sideBar;
    private float downX;
    private float downY;
    private int startX;
    private int startY;

    public DragController(FloatingService service, WindowParams windowParams) {
        this.service = service;
        this.windowParams = windowParams;
    }

    /** Returns whether the touch is a drag, so the view skips its clicks. */
    public boolean onTouch(View view, MotionEvent event) {
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        int size = windowParams.params.width;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = event.getRawX();
                downY = event.getRawY();
                startX = windowParams.params.x;
                startY = windowParams.params.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // The straight-line distance from the down point is what is compared: a move of 6
                // px right and 8 px down counts as 10 px.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    windowParams.params.x = startX + (int) dx;
                    // With a 2400 px screen and a 132 px window, y stays within 0..2268, so the
                    // window never leaves the top or bottom.
                    windowParams.params.y = Math.max(0, Math.min(screenHeight - windowParams.params.height, startY + (int) dy));
                    service.updateView(view, windowParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int x = windowParams.params.x;
                    // The side is chosen by the window's centre: on a 1080 px screen a 132 px
                    // window at x = 700 has its centre at 766, so it snaps right to x = 948. A
                    // window tucked on the left goes to x = -66, and keepEdge then stores a margin
                    // of -66.
                    boolean left = x + size / 2 < screenWidth / 2;
                    tucked = DeviceUtil.isDragHide() && (x <= 0 || x >= screenWidth - size);
                    windowParams.params.x = left ? (tucked ? -size / 2 : 0) : (tucked ? screenWidth - size / 2 : screenWidth - size);
                    keepEdge(left, screenWidth);
                    service.updateView(view, windowParams);
                }
                break;
        }
        return dragging;
    }

    /** Brings a tucked window back fully on screen. */
    public void untuck(View view) {
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        windowParams.params.x = windowParams.params.x < 0 ? 0 : screenWidth - windowParams.params.width;
        tucked = false;
        sideBar.margin = 0;
        service.updateView(view, windowParams);
    }

    /** The side bar's edge, and the window's distance from it. */
    private void keepEdge(boolean left, int screenWidth) {
        sideBar.alignLeft = left;
        sideBar.margin = left ? windowParams.params.x : screenWidth - windowParams.params.width - windowParams.params.x;
    }
}
