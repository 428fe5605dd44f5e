/*
 * Holds the three format names as plain strings, in display order.
 */
package app.core.common.base.capture.options;

/**
 * The screenshot file formats.
 */
public class SaveFormatOptions {
    public static final String[] formats = {"JPEG", "PNG", "WEBP"};
}
