/*
 * Holds the edit activity and a popup helper as a popup callback. ResetDimBlockRunnable reaches
 * the mask view through it.
 */
package app.screenshot.ui;

import com.briviren.lib.base.PopupHelper;
import com.briviren.touchmaster.screenshot.CapEditActivity;

public class DimCallback implements PopupHelper.Callback {
   public final CapEditActivity activity;
   public final PopupHelper helper;

   public DimCallback(CapEditActivity activity, PopupHelper helper) {
      this.activity = activity;
      this.helper = helper;
   }
}
