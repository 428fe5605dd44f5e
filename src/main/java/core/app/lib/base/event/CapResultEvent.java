/*
 * Immutable message carrying a bitmap, a path and a code exactly as passed to the constructor.
 */
package core.app.lib.base.event;

import android.graphics.Bitmap;

/**
 * Posted when the capture screen goes on after its storage permission was granted.
 */
public class CapResultEvent {
    public final Bitmap bitmap;
    public final String path;
    public final int code;

    public CapResultEvent(Bitmap bitmap, String path, int code) {
        this.bitmap = bitmap;
        this.path = path;
        this.code = code;
    }
}
