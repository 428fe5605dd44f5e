/*
 * Holds what a side-bar overlay needs: the content view, its window layout parameters, the window
 * manager fetched from the context, and the screen size measured once at construction.
 */
package app.core.touch.sidebar;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.core.touch.gesture.FloatingView;
import app.util.ScreenUtils;

/**
 * The edge side-bar overlay: contentView sits in its own window at the left or right edge.
 */
public class SideBarView implements FloatingView {
    public Context context;
    /**
     * Filled in place by ScreenUtils in the constructor, so this array is reused rather than
     * replaced.
     */
    public int[] screenSize = new int[2];
    public boolean alignLeft;
    public WindowManager.LayoutParams layoutParams;
    public int margin;
    public View contentView;
    public WindowManager windowManager;

    public SideBarView(Context context, View contentView, WindowManager.LayoutParams layoutParams) {
        this.context = context;
        this.contentView = contentView;
        this.layoutParams = layoutParams;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ScreenUtils.getScreenSize(context, screenSize);
    }
}
