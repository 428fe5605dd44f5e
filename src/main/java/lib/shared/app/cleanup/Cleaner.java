/*
 * One static call that cancels every load the shared BigImageViewer loader has pending.
 */
package lib.shared.app.cleanup;

import com.github.piasy.biv.BigImageViewer;

/**
 * Releases what the image viewer holds: its image loader's pending loads.
 */
public class Cleaner {
    public static void release() {
        BigImageViewer.imageLoader().cancelAll();
    }
}
