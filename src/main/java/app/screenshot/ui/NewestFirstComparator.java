/*
 * Sorts files newest first by last-modified time, returning the sign of the difference so the long
 * value is never cast to int.
 */
package app.screenshot.ui;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator implements Comparator<File> {
   public int compare(File first, File second) {
      long diff = second.lastModified() - first.lastModified();
      return diff > 0L ? 1 : (diff < 0L ? -1 : 0);
   }
}
