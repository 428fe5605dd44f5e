/*
 * Subclasses choose bar colours by overriding the two getters, which default to the window's
 * current colours, and choose to draw behind the bars by overriding isTranslucent();
 * setupSystemBars applies both.
 */
package shared.core.lib.base.activity;

import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's full screens that host fragments.
 */
public class BaseActivity extends FragmentActivity {

    public int getStatusBarColor() {
        return getWindow().getStatusBarColor();
    }

    public int getNavigationBarColor() {
        return getWindow().getNavigationBarColor();
    }

    /** True when the content is laid out behind the system bars. */
    public boolean isTranslucent() {
        return false;
    }

    /** Colours the system bars; a translucent screen also extends its content behind them. */
    public void setupSystemBars(int flags) {
        Window window = getWindow();
        window.setStatusBarColor(getStatusBarColor());
        window.setNavigationBarColor(getNavigationBarColor());
        if (isTranslucent()) {
            // These flags keep the bars shown while the content is laid out under them, so a
            // translucent screen must inset its own content.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
