/*
 * A lazily created singleton that keeps Dialog objects in one mutable list open to any caller.
 */
package app.core.lib.common;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs that are on screen now.
 */
public class DialogTracker {
    public final List<Dialog> showingDialogs = new ArrayList<>();

    public static class Holder {
        public static final DialogTracker INSTANCE = new DialogTracker();
    }
}
