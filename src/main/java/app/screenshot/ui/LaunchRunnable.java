/*
 * Each run builds a new capture controller on the application instance and shows it.
 */
package app.screenshot.ui;

import com.briviren.touchmaster.app.TouchApp;

public class LaunchRunnable implements Runnable {
   public final CaptureTrigger owner;

   public LaunchRunnable(CaptureTrigger owner) {
      this.owner = owner;
   }

   public void run() {
      TouchApp app = TouchApp.instance;
      (new CaptureController(app)).show();
   }
}
