/*
 * A plain Dialog with no layout of its own here; DialogUtils.show creates and opens it.
 */
package com.touch.main.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog in which an ad is shown; DialogUtils.currentDialog holds the one open.
 */
public class AdDialog extends Dialog {
    public AdDialog(Context context) {
        super(context);
    }
}
