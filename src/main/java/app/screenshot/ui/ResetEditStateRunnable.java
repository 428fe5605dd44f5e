/*
 * Hides the mosaic preview and turns off blocking on the mask view. It reaches the edit activity
 * through the crop listener it holds.
 */
package app.screenshot.ui;

public class ResetEditStateRunnable implements Runnable {
   public final CropActionListener listener;

   public ResetEditStateRunnable(CropActionListener listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.activity.editView.setMosaicPreviewShow(false);
      this.listener.activity.maskView.setBlockEnabled(false);
   }
}
