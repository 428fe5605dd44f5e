package shared.core.lib.base.activity;

import android.app.Activity;

/**
 * Base of the app's plain settings and content screens.
 */
public class BaseActivity2 extends Activity {

    public void setActionBarDisplayOptions(int options) {
        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(options);
        }
    }
}
