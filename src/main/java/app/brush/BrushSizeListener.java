/*
 * Turns SeekBar progress back into a pixel pen size by adding BrushConfig.minSize. The result goes
 * into the dialog's penSize, which is saved on dismiss, and into the preview and the palette.
 */
package app.brush;

import android.widget.SeekBar;

public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final BrushDialog owner;

    public BrushSizeListener(BrushDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives exactly minSize.
        progress += BrushConfig.minSize;
        owner.penSize = progress;
        owner.previewRect.setStrokeWidth(progress);
        owner.palette.setPenRawSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
