/*
 * Factory that builds a new TouchCustomView on every create call, passing the service, window
 * parameters, drag controller and context straight through unchanged.
 */
package com.jalrevo.core;

import android.content.Context;

import com.app.main.floating.TouchCustomView;
import com.jalrevo.core.view.DragController;
import com.jalrevo.core.view.FloatingViewProvider;
import com.jalrevo.core.view.WindowParams;

import app.core.touch.gesture.FloatingView;

public final class CustomViewFactory implements FloatingViewProvider.Factory {
    @Override
    public FloatingView create(FloatingService floatingService, WindowParams windowManagerParams, DragController windowDragController, Context context) {
        return new TouchCustomView(floatingService, windowManagerParams, windowDragController, context);
    }
}
