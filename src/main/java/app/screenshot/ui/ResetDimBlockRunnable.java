/*
 * Turns off both dimming and blocking on the edit activity's mask view, which it reaches through
 * the dim callback it holds.
 */
package app.screenshot.ui;

public class ResetDimBlockRunnable implements Runnable {
   public final DimCallback callback;

   public ResetDimBlockRunnable(DimCallback callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.activity.maskView.setDimEnabled(false);
      this.callback.activity.maskView.setBlockEnabled(false);
   }
}
