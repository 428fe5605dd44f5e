package com.vendor.lib.common.widget.dialog;

import android.content.DialogInterface;

/**
 * The content of a message dialog: title, message, button texts and the listener of both buttons.
 */
public class DialogMessage {
    public String title;
    public String message;
    public int style;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener listener;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String title;
        public String message;
        public int style;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener listener;

        public DialogMessage build() {
            DialogMessage dialog = new DialogMessage();
            dialog.title = title;
            dialog.message = message;
            dialog.style = style;
            dialog.positiveText = positiveText;
            dialog.negativeText = negativeText;
            dialog.listener = listener;
            return dialog;
        }
    }
}
