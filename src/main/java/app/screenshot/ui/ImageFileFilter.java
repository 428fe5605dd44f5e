/*
 * Accepts files whose names end in a known image extension; loadMediaList uses it.
 */
package app.screenshot.ui;

import java.io.File;
import java.io.FileFilter;

public final class ImageFileFilter implements FileFilter {
   public boolean accept(File file) {
      return CapUtils.isImageFile(file.getName());
   }
}
