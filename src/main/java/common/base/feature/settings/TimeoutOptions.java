/*
 * Holds the offered time-outs and turns one of them into its row label.
 */
package common.base.feature.settings;

/**
 * The double-click time-outs offered, in seconds, sorted ascending for binarySearch.
 */
public class TimeoutOptions {
    public static float[] timeouts = {0.2f, 0.25f, 0.3f, 0.4f, 0.5f};
    public static String[] timeoutLabels;

    /** 0.3 gives "0.3s". */
    public static String formatTimeout(float timeout) {
        // Uses Float's string form, so 0.25f gives "0.25s".
        return timeout + "s";
    }
}
