/*
 * Turns the shrunk image's final scale and pivot into the rectangle it now covers, hands that
 * rectangle and the saved file path to the floating preview, then finishes the activity.
 */
package core.app.main.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.widget.ImageView;

import com.briviren.touchmaster.screenshot.CapSaveActivity;

import app.screenshot.ui.FloatPreviewManager;

/**
 * At the end of the shrink, the floating preview takes the shrunk image's place and the capture
 * screen closes.
 */
public class ShrinkListener extends AnimatorListenerAdapter {
    public final CapSaveActivity activity;

    public ShrinkListener(CapSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ImageView view = activity.imageView;
        float scale = view.getScaleX();
        float pivotX = view.getPivotX();
        float pivotY = view.getPivotY();
        // Scaling about a pivot moves each edge toward it by the scale, so left = pivotX·(1−s) and
        // right = pivotX + (width−pivotX)·s; width 1000, pivotX 1000 and s 0.25 give left 750 and
        // right 1000, in the view's own coordinates.
        Rect rect = new Rect(Math.round(pivotX * (1 - scale)), Math.round(pivotY * (1 - scale)),
                Math.round(pivotX + (view.getWidth() - pivotX) * scale),
                Math.round(pivotY + (view.getHeight() - pivotY) * scale));
        FloatPreviewManager.Holder.INSTANCE.showPreview(rect, null, null, activity.savedPath);
        activity.finish();
    }
}
