/*
 * Relays each color picked in a picker view to its layout: the layout's current color and color
 * panel are updated first, then the layout notifies its listeners.
 */
package app.colorpicker.listener;

import com.briviren.lib.common.colorpicker.ColorPickerLayout;
import com.briviren.lib.common.colorpicker.ColorPickerView;

/**
 * 颜色改变回调
 */
public class ColorPickerListener implements ColorPickerView.OnColorChangedListener {
    public final ColorPickerLayout layout;

    public ColorPickerListener(ColorPickerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onColorChanged(int color) {
        layout.currentColor = color;
        layout.colorPanel.setColor(color);
        layout.notifyColorChanged();
    }
}
