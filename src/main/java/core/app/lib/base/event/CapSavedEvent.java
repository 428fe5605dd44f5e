/*
 * Immutable message whose fields are set once in the constructor.
 */
package core.app.lib.base.event;

import android.graphics.Bitmap;

/**
 * Posted once a screenshot file is written: the bitmap and the file's path.
 */
public class CapSavedEvent {
    public final Bitmap bitmap;
    public final String path;

    public CapSavedEvent(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }
}
