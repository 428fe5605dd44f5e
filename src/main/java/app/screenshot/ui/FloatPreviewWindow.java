/*
 * Overlay preview tied to one screenshot path. The constructor builds the view and its window
 * parameters and registers on the default EventBus, but does not add the view to the window
 * manager. Matching saved events unlock the action bar and decode the file. dismiss reverses the
 * registration and removes the view if it is attached.
 */
package app.screenshot.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.screenshot.CapEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.base.lib.app.rom.WindowTypes;
import core.app.lib.base.event.CapSavedEvent;

/**
 * The floating thumbnail of a saved screenshot, with its action bar. Until the file is written it
 * shows a progress view and a disabled bar; the saved event then brings the image and the edit
 * button. It closes itself a few seconds after it shows, or when tapped.
 */
public class FloatPreviewWindow implements View.OnClickListener {
   public LinearLayout rootView;
   public String filePath;
   public View progressView;
   public LinearLayout actionBar;
   public View imageView;
   public Context context;
   public WindowManager.LayoutParams layoutParams;
   public WindowManager windowManager;
   public View containerView;

   public FloatPreviewWindow(Context context, String path) {
      this.context = context;
      this.filePath = path;
      this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      // Inflated without a parent, so the layout root's own layout attributes are not applied at
      // this point.
      this.rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.float_preview, null);
      this.containerView = this.rootView;
      this.imageView = this.rootView.findViewById(R.id.image);
      this.imageView.setOnClickListener(this);
      this.progressView = this.rootView.findViewById(R.id.progress);
      this.actionBar = this.rootView.findViewById(R.id.action_bar);
      this.rootView.findViewById(R.id.edit).setOnClickListener(this);
      // Disabled with half alpha is the waiting state, and onClick checks isEnabled to ignore edit
      // taps until the file exists.
      this.actionBar.setEnabled(false);
      this.actionBar.setAlpha(0.5F);
      // Not focusable, so keys and focus stay with the app underneath; the no-limits flag lets the
      // preview extend past the screen edges.
      this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT, WindowTypes.getOverlayType(),
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
      this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
      EventBus.getDefault().register(this);
      // The 4000 ms count from construction, not from the moment the view is added.
      this.rootView.postDelayed(new Runnable() {
         public void run() {
            dismiss(2);
         }
      }, 4000L);
   }

   public void loadImage() {
      ((ImageView) this.imageView).setImageBitmap(BitmapFactory.decodeFile(this.filePath));
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onCapSaved(CapSavedEvent event) {
      // Events for other screenshots are ignored, so several previews can be registered at the
      // same time.
      if (event.path != null && event.path.equals(this.filePath)) {
         this.progressView.setVisibility(View.INVISIBLE);
         this.actionBar.setEnabled(true);
         this.actionBar.setAlpha(1.0F);
         loadImage();
      }
   }

   /**
    * reason: 1 tapped (or edit), 2 timed out, 5 replaced by a newer preview.
    */
   public void dismiss(int reason) {
      EventBus.getDefault().unregister(this);
      // The timer still fires after a tap, so dismiss can run twice; this check skips the second
      // removal.
      if (this.rootView.getParent() != null) {
         try {
            this.windowManager.removeViewImmediate(this.rootView);
         } catch (Throwable e) {
         }
      }
   }

   /**
    * Edit opens the saved file in the editor once it is written; a tap on the image closes.
    */
   public void onClick(View view) {
      if (view.getId() == R.id.edit) {
         // Before the saved event arrives, an edit tap does nothing at all and the preview stays
         // open.
         if (!this.actionBar.isEnabled()) {
            return;
         }
         CapEditActivity.start(this.context, this.filePath);
      }
      dismiss(1);
   }
}
