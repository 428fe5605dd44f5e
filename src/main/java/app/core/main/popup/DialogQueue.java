/*
 * Keeps overlay dialogs in a list whose head is the one on screen. add shows a dialog only when
 * the list was empty, and removing the head takes its window down and shows the next.
 */
package app.core.main.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import common.base.lib.app.rom.WindowTypes;

/**
 * The floating dialogs, shown one at a time in the order they come.
 */
public class DialogQueue {
    /**
     * Index 0 is the dialog whose view is in the window manager; the rest wait their turn.
     */
    private final List<BaseDialog> dialogs = new ArrayList<>();
    private final WindowManager windowManager;

    public DialogQueue(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void add(BaseDialog dialog) {
        dialogs.add(dialog);
        if (dialogs.size() == 1) {
            show(dialog);
        }
    }

    /**
     * Removing a waiting dialog only drops it from the list, and a dialog not in the list is
     * ignored.
     */
    public void remove(BaseDialog dialog) {
        int index = dialogs.indexOf(dialog);
        if (index < 0) {
            return;
        }
        dialogs.remove(index);
        if (index == 0) {
            // The animation stops before its view leaves the window.
            dialog.stopAnimation();
            windowManager.removeView(dialog.getContentView());
            if (!dialogs.isEmpty()) {
                show(dialogs.get(0));
            }
        }
    }

    private void show(BaseDialog dialog) {
        // The window is full width and as tall as its content, uses the overlay window type, sets
        // no window flags and has translucent pixels.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowTypes.getOverlayType(), 0, PixelFormat.TRANSLUCENT);
        windowManager.addView(dialog.getContentView(), lp);
        dialog.startAnimation();
    }
}
