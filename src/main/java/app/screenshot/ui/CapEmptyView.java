/*
 * Builds the empty-state panel. It inflates a layout with four buttons, and each button opens a
 * different settings screen. It also holds a permission row that stays visible only while overlay
 * permission is still missing and the assistant is not hidden.
 */
package app.screenshot.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.briviren.touchmaster.R;
import f.d.d.d.ad.AdManager;
import app.core.lib.common.launch.IntentLauncher;
import com.briviren.touchmaster.notification.NotificationSettingsActivity;
import com.briviren.touchmaster.ui.FloatIconSettingsActivity;
import com.briviren.touchmaster.ui.GestureSettingsActivity;
import com.briviren.touchmaster.ui.LayoutSettingsActivity;

public class CapEmptyView extends FrameLayout {
   /**
    * One listener is shared by all four buttons. Field initializers run after super(context) and
    * before the constructor body, so this field is already set when the buttons are wired below.
    */
   public View.OnClickListener clickListener = new View.OnClickListener() {
      public void onClick(View view) {
         switch(view.getId()) {
         case R.id.btn1:
            LayoutSettingsActivity.start(CapEmptyView.this.getContext());
            break;
         case R.id.btn2:
            IntentLauncher.startActivity(CapEmptyView.this.getContext(), FloatIconSettingsActivity.class);
            break;
         case R.id.btn3:
            IntentLauncher.startActivity(CapEmptyView.this.getContext(), GestureSettingsActivity.class);
            break;
         case R.id.btn4:
            // Ids other than the four buttons fall through and do nothing.
            IntentLauncher.startActivity(CapEmptyView.this.getContext(), NotificationSettingsActivity.class);
         }

      }
   };

   public CapEmptyView(Context context) {
      super(context);
      inflate(this.getContext(), R.layout.cap_empty, this);
      this.findViewById(R.id.btn1).setOnClickListener(this.clickListener);
      this.findViewById(R.id.btn2).setOnClickListener(this.clickListener);
      this.findViewById(R.id.btn3).setOnClickListener(this.clickListener);
      this.findViewById(R.id.btn4).setOnClickListener(this.clickListener);
      View permissionLayout = this.findViewById(R.id.layout5);
      // The row is hidden if either check holds. It stays visible only when the permission is
      // still needed and AdManager.isAssistantHidden() returns false.
      if (!CapUtils.needsOverlayPermission() || AdManager.isAssistantHidden()) {
         permissionLayout.setVisibility(View.GONE);
      }

   }
}
