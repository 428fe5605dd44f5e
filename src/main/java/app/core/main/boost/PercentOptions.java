/*
 * values and labels are parallel: index i of each describes one threshold.
 */
package app.core.main.boost;

/**
 * The memory-use thresholds that the boost notice can be set to.
 */
public class PercentOptions {
    public static final int[] values = {50, 60, 70, 80, 90};
    public static final String[] labels = {"50%", "60%", "70%", "80%", "90%"};

    public static int indexOfValue(int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        // For example 80 gives 3; an unlisted value such as 75 gives -1.
        return -1;
    }
}
