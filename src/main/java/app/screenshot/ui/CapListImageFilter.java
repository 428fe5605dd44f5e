/*
 * Accepts a file when its name ends in an image extension, checked case-insensitively by
 * CapUtils.isImageFile; only the name is tested.
 */
package app.screenshot.ui;

import com.briviren.touchmaster.screenshot.CapListActivity;

import java.io.File;
import java.io.FileFilter;

public class CapListImageFilter implements FileFilter {
   public final CapListActivity activity;

   public CapListImageFilter(CapListActivity activity) {
      this.activity = activity;
   }

   public boolean accept(File file) {
      return CapUtils.isImageFile(file.getName());
   }
}
