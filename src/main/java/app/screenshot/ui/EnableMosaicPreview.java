/*
 * When run, turns on the mosaic preview in the edit activity's edit view. As a Runnable, it can be
 * posted to run later.
 */
package app.screenshot.ui;

import com.briviren.touchmaster.screenshot.CapEditActivity;

public class EnableMosaicPreview implements Runnable {
   public final CapEditActivity activity;

   public EnableMosaicPreview(CapEditActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.editView.setMosaicPreviewShow(true);
   }
}
