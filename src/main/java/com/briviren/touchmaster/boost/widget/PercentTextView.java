/*
 * Shows a number and a unit as the single text "number unit", rebuilt whenever either half
 * changes. The TextSizeLayoutListener added in the constructor runs on every global layout of the
 * view tree.
 */
package com.briviren.touchmaster.boost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.boost.result.TextSizeLayoutListener;

/**
 * Shows a size as number and unit, at most as large as its shorter side times sizeRatio.
 */
public class PercentTextView extends TextView {
    public int viewWidth;
    public int viewHeight;
    public float sizeRatio = 0.6f;
    /**
     * Both halves start empty, so setNumber("12") alone shows "12 " and a following setUnit("MB")
     * gives "12 MB".
     */
    public String number = "";
    public String unit = "";

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new TextSizeLayoutListener(this));
    }

    public void setMaxTextSize(int size) {
        // The size is in pixels, not sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setNumber(String number) {
        this.number = number;
        setText(number + " " + unit);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        setText(number + " " + unit);
    }
}
