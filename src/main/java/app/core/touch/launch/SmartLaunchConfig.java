/*
 * Holds no state; getStage returns the constant 1 on every call.
 */
package app.core.touch.launch;

/**
 * Smart launch is at its first stage: the home screen guides to usage access.
 */
public class SmartLaunchConfig {
    public static int getStage() {
        return 1;
    }
}
