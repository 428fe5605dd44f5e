/*
 * Owns a DialogQueue built from the given context and a Handler on the main looper.
 */
package app.core.main.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.touch.main.state.AppListener;

/**
 * Hosts the floating dialogs: their queue, and the main thread that runs what they hand on.
 */
public class DialogHost implements AppListener {
    public final DialogQueue dialogQueue;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DialogHost(Context context) {
        dialogQueue = new DialogQueue(context);
    }

    public void post(Runnable runnable) {
        // The runnable is queued on the main thread even when posted from it, so it runs after the
        // work in progress there.
        handler.post(runnable);
    }
}
