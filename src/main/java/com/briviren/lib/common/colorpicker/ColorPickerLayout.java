/*
 * Stacks a ColorPickerView over a centred 40dp CircleView swatch, with 16dp padding on every side
 * except the bottom. Picker changes go to a ColorPickerListener built on this layout. setColor
 * pushes a colour into the field, the picker and the swatch without reaching the callback.
 * notifyColorChanged is the path that reports currentColor outward.
 */
package com.briviren.lib.common.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.briviren.lib.cap.CircleView;

import app.colorpicker.listener.ColorPickerListener;
import app.colorpicker.listener.ColorValueCallback;
import lib.base.util.DimensionUtils;

/**
 * The picker with a panel under it that shows the picked colour. Each pick is kept in
 * currentColor and handed to the callback.
 */
public class ColorPickerLayout extends LinearLayout {
    public ColorPickerView pickerView;
    public CircleView colorPanel;
    public int currentColor;
    public ColorValueCallback callback;

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DimensionUtils.dp2px(16);
        setPadding(padding, padding, padding, 0);
        pickerView = new ColorPickerView(context, null);
        pickerView.setOnColorChangedListener(new ColorPickerListener(this));
        addView(pickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        colorPanel = new CircleView(context, null);
        LayoutParams params = new LayoutParams(DimensionUtils.dp2px(40), DimensionUtils.dp2px(40));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = padding;
        addView(colorPanel, params);
    }

    /**
     * Suits setting an initial colour: it updates the state and both views but never fires the
     * callback.
     */
    public void setColor(int color) {
        currentColor = color;
        pickerView.setColor(color);
        colorPanel.setColor(color);
    }

    public void notifyColorChanged() {
        // With no callback set, the change is dropped silently.
        if (callback != null) {
            callback.onColorChanged(currentColor);
        }
    }
}
