/*
 * Declares the factory contract for floating views: a view is built from the hosting service, its
 * window layout, the drag controller that moves it, and a context.
 */
package com.jalrevo.core.view;

import android.content.Context;

import com.jalrevo.core.FloatingService;

import app.core.touch.gesture.FloatingView;

/**
 * Makes the floating views that a FloatingService hosts.
 */
public class FloatingViewProvider {
    public interface Factory {
        FloatingView create(FloatingService floatingService, WindowParams windowManagerParams, DragController windowDragController, Context context);
    }
}
