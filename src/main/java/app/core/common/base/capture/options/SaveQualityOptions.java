/*
 * Quality choices as strings, highest first, stepping down by ten.
 */
package app.core.common.base.capture.options;

/**
 * The screenshot compress qualities, as text.
 */
public class SaveQualityOptions {
    public static final String[] qualities = {"100", "90", "80", "70", "60"};
}
