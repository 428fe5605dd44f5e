/*
 * Activity base whose subclasses override getMenuResId and may set action bar display options.
 */
package shared.core.lib.base.activity;

import android.app.Activity;

/**
 * Base of the app's plain settings and content screens.
 */
public class BaseActivity2 extends Activity {
    /** The options menu of the screen; -1 for none. */
    public int getMenuResId() {
        return -1;
    }


    public void setActionBarDisplayOptions(int options) {
        // getActionBar() is null for themes without an action bar, and the options are then
        // skipped.
        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(options);
        }
    }
}
