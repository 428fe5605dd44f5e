/*
 * Pairs the edit activity with an index as a list popup callback. DisableBlockRunnable reaches the
 * mask view through it.
 */
package app.screenshot.ui;

import com.briviren.lib.base.ListPopup;
import com.briviren.touchmaster.screenshot.CapEditActivity;

public class MosaicActionListener implements ListPopup.Callback {
   public final CapEditActivity activity;
   public final int index;

   public MosaicActionListener(CapEditActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }
}
