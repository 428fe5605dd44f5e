/*
 * Turns off blocking on the edit activity's mask view, which it reaches through the mosaic
 * listener it holds.
 */
package app.screenshot.ui;

public class DisableBlockRunnable implements Runnable {
   public final MosaicActionListener listener;

   public DisableBlockRunnable(MosaicActionListener listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.activity.maskView.setBlockEnabled(false);
   }
}
