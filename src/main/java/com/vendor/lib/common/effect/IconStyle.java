/*
 * Holds one mutable style number, set at construction.
 */
package com.vendor.lib.common.effect;

/**
 * How an icon is tinted: style 0 is a plain colour tint.
 */
public class IconStyle {
    public int style;

    public IconStyle(int style) {
        this.style = style;
    }
}
