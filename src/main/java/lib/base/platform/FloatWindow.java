/*
 * Subclasses make the content in onCreateView and may override the size getters and onShow. show()
 * builds a fresh view on every call and adds it with the overlay window type from WindowTypes and
 * FLAG_NOT_FOCUSABLE, so the window takes no key focus; dismiss() goes through onDismiss() so
 * subclasses can add their own teardown.
 */
package lib.base.platform;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import common.base.lib.app.rom.WindowTypes;

/**
 * A window over other apps: show() adds the view that onCreateView makes, at the size that
 * getLayoutWidth and getLayoutHeight give; onDismiss() removes it.
 */
public abstract class FloatWindow {
    public final Context context;
    public final WindowManager windowManager;
    public View rootView;

    public FloatWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract View onCreateView(Context context);

    public int getLayoutWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
        // rootView is replaced on each call and onDismiss() removes only the latest view, so
        // show() and dismiss() must alternate for every view to be removed.
        rootView = onCreateView(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(getLayoutWidth(), getLayoutHeight(),
                WindowTypes.getOverlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(rootView, params);
        onShow();
    }

    public void onShow() {
    }

    public void dismiss() {
        onDismiss();
    }

    /** Removes the window; a window that is not shown stays as it is. */
    public void onDismiss() {
        // getParent() is null for a view that is not attached, so dismissing twice, or before
        // show(), does nothing.
        if (rootView != null && rootView.getParent() != null) {
            windowManager.removeViewImmediate(rootView);
        }
    }
}
