/*
 * Keeps one shared instance that passes global actions to an accessibility service once a service
 * is stored in it.
 */
package app.accessibility.service;

import android.accessibilityservice.AccessibilityService;

public class AccessibilityController {
    public static class SingletonHolder {
        public static final AccessibilityController INSTANCE = new AccessibilityController();
    }

    public AccessibilityService service;

    public final boolean performAction(int action) {
        if (service != null) {
            service.performGlobalAction(action);
        }
        // Returns true even when no service is set and nothing was done.
        return true;
    }
}
