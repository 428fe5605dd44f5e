/*
 * Hosts the dot style dialog from DotStyleDialogs and ends itself once the dialog is done. It
 * finishes on cancel, on either selection callback, or on dismissal, and does not use the chosen
 * text or position.
 */
package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.base.core.dialog.DotStyleDialogs;

public class DotStyleDlgActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every callback finishes the activity, so any choice closes it.
        Dialog dialog = DotStyleDialogs.show(this, new DotStyleDialogs.Callback(){

            @Override
            public void onCancel() {
                DotStyleDlgActivity.this.finish();
            }

            @Override
            public void onTextSelected(String content) {
                DotStyleDlgActivity.this.finish();
            }

            @Override
            public void onValueSelected(Integer position) {
                DotStyleDlgActivity.this.finish();
            }
        },false);
        // Also closes the activity when the dialog is dismissed without reaching a callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DotStyleDlgActivity.this.finish();
            }
        });
    }
}
