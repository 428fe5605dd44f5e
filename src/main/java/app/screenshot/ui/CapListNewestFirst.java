/*
 * Orders files by last-modified time, newest first.
 */
package app.screenshot.ui;

import com.briviren.touchmaster.screenshot.CapListActivity;

import java.io.File;
import java.util.Comparator;

public class CapListNewestFirst implements Comparator<File> {
   public final CapListActivity activity;

   public CapListNewestFirst(CapListActivity activity) {
      this.activity = activity;
   }

   public int compare(File first, File second) {
      // Example: first at 1000 and second at 3000 gives 2000 and returns 1, so the newer second
      // file sorts ahead. Returning the sign avoids casting the long difference to int.
      long diff = second.lastModified() - first.lastModified();
      return diff > 0L ? 1 : (diff < 0L ? -1 : 0);
   }
}
