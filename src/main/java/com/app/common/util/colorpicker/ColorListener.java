/*
 * dialogId is the fragment id that ColorPickerDialog passes, so one listener can serve several
 * pickers.
 */
package com.app.common.util.colorpicker;

/**
 * Listener of ColorPickerDialog: onColorPreview for each pick while the dialog is open,
 * onColorChanged once the pick is confirmed.
 */
public interface ColorListener {
    void onColorChanged(int dialogId, int color);

    void onColorPreview(int color);
}
