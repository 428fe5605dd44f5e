/*
 * Eagerly created singleton with no state; getInstance always returns the same object.
 */
package app.core.touch.usage;

/**
 * The app's usage tracker, registered with the app-wide components at start.
 */
public class UsageTracker {
    private static final UsageTracker INSTANCE = new UsageTracker();

    public static UsageTracker getInstance() {
        return INSTANCE;
    }
}
