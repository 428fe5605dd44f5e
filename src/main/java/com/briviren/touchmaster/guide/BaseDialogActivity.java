/*
 * Fills the dlg_guide layout from two hooks: the message comes from getGuideTitle during onCreate,
 * and the first button runs onConfirm.
 */
package com.briviren.touchmaster.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.briviren.touchmaster.R;

/**
 * A guide shown as a dialog: its title, a confirm button that runs onConfirm, and a cancel button
 * that closes it.
 */
public abstract class BaseDialogActivity extends Activity {

    public abstract String getGuideTitle();

    public abstract void onConfirm();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getGuideTitle is called during onCreate, so it must not depend on anything set up later.
        setContentView(R.layout.dlg_guide);
        ((TextView) findViewById(android.R.id.message)).setText(getGuideTitle());
        // The confirm button does not close the dialog by itself; the subclass calls finish when
        // it wants it closed.
        findViewById(android.R.id.button1).setOnClickListener(v -> onConfirm());
        findViewById(android.R.id.button2).setOnClickListener(v -> finish());
    }
}
