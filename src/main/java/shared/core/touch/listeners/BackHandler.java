package shared.core.touch.listeners;

/**
 * A part of a screen that may take the back key before its host does.
 */
public interface BackHandler {
    /** True when the press was handled. */
    boolean handleBackPress();
}
