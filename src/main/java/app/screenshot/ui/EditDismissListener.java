/*
 * When an editing popup closes, turns blocking off on the mask view 200 ms later. Posting to the
 * mask view makes the reset run from that view's queue, not inside the dismiss call.
 */
package app.screenshot.ui;

import android.widget.PopupWindow;

import com.briviren.touchmaster.screenshot.CapEditActivity;

public class EditDismissListener implements PopupWindow.OnDismissListener {
   public final CapEditActivity activity;

   public EditDismissListener(CapEditActivity activity) {
      this.activity = activity;
   }

   public void onDismiss() {
      this.activity.maskView.postDelayed(new Runnable() {
         public void run() {
            EditDismissListener.this.activity.maskView.setBlockEnabled(false);
         }
      }, 200L);
   }
}
