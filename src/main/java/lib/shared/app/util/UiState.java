/*
 * Only state 1 has an effect, cancelling all pending image loads; any other value is ignored.
 */
package lib.shared.app.util;

import com.github.piasy.biv.BigImageViewer;

/**
 * Puts the image viewer back in a given state; state 1 is idle, with no load pending.
 */
public class UiState {
    public static void restore(int state) {
        if (state == 1) {
            BigImageViewer.imageLoader().cancelAll();
        }
    }
}
