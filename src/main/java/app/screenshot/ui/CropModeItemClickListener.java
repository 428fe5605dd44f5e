package app.screenshot.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import app.util.ScreenUtils;
import com.briviren.touchmaster.screenshot.CapEditActivity;

import java.util.List;

/**
 * Applies the crop mode picked from the popup to the activity's crop rect.
 */
public class CropModeItemClickListener implements AdapterView.OnItemClickListener {
   public final CapEditActivity activity;
   public final List items;

   public CropModeItemClickListener(CapEditActivity activity, List items) {
      this.activity = activity;
      this.items = items;
   }

   public void onItemClick(AdapterView parent, View view, int position, long id) {
      CapEditActivity editActivity = this.activity;
      int mode = ((CapEditActivity.CropOption)this.items.get(position)).mode;
      // The popup closes on every pick; picking the current mode changes nothing.
      editActivity.cropPopup.dismiss();
      if (mode != editActivity.cropMode) {
         editActivity.cropMode = mode;
         Rect rect;
         int value;
         // 1 is the full screen, 2 drops the status bar, 3 drops the navigation bar and 4 drops
         // both; other values only store the mode. With height 2000, status 60 and nav 120, mode 4
         // gives top 60 and bottom 1880.
         switch(mode) {
         case 1:
            rect = editActivity.cropRect;
            value = editActivity.screenHeight;
            rect.set(0, 0, editActivity.screenWidth, value);
            editActivity.editView.setCropRect(editActivity.cropRect);
            break;
         case 2:
            rect = editActivity.cropRect;
            value = ScreenUtils.getStatusBarHeight(editActivity);
            rect.set(0, value, editActivity.screenWidth, editActivity.screenHeight);
            editActivity.editView.setCropRect(editActivity.cropRect);
            break;
         case 3:
            rect = editActivity.cropRect;
            value = ScreenUtils.getNavigationBarHeight(editActivity);
            rect.set(0, 0, editActivity.screenWidth, editActivity.screenHeight - value);
            editActivity.editView.setCropRect(editActivity.cropRect);
            break;
         case 4:
            rect = editActivity.cropRect;
            value = ScreenUtils.getStatusBarHeight(editActivity);
            rect.set(0, value, editActivity.screenWidth, editActivity.screenHeight - ScreenUtils.getNavigationBarHeight(editActivity));
            editActivity.editView.setCropRect(editActivity.cropRect);
         }
      }

   }
}
