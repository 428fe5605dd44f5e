/*
 * Publishes itself into AccessibilityController's singleton when connected, removes itself on
 * destroy and ignores all events.
 */
package com.briviren.touchmaster.acc;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import app.accessibility.service.AccessibilityController;

/**
 * The app's accessibility service: it hands itself to AccessibilityController for global actions.
 */
public class BeyondAccessibility extends AccessibilityService {
    @Override
    protected void onServiceConnected() {
        // Overwrites any instance held there before.
        AccessibilityController.SingletonHolder.INSTANCE.service = this;
    }

    @Override
    public void onDestroy() {
        // Cleared only if it is still this instance, so a newer connected service is not wiped.
        if (AccessibilityController.SingletonHolder.INSTANCE.service == this) {
            AccessibilityController.SingletonHolder.INSTANCE.service = null;
        }
        super.onDestroy();
    }

    /**
     * No events are handled; the service's role is to be held by the controller.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
