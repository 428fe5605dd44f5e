/*
 * Sizes a PercentTextView's maximum text size from its laid-out dimensions. It stays registered
 * until both dimensions are positive and sizeRatio is within 0 to 1, then removes itself so the
 * size is computed once.
 */
package app.boost.result;

import android.view.ViewTreeObserver;

import com.briviren.touchmaster.boost.widget.PercentTextView;

/**
 * Text size calculation
 */
public class TextSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PercentTextView textView;

    public TextSizeLayoutListener(PercentTextView view) {
        this.textView = view;
    }

    @Override
    public void onGlobalLayout() {
        textView.viewWidth = textView.getWidth();
        textView.viewHeight = textView.getHeight();
        // A ratio outside 0 to 1 returns while still registered, so every later layout pass checks
        // again.
        if (Float.compare(textView.sizeRatio, 0f) < 0 || Float.compare(textView.sizeRatio, 1f) > 0) {
            return;
        }
        if (textView.viewWidth <= 0 || textView.viewHeight <= 0) {
            return;
        }
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // The shorter side times the ratio, truncated. For example, 300x120 at ratio 0.5 gives 60.
        int maxSize = (int) (Math.min(textView.viewWidth, textView.viewHeight) * textView.sizeRatio);
        textView.setMaxTextSize(maxSize);
        textView.invalidate();
    }
}
