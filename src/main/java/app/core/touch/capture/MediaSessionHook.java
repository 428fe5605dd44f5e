/*
 * JPEG in any case gives ".jpg"; any other format gives its lower-cased name after a dot.
 */
package app.core.touch.capture;

import java.util.Locale;

/**
 * The capture library's hook for the file extension of a save format ("JPEG", "PNG", "WEBP").
 */
public class MediaSessionHook {
    public String getExtension(String format) {
        return "JPEG".equalsIgnoreCase(format) ? ".jpg" : "." + format.toLowerCase(Locale.US);
    }
}
