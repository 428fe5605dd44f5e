/*
 * A static field with a getter; Java starts it false until something assigns it.
 */
package lib.shared.app.config;

/**
 * A switch for the image viewer's optional behaviour; off unless the app turns it on.
 */
public class FeatureFlags {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
