package app.core.touch.gesture;

/**
 * An overlay window that the app shows over other apps (the side bar, the floating dot).
 */
public interface FloatingView {
}
