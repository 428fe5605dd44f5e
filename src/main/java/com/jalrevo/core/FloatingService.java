/*
 * Wraps the system WindowManager so that each floating view is added, laid out and removed as its
 * own window, with the layout held in a WindowParams.
 */
package com.jalrevo.core;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.jalrevo.core.view.WindowParams;

/**
 * Hosts the floating views: each one sits in its own window over other apps.
 */
public class FloatingService {
    public final Context context;
    public final WindowManager windowManager;

    public FloatingService(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void addView(View view, WindowParams params) {
        windowManager.addView(view, params.params);
    }

    public void updateView(View view, WindowParams params) {
        // A view has a parent only while its window is attached, so before addView or after
        // removeView this call does nothing.
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, params.params);
        }
    }

    public void removeView(View view) {
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
