/*
 * Shows a floating preview of a captured image at a given screen rectangle and keeps one preview
 * at a time. Any earlier window is dismissed before a new one is built. The new window is added
 * fully transparent while its action bar scales in. A runnable posted 100 ms later on the
 * container view runs beforeShow, makes the window opaque, then runs afterShow. One shared
 * instance comes from Holder.
 */
package app.screenshot.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import app.core.lib.common.anim.Interpolators;
import lib.base.util.DimensionUtils;
import app.util.ScreenUtils;
import com.briviren.touchmaster.app.TouchApp;
import app.common.AppUtils;
import app.stats.EventLogger;

import java.io.File;

public class FloatPreviewManager {
   /**
    * The current preview, replaced on every showPreview call. The delayed show runnable reads this
    * field when it fires.
    */
   public FloatPreviewWindow previewWindow;
   public Context context;

   /**
    * Uses the application context, so this process-wide instance holds no activity.
    * TouchApp.instance must be set before Holder is first accessed.
    */
   private FloatPreviewManager() {
      this.context = TouchApp.instance.getApplicationContext();
   }

   public void showPreview(Rect rect, final Runnable beforeShow, final Runnable afterShow, String path) {
      FloatPreviewWindow current = this.previewWindow;
      if (current != null) {
         current.dismiss(5);
      }

      FloatPreviewWindow window = new FloatPreviewWindow(this.context, path);
      this.previewWindow = window;
      if (window.rootView.getParent() == null) {
         if (window.filePath == null) {
            EventLogger.logEvent("cap_null_dest_file", null);
         } else {
            File file = new File(window.filePath);
            // The image is loaded and the action bar enabled only if the file already exists;
            // otherwise the progress view and action bar stay as the window built them.
            if (file.exists() && file.isFile()) {
               window.progressView.setVisibility(View.INVISIBLE);
               window.actionBar.setEnabled(true);
               window.actionBar.setAlpha(1.0F);
               window.loadImage();
            }

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(rect.width(), rect.height());
            window.imageView.setLayoutParams(imageParams);
            LinearLayout.LayoutParams barParams;
            // In portrait, a 50 dp action bar goes under the image and matches its width. In
            // landscape, it goes beside the image and matches its height. Either way there is an 8
            // dp gap.
            if (ScreenUtils.isPortrait(window.context)) {
               window.actionBar.setOrientation(LinearLayout.HORIZONTAL);
               window.rootView.setOrientation(LinearLayout.VERTICAL);
               barParams = new LinearLayout.LayoutParams(rect.width(), DimensionUtils.dp2px(50.0F));
               barParams.topMargin = DimensionUtils.dp2px(8.0F);
            } else {
               window.actionBar.setOrientation(LinearLayout.VERTICAL);
               window.rootView.setOrientation(LinearLayout.HORIZONTAL);
               barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rect.height());
               barParams.leftMargin = DimensionUtils.dp2px(8.0F);
            }

            window.actionBar.setLayoutParams(barParams);
            // Subtracting the top padding places the image itself at rect.top, and the left
            // padding shifts it to rect.left. Example: rect.top 300 with 20 px top padding gives y
            // 280.
            window.layoutParams.y = rect.top - window.rootView.getPaddingTop();
            window.rootView.setPadding(rect.left, window.rootView.getPaddingTop(), window.rootView.getPaddingRight(), window.rootView.getPaddingBottom());

            try {
               window.rootView.setAlpha(0.0F);
               window.windowManager.addView(window.rootView, window.layoutParams);
               ObjectAnimator animator = ObjectAnimator.ofFloat(window.actionBar, View.SCALE_Y, new float[]{0.0F, 1.0F});
               animator.setDuration(500L);
               animator.setInterpolator(Interpolators.ENTER);
               animator.start();
            } catch (Throwable e) {
               // Not shown, so the show callbacks do not run.
               AppUtils.logDebugThrowable("add preview failed", e);
               return;
            }
         }
      }

      // From here, current is the new window, and only its container view is used to post the show
      // step.
      current = this.previewWindow;
      Runnable showRunnable = new Runnable() {
         public void run() {
            if (beforeShow != null) {
               beforeShow.run();
            }
            FloatPreviewManager.this.previewWindow.rootView.setAlpha(1.0F);
            if (afterShow != null) {
               afterShow.run();
            }
         }
      };
      // Runs even when nothing was added for a null path; the runnable reads previewWindow when it
      // fires, not when it is posted.
      current.containerView.postOnAnimationDelayed(showRunnable, 100L);
   }

   /**
    * Lazy holder: INSTANCE is created on the first access to Holder, and class initialization
    * makes that happen only once.
    */
   public static class Holder {
      public static final FloatPreviewManager INSTANCE = new FloatPreviewManager();
   }
}
