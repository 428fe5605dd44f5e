/*
 * Returns true for the two ids it acts on, so an onOptionsItemSelected can return its result
 * directly; any other id does nothing and gives false, leaving the item to the caller.
 */
package app.core.main.billing;

import android.app.Activity;
import android.view.MenuItem;

import com.briviren.touchmaster.R;
import com.touch.main.dialog.DialogUtils;

/**
 * The options that screens with ads share: up closes the screen, "remove ads" opens the VIP page.
 */
public class OptionsMenuHelper {
    public static boolean handle(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        } else if (item.getItemId() == R.id.remove_ads) {
            DialogUtils.showVipPage(activity);
            return true;
        }
        return false;
    }
}
