/*
 * Builds the picker dialog from an initial colour held in the fragment arguments. It relays each
 * colour the layout reports to listener.onColorPreview, and on OK passes the layout's current
 * colour and this fragment's id to listener.onColorChanged. The caller must assign listener; while
 * it is null, both previews and the final pick are dropped.
 */
package app.shared.lib.common.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.app.common.util.colorpicker.ColorListener;
import com.briviren.lib.common.colorpicker.ColorPickerLayout;

import app.colorpicker.listener.ColorValueCallback;

/**
 * Colour picker dialog starting at the builder's initialColor. OK hands the picked colour to
 * listener.onColorChanged; Cancel, back or a touch outside hands on nothing.
 */
public class ColorPickerDialog extends DialogFragment implements ColorValueCallback, DialogInterface.OnClickListener {
    public ColorListener listener;
    public ColorPickerLayout layout;

    public static class Builder {
        public int initialColor;

        public ColorPickerDialog build() {
            ColorPickerDialog dialog = new ColorPickerDialog();
            Bundle args = new Bundle();
            // Kept in the arguments rather than a field, so the value survives the system
            // recreating the fragment.
            args.putInt("color", initialColor);
            dialog.setArguments(args);
            return dialog;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new layout is created for each dialog and starts from the argument colour.
        layout = new ColorPickerLayout(getActivity(), null);
        layout.setColor(getArguments().getInt("color"));
        // The layout reports picks through this callback, which lands in onColorChanged below.
        layout.callback = this;
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    @Override
    public void onColorChanged(int color) {
        if (listener != null) {
            listener.onColorPreview(color);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onColorChanged(getId(), layout.currentColor);
        }
    }
}
