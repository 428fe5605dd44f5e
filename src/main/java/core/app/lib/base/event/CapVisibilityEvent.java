/*
 * Immutable message with a single flag set at construction.
 */
package core.app.lib.base.event;

/**
 * Posted when the capture screen shows (true) and goes (false).
 */
public class CapVisibilityEvent {
    public final boolean visible;

    public CapVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
