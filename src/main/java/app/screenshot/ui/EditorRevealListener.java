/*
 * When the editor's reveal animation ends, sets the root background, shows the top and bottom
 * bars, and shows and enables the edit overlay. It then marks the crop button as selected and
 * records it as the current tool, so cropping is active on first display.
 */
package app.screenshot.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.briviren.touchmaster.screenshot.CapEditActivity;

public class EditorRevealListener extends AnimatorListenerAdapter {
   public final CapEditActivity activity;

   public EditorRevealListener(CapEditActivity activity) {
      this.activity = activity;
   }

   public void onAnimationEnd(Animator animator) {
      this.activity.rootView.setBackgroundColor(-1879048192);
      this.activity.topBar.setVisibility(View.VISIBLE);
      this.activity.bottomBar.setVisibility(View.VISIBLE);
      this.activity.editView.setOverLayShow(true);
      this.activity.editView.setOverLayEnabled(true);
      this.activity.cropButton.setSelected(true);
      this.activity.selectedButton = this.activity.cropButton;
   }
}
