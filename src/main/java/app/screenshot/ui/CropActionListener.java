/*
 * Pairs the edit activity with an index as a menu popup callback. ResetEditStateRunnable reaches
 * the activity's views through it.
 */
package app.screenshot.ui;

import com.briviren.lib.base.MenuPopup;
import com.briviren.touchmaster.screenshot.CapEditActivity;

public class CropActionListener implements MenuPopup.Callback {
   public final CapEditActivity activity;
   public final int index;

   public CropActionListener(CapEditActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }
}
