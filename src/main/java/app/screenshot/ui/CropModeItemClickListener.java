/*
 * Applies the crop mode picked from a popup list. It always closes the popup first. When the mode
 * changes, it sets the activity's crop rectangle to the full screen, or the screen minus the
 * status bar, the navigation bar or both, and passes the rectangle to the edit view.
 */
package app.screenshot.ui;

import android.view.View;
import android.widget.AdapterView;

import app.util.ScreenUtils;
import com.briviren.touchmaster.screenshot.CapEditActivity;

import java.util.List;

public class CropModeItemClickListener implements AdapterView.OnItemClickListener {
   public final CapEditActivity activity;
   public final List items;

   public CropModeItemClickListener(CapEditActivity activity, List items) {
      this.activity = activity;
      this.items = items;
   }

   public void onItemClick(AdapterView parent, View view, int position, long id) {
      int mode = ((CapEditActivity.CropOption)this.items.get(position)).mode;
      activity.cropPopup.dismiss();
      // Picking the mode already in use only closes the popup.
      if (mode != activity.cropMode) {
         activity.cropMode = mode;
         // Example with a 1080x2400 screen, an 80 px status bar and a 120 px navigation bar: mode
         // 4 gives (0, 80, 1080, 2280). Modes outside 1-4 update cropMode but leave the rectangle
         // as it was.
         switch(mode) {
         case 1:
            activity.cropRect.set(0, 0, activity.screenWidth, activity.screenHeight);
            activity.editView.setCropRect(activity.cropRect);
            break;
         case 2:
            activity.cropRect.set(0, ScreenUtils.getStatusBarHeight(activity), activity.screenWidth, activity.screenHeight);
            activity.editView.setCropRect(activity.cropRect);
            break;
         case 3:
            activity.cropRect.set(0, 0, activity.screenWidth, activity.screenHeight - ScreenUtils.getNavigationBarHeight(activity));
            activity.editView.setCropRect(activity.cropRect);
            break;
         case 4:
            activity.cropRect.set(0, ScreenUtils.getStatusBarHeight(activity), activity.screenWidth, activity.screenHeight - ScreenUtils.getNavigationBarHeight(activity));
            activity.editView.setCropRect(activity.cropRect);
         }
      }

   }
}
